/*
 * Builds an AlertDialog around a GridView of palette swatches; the setters return this so they can
 * be chained before show(). The mode from disableDefaultButtons decides the tap path: with
 * buttons, taps only move the mark and OK or Cancel reach the listener; without them, a tap
 * reports the colour and dismisses the dialog. Every path calls the listener directly.
 */
package com.melbera.shimmer.colorpicker;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.melbera.shimmer.R;

/**
 * A dialog with the palette (R.array.palette) in a grid. With the default buttons a tap marks a colour and OK
 * chooses it; without them a tap chooses at once.
 */
public class ColorPicker {
    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private final Activity activity;
    private OnChooseColorListener listener;
    private boolean defaultButtons = true;
    /**
     * marked is the index of the marked swatch, -1 for none; show() does not reset it, so a picker
     * shown again starts with its earlier mark.
     */
    private int columns = 5, marked = -1;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPicker disableDefaultButtons(boolean disable) {
        defaultButtons = !disable;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public void show() {
        final int[] colors = activity.getResources().getIntArray(R.array.palette);
        // 48 dp in pixels, e.g. 144 px at density 3; each swatch fills its column's width at this
        // height.
        final int swatch = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() {
                return colors.length;
            }

            public Object getItem(int position) {
                return colors[position];
            }

            public long getItemId(int position) {
                return position;
            }

            // A new view is made on every call and convertView is not reused, so each
            // notifyDataSetChanged re-reads marked for every swatch.
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = new View(activity);
                view.setLayoutParams(new AbsListView.LayoutParams(-1, swatch));
                view.setBackgroundColor(colors[position]);
                // Shrinking to 60% on both axes is the only sign of the mark.
                view.setScaleX(position == marked ? 0.6f : 1f);
                view.setScaleY(position == marked ? 0.6f : 1f);
                return view;
            }
        };
        grid.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(grid);
        if (defaultButtons) {
            // OK with nothing marked closes the dialog without calling the listener; with a mark
            // it reports the index and its colour.
            builder.setPositiveButton(android.R.string.ok, (d, which) -> {
                if (marked >= 0) listener.onChooseColor(marked, colors[marked]);
            }).setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel());
        }
        final AlertDialog dialog = builder.show();
        // Attached after show() because the no-button path needs the dialog object to dismiss it.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (defaultButtons) {
                marked = position;
                adapter.notifyDataSetChanged();
            } else {
                listener.onChooseColor(position, colors[position]);
                dialog.dismiss();
            }
        });
    }
}
