/*
 * Paint screen: shows the image at the "path" extra in imageView beneath a PaintView, which starts
 * with the first brush listed in assets/paint/paint.json. Brush, Opacity, Color and Reset each
 * take a View. The first two reveal a seek bar and pass its value to paint_view only when the
 * finger lifts; Color opens a picker, and Reset clears the drawing.
 */
package com.melbera.shimmer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melbera.shimmer.colorpicker.ColorPicker;
import com.melbera.shimmer.paintview.PaintView;
import com.melbera.shimmer.paintview.PaintBrush;
import com.melbera.shimmer.paintview.PaintBrushLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Paintactivity extends AppCompatActivity
{

    private ImageView imageView;
    private PaintView paint_view;
    private SeekBar seekbarSize,seekbarOpacity;
    /**
     * Starts empty and is replaced by PaintBrushLoader's result in onCreate, which then uses
     * element 0.
     */
    List<PaintBrush> brushes = new ArrayList<>();
    private String path;
    public void Brush(View view)
    {
        seekbarSize.setVisibility(View.VISIBLE);
        // A one-element array lets the anonymous listener update a captured local. It starts at the
        // bar's progress, so a touch that never fires onProgressChanged applies the bar's value.
        final int[] p = {seekbarSize.getProgress()};
        seekbarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                p[0] = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                paint_view.setDrawingScaledSize(p[0]);
            }
        });
    }

    /**
     * Opens a five-column color picker; the second argument of onChooseColor is the chosen color,
     * and cancelling leaves the current color unchanged.
     */
    public void Color(View view)
    {
        new ColorPicker(this).setOnChooseColorListener(new ColorPicker.OnChooseColorListener()
        {
            @Override
            public void onChooseColor(int position,int i)
            {
                paint_view.setDrawingColor(i);
            }
            @Override
            public void onCancel(){
            }
        })
                .disableDefaultButtons(false)
                .setColumns(5)
                .show();
    }

    /**
     * Works like Brush: the value is applied through setDrawingAlpha on release, with its range
     * set by the bar's maximum.
     */
    public void Opacity(View view) {

        seekbarOpacity.setVisibility(View.VISIBLE);
        final int[] p = {seekbarOpacity.getProgress()};
        seekbarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                p[0] = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                paint_view.setDrawingAlpha(p[0]);
            }
        });
    }

    /**
     * Clears only the strokes in paint_view, because the photo sits in a separate ImageView.
     */
    public void Reset(View view) {
        paint_view.clear();
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On
     * IOException it returns an empty string, which the JSONArray constructor in onCreate rejects
     * with a JSONException.
     */
    public String readAssetText(String assetName) {
        String jsonString = null;
        try {
            InputStream is = getAssets().open(assetName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonString = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            jsonString = "";
        }
        return jsonString;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paint);

        paint_view=findViewById(R.id.paint_view);
        imageView= findViewById(R.id.imageView);
        seekbarSize= findViewById(R.id.seekbarSize);
        seekbarOpacity= findViewById(R.id.seekbarOpacity);
        // Both bars stay hidden until their tool is chosen.
        seekbarSize.setVisibility(View.GONE);
        seekbarOpacity.setVisibility(View.GONE);
        path=getIntent().getStringExtra("path");

        Glide.with(this).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }
        });
        try {
            JSONArray json_paint = new JSONArray(readAssetText("paint/paint.json"));
            brushes = PaintBrushLoader.loadBrushes(getApplicationContext(), json_paint);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The brush listed first in paint.json is the starting brush.
        PaintBrush brush = brushes.get(0);

        paint_view.setDrawingCacheEnabled(true);
        paint_view.setBrush(brush);
    }
}
