/*
 * Adapter for fixed-size effect thumbnails: only type 3 has items, each bound by position to the
 * drawable named effect plus that position, and a tap calls the listener with the current position
 * and the type given at construction.
 */
package com.melbera.shimmer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The effect thumbnails (type 3: drawables effect0 to effect20); a tap reports its position and type.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface onItemClick {
        void onItemClick(int position, int type);
    }

    /** As many as MelbeRaActitivy has effect codes. */
    private static final int EFFECTS = 21;
    private final Context context;
    private final onItemClick listener;
    private final int type;

    public StickerAdapter(Context context, onItemClick listener, int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 64 dp in pixels, e.g. 128 px at density 2, used for both sides of every thumbnail.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView thumb = new ImageView(context);
        thumb.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(thumb) {};
    }

    /**
     * The drawable is found by name at bind time, so position 3 shows effect3; the resources need
     * effect0 to effect20 for every position to have an image.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(context.getResources()
                .getIdentifier("effect" + position, "drawable", context.getPackageName()));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), type));
    }

    @Override
    public int getItemCount() {
        // Any type other than 3 gives an empty list.
        return type == 3 ? EFFECTS : 0;
    }
}
