/*
 * Reads every DATA path of one MediaStore bucket into paths during onCreate, then shows them in a
 * three-column RecyclerView whose inline adapter sizes, loads with Glide and wires each cell from
 * that list. The list is filled before the adapter is set and never changes afterwards, so the
 * item count and the positions stay in step.
 */
package com.melbera.shimmer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The photos of the album whose bucket id comes as "albumid"; a tap opens one in MelbeRaActitivy.
 */
public class GallaryImageActivity extends AppCompatActivity {
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only DATA is projected, so column 0 of each row is the file path; the bucket id goes in
        // as a bound argument, so only rows of that album match.
        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.DATA},
                Media.BUCKET_ID + " = ?", new String[]{getIntent().getStringExtra("albumid")}, null);
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        // Closed before any view is built; everything needed afterwards already sits in paths.
        if (cursor != null) cursor.close();
        RecyclerView photoList = new RecyclerView(this);
        photoList.setLayoutManager(new GridLayoutManager(this, 3));
        photoList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView photo = new ImageView(GallaryImageActivity.this);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // -1 is MATCH_PARENT, so each tile fills its grid column; its height is a third of
                // the screen width, e.g. 360 px on a 1080 px wide screen.
                photo.setLayoutParams(new RecyclerView.LayoutParams(-1, getResources().getDisplayMetrics().widthPixels / 3));
                return new RecyclerView.ViewHolder(photo) {};
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                Glide.with(GallaryImageActivity.this).load(paths.get(position)).into((ImageView) holder.itemView);
                // The position is read with getAdapterPosition at tap time, not taken from the
                // bind, so the tap follows the holder if it is rebound to another row.
                holder.itemView.setOnClickListener(v -> startActivity(new Intent(GallaryImageActivity.this,
                        MelbeRaActitivy.class).putExtra("path", paths.get(holder.getAdapterPosition()))));
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
        setContentView(photoList);
    }
}
