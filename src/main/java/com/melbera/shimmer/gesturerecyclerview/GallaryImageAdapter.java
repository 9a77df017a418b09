/*
 * Displays one grid cell per ImageData entry, with the entry's bucket name as text and its path
 * loaded into an image through Glide. Tapping a cell's image starts GallaryImageActivity and
 * passes that entry's bucket id as the "albumid" extra. The Context given to the constructor is
 * used for inflating cells, loading images, reading screen metrics and starting the activity. Each
 * holder sizes its image from the screen's dimensions, so cells scale with the device rather than
 * with the layout file.
 */
package com.melbera.shimmer.gesturerecyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbera.shimmer.GallaryImageActivity;
import com.melbera.shimmer.ImageData;
import com.melbera.shimmer.R;

import java.util.ArrayList;

public class GallaryImageAdapter extends RecyclerView.Adapter<GallaryImageAdapter.SimpleViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<ImageData> imageData;
    public Context context;

    public GallaryImageAdapter(Context context, ArrayList<ImageData> imageData) {
        this.imageData = imageData;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The list handed to the constructor is used directly, so it must be non-null, and its
        // size at each call sets the cell count.
        return imageData.size();
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder holder, final int position) {
        holder.textView.setText(imageData.get(position).getBucket_name());
        Glide.with(this.context).load(imageData.get(position).getPath()).into(holder.album_image);
        holder.album_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GallaryImageActivity.class);
                intent.putExtra("albumid", imageData.get(position).getBucket_id());
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and this flag lets the launch work with any context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the stored context rather than the parent's, so cells inflate
        // with that context's theme.
        mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_gallry, parent, false);
        return new SimpleViewHolder(view);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder  {
        public TextView textView;
        public ImageView album_image;


        public SimpleViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.album_name);
            album_image = itemView.findViewById(R.id.gallary_image);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The cast assumes the image's parent in item_gallry is a RelativeLayout, and any
            // other parent throws ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) album_image.getLayoutParams();
            // The params object is changed in place before the view is laid out, so no
            // setLayoutParams call follows. On a 1080×1920 screen the image becomes 360 px wide
            // and 384 px high.
            lp.width = metrics.widthPixels / 3;
            lp.height = metrics.heightPixels / 5;
        }
    }
}
