/*
 * Checks the album flow against the two-album FakeMediaStore: the launcher grid, the photo grid of
 * one album, and GlideHelper loading and clearing. Activities are built through Robolectric, and
 * list() idles the main looper before looking up the RecyclerView so that its children are laid
 * out and bound.
 */
package com.melbera.shimmer;

import static com.melbera.shimmer.FakeMediaStore.await;
import static com.melbera.shimmer.FakeMediaStore.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbera.shimmer.gesturerecyclerview.GlideHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    /**
     * Path of the Holidays photo, where FakeMediaStore.add wrote it.
     */
    private String beach;

    @Before
    public void fillMediaStore() throws Exception {
        // Runs before each test, so every test queries a newly registered provider with the same
        // three rows.
        FakeMediaStore.withTwoAlbums();
        beach = RuntimeEnvironment.getApplication().getCacheDir() + "/beach.jpg";
    }

    private static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    @Test
    public void launcherShowsOneSizedTilePerAlbumAndOpensIt() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        RecyclerView albums = list(launcher);
        // Rows arrive as camera1 (bucket 1), beach (2), camera2 (1); MainActivity keeps the first
        // of each bucket, so there are two tiles, Camera then Holidays.
        assertEquals(2, albums.getChildCount());
        assertEquals("Holidays", ((TextView) albums.getChildAt(1).findViewById(R.id.album_name)).getText());
        ImageView tile = albums.getChildAt(1).findViewById(R.id.gallary_image);
        DisplayMetrics screen = launcher.getResources().getDisplayMetrics();
        // The tile follows the screen: a third of its width by a fifth of its height.
        assertEquals(screen.widthPixels / 3, tile.getLayoutParams().width);
        assertEquals(screen.heightPixels / 5, tile.getLayoutParams().height);
        tile.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GallaryImageActivity.class.getName(), started.getComponent().getClassName());
        // Holidays is bucket 2, so the tapped tile passes "2".
        assertEquals("2", started.getStringExtra("albumid"));
    }

    @Test
    public void albumShowsOnlyItsPhotosAndOpensOne() {
        Intent album = new Intent(RuntimeEnvironment.getApplication(), GallaryImageActivity.class).putExtra("albumid", "2");
        GallaryImageActivity activity = Robolectric.buildActivity(GallaryImageActivity.class, album).setup().get();
        RecyclerView photos = list(activity);
        // Bucket 2 holds only beach.jpg, so there is one cell, and its tap must pass that file's
        // path.
        assertEquals(1, photos.getChildCount());
        photos.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MelbeRaActitivy.class.getName(), started.getComponent().getClassName());
        assertEquals(beach, started.getStringExtra("path"));
    }

    @Test
    public void glideHelperLoadsDrawablesAndClears() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        GlideHelper.loadThumb(view, R.drawable.effect0);
        // Glide delivers the image later, so the test polls until the drawable arrives.
        await(() -> view.getDrawable() != null);
        GlideHelper.clear(view);
        // clear must empty the view at once, with no wait.
        assertNull(view.getDrawable());
        GlideHelper.loadFull(view, R.drawable.effect1, R.drawable.effect0);
        await(() -> view.getDrawable() != null);
    }
}
