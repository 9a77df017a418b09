/*
 * Builds the album list by walking every image row of the MediaStore once and keeping only the
 * first row of each bucket id, then hands the list to GallaryImageAdapter in a three-column grid.
 */
package com.melbera.shimmer;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melbera.shimmer.gesturerecyclerview.GallaryImageAdapter;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The launcher: one tile per photo album, the first photo met as its cover.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ImageData> albums = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        // No sort order is passed, so which photo becomes an album's cover follows the provider's
        // row order.
        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            // HashSet.add returns false for an id already seen, so later photos of a bucket are
            // skipped; rows Camera, Holidays, Camera give the albums Camera, Holidays, in that
            // order.
            if (seen.add(cursor.getString(0))) {
                albums.add(new ImageData(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        if (cursor != null) cursor.close();
        RecyclerView albumList = new RecyclerView(this);
        albumList.setLayoutManager(new GridLayoutManager(this, 3));
        albumList.setAdapter(new GallaryImageAdapter(this, albums));
        setContentView(albumList);
    }
}
