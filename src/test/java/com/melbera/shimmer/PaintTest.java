/*
 * Drives the paint activity under Robolectric: each test opens it on a cached photo from the fake
 * media store and waits until the image view has a drawable. It then simulates touches, taps and
 * seek bar releases. Results are checked by drawing the paint view onto a fresh canvas and reading
 * the paints its shadow recorded for paths. Every tap and click idles the main looper, so posted
 * work and dialogs have settled before the next assertion.
 */
package com.melbera.shimmer;

import static com.melbera.shimmer.FakeMediaStore.await;
import static com.melbera.shimmer.FakeMediaStore.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melbera.shimmer.paintview.PaintView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaintTest {
    private Paintactivity activity;
    private PaintView paintView;
    /**
     * Display density, because the expected stroke widths are dp values scaled by it.
     */
    private float density;

    @Before
    public void open() throws Exception {
        FakeMediaStore.withTwoAlbums();
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/camera1.jpg";
        // The photo path reaches the activity as the "path" extra; setup() takes the activity
        // through create, start and resume.
        activity = Robolectric.buildActivity(Paintactivity.class, new Intent().putExtra("path", path)).setup().get();
        paintView = activity.findViewById(R.id.paint_view);
        density = activity.getResources().getDisplayMetrics().density;
        // Strokes are only made once the photo shows, so the tests never draw on an empty view.
        await(() -> ((ImageView) activity.findViewById(R.id.imageView)).getDrawable() != null);
    }

    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        // If no view has this text, found.get(0) throws and the test fails here; with several
        // matches, the first in tree order is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    private static void click(View view) {
        view.performClick();
        // Runs what the click posted, such as showing a dialog or bar, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws one stroke by touch and returns what the paint view then draws. */
    private ShadowCanvas stroke() {
        // Down at (10,10), move to (50,60), up there, all with one timestamp, give one straight
        // stroke.
        long now = SystemClock.uptimeMillis();
        paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 60, 0));
        paintView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 60, 0));
        return drawn();
    }

    private ShadowCanvas drawn() {
        // A new bitmap each call means the shadow holds only what this single draw recorded.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        paintView.draw(canvas);
        return shadowOf(canvas);
    }

    private Paint lastStroke() {
        ShadowCanvas canvas = stroke();
        // The newest path is at index count - 1; this throws if nothing was drawn.
        return canvas.getDrawnPathPaint(canvas.getPathPaintHistoryCount() - 1);
    }

    private void release(int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        // The bar must already be visible, so the preceding tap has to have opened its panel.
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(progress);
        // setProgress alone is not enough here; the release callback is called directly, since the
        // bar is not touched.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void strokesDrawWithTheFirstBrushAndResetWipesThem() {
        assertEquals(2 * density, lastStroke().getStrokeWidth(), 0.01);
        // The second stroke gives two recorded paths, so the view redraws every earlier stroke on
        // each draw.
        assertEquals(2, stroke().getPathPaintHistoryCount());
        tap("Reset");
        assertEquals(0, drawn().getPathPaintHistoryCount());
    }

    @Test
    public void sizeAndOpacityBarsApplyWhenReleased() {
        tap("Brush");
        release(R.id.seekbarSize, 50);
        // Progress 50 gives a 13 dp stroke, up from the 2 dp default.
        assertEquals(13 * density, lastStroke().getStrokeWidth(), 0.01);
        tap("Opacity");
        release(R.id.seekbarOpacity, 100);
        assertEquals(100, lastStroke().getAlpha());
    }

    @Test
    public void colorPickerOkAppliesTheMarkedColourAndCancelChangesNothing() {
        tap("Color");
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        assertEquals(5, grid.getNumColumns());
        grid.performItemClick(null, 2, 2);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The alpha byte is masked off, so only the RGB of swatch 2 (third in the first row of
        // five) is compared.
        assertEquals(0xE53935, lastStroke().getColor() & 0xFFFFFF);
        tap("Color");
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // Position 5 starts the second row; it is marked but then cancelled, so the colour must
        // stay the same.
        find(cancelled.getWindow().getDecorView(), GridView.class).performItemClick(null, 5, 5);
        click(((AlertDialog) cancelled).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(0xE53935, lastStroke().getColor() & 0xFFFFFF);
    }
}
