/*
 * Smoke run that launches the main activity against two fake albums and idles the main looper so
 * the album list binds. It then prints each bound album's name and asserts nothing.
 */
package com.melbera.shimmer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric, its host here: a phone with two albums, the launcher, and what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        FakeMediaStore.withTwoAlbums();
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albums = FakeMediaStore.find(launcher.getWindow().getDecorView(), RecyclerView.class);
        // Only children the RecyclerView has laid out are counted, which may be fewer than all
        // albums.
        for (int i = 0; i < albums.getChildCount(); i++) {
            System.out.println("Album: " + ((TextView) albums.getChildAt(i).findViewById(R.id.album_name)).getText());
        }
    }
}
