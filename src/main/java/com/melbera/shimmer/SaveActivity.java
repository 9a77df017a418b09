/*
 * Builds its screen in code: a vertical layout with a paint button above a full-size image, both
 * driven by the single "path" extra.
 */
package com.melbera.shimmer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * Shows the saved picture at "path", with a button that opens it in Paintactivity.
 */
public class SaveActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra("path");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button paint = new Button(this);
        paint.setText(R.string.paint);
        // The click handler forwards the same file to Paintactivity under the same "path" key it
        // arrived with.
        paint.setOnClickListener(v -> startActivity(new Intent(this, Paintactivity.class).putExtra("path", path)));
        layout.addView(paint);
        ImageView image = new ImageView(this);
        layout.addView(image, new LinearLayout.LayoutParams(-1, -1));
        // The image view takes MATCH_PARENT on both sides, so the picture fills the space left
        // below the button.
        Glide.with(this).load(path).into(image);
        setContentView(layout);
    }
}
