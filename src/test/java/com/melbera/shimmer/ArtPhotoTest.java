/*
 * Drives MelbeRaActitivy against a local EffectService and the two-album FakeMediaStore: the crop
 * on open, picking another photo, sending an effect, failing replies, saving, and the progress
 * dialog. Setup stores the service address as the "server" preference before the activity is
 * built, opens it on camera1.jpg, records the crop request it starts and waits until the first
 * photo is shown. Uploads are checked by comparing the bytes the service recorded for job "1" with
 * the file on disk.
 */
package com.melbera.shimmer;

import static com.melbera.shimmer.FakeMediaStore.await;
import static com.melbera.shimmer.FakeMediaStore.find;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ArtPhotoTest {
    private EffectService service;
    private FakeMediaStore media;
    private MelbeRaActitivy activity;
    /**
     * The activity-for-result request started during setup, checked by the first test.
     */
    private IntentForResult crop;
    /**
     * camera1.jpg in the cache directory, written by FakeMediaStore as photo 1 of Camera.
     */
    private File photo;

    @Before
    public void open() throws Exception {
        service = new EffectService();
        // commit() writes synchronously, so the address is stored before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("server", service.url()).commit();
        media = FakeMediaStore.withTwoAlbums();
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera1.jpg");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MelbeRaActitivy.class).putExtra("path", photo.getPath());
        activity = Robolectric.buildActivity(MelbeRaActitivy.class, open).setup().get();
        crop = shadowOf(activity).getNextStartedActivityForResult();
        // The first image arrives later, so setup polls until effectImageView has a drawable.
        await(() -> activity.effectImageView.getDrawable() != null);
    }

    @After
    public void stop() {
        // Runs after every test, failed ones included, so each test starts its own service.
        service.stop();
    }

    private Bitmap shown() {
        // Tests compare these bitmaps by identity to tell whether the picture was replaced.
        return ((BitmapDrawable) activity.effectImageView.getDrawable()).getBitmap();
    }

    private static String read(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so two files compare equal as strings exactly
        // when their bytes match.
        return new String(Files.readAllBytes(file.toPath()), ISO_8859_1);
    }

    @Test
    public void opensWithTitleInTheFontAndCropsAtOnce() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.photo_toolbar);
        assertEquals("Art Photo", toolbar.getTitle());
        assertEquals("textfont/mon_regular.ttf", shadowOf(find(toolbar, TextView.class).getTypeface()).getFontDescription().getFamilyName());
        // The crop screen is started by the activity itself on open, with no user action.
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        Bitmap before = shown();
        // A cancelled crop must leave the very same bitmap in place.
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        assertSame(before, shown());
        // Id 8 gives the cropped photo a height of 38 px, unlike the others, and the file lands
        // beside camera1.jpg in the cache directory.
        media.add(8, "1", "Camera", "cropped.jpg");
        File cropped = new File(photo.getParent(), "cropped.jpg");
        activity.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        // getCreatedFromPath shows that the new bitmap was decoded from the cropped file.
        assertEquals(cropped.getPath(), shadowOf(shown()).getCreatedFromPath());
        // Position 0 with type 3, as a tap on the first effect thumbnail reports it; the upload
        // must now carry the cropped file, not the opened one.
        activity.onItemClick(0, 3);
        await(() -> !MyProgressDialog.isProgressShowing());
        assertEquals(read(cropped), service.jobs.get("1").get("file"));
    }

    @Test
    public void pickedPhotoIsTheOneTheNextEffectUploads() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.pick);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 100 is the one the result below is sent back with.
        assertEquals(100, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The returned uri ends in 7, which FakeMediaStore.query matches to this row alone.
        Uri picked = media.add(7, "1", "Camera", "picked.jpg");
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(picked));
        activity.onItemClick(0, 3);
        await(() -> !MyProgressDialog.isProgressShowing());
        // The next effect must upload picked.jpg instead of the opened photo.
        assertEquals(read(new File(photo.getParent(), "picked.jpg")), service.jobs.get("1").get("file"));
    }

    @Test
    public void effectTapSendsItsCodeAndThePhotoThenShowsTheResult() throws Exception {
        RecyclerView effects = activity.findViewById(R.id.photo_recyclerview);
        // 21 thumbnails, as StickerAdapter gives for type 3.
        assertEquals(21, effects.getAdapter().getItemCount());
        Bitmap before = shown();
        // Tapping the fourth thumbnail must open the progress dialog at once and close it when the
        // job is done.
        effects.getChildAt(3).performClick();
        assertTrue(MyProgressDialog.isProgressShowing());
        await(() -> !MyProgressDialog.isProgressShowing());
        // Job 1 must record the effect code "ice69" for that thumbnail and the bytes of the opened
        // photo.
        assertEquals("ice69", service.jobs.get("1").get("effect"));
        assertEquals(read(photo), service.jobs.get("1").get("file"));
        // A different bitmap shows that the result replaced the photo.
        assertNotSame(before, shown());
    }

    @Test
    public void failedOrUnreadableRepliesCloseTheDialogAndLeaveThePhoto() throws Exception {
        Bitmap before = shown();
        // An unknown path: the service answers 404 to the upload.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("server", service.url() + "/gone?").commit();
        // The upload fails, and the dialog must still close.
        activity.onItemClick(0, 3);
        await(() -> !MyProgressDialog.isProgressShowing());
        // Each case reopens the dialog first, since each checks that its own path closes it.
        MyProgressDialog.show(activity, null, "Loading...");
        // A progress request for job "404" must close the dialog as well.
        activity.requestProgress("404");
        await(() -> !MyProgressDialog.isProgressShowing());
        MyProgressDialog.show(activity, null, "Loading...");
        // The handlers are called directly, so no wait is needed: a body that is not JSON must
        // close the dialog at once.
        activity.new CreateHandler().onSuccess(200, null, "oops".getBytes());
        assertFalse(MyProgressDialog.isProgressShowing());
        MyProgressDialog.show(activity, null, "Loading...");
        // An empty object, with no image url, must close it too, as must unreadable text below.
        activity.new ProgressHandler().onSuccess(200, null, "{}".getBytes());
        assertFalse(MyProgressDialog.isProgressShowing());
        MyProgressDialog.show(activity, null, "Loading...");
        activity.new ProgressHandler().onSuccess(200, null, "oops".getBytes());
        assertFalse(MyProgressDialog.isProgressShowing());
        // After all the failures the first bitmap is still shown.
        assertSame(before, shown());
    }

    @Test
    public void saveWritesJpegAndOpensSaveActivityWhoseButtonOpensPaint() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.save);
        Intent saved = shadowOf(activity).getNextStartedActivity();
        File file = new File(saved.getStringExtra("path"));
        // Saving writes into a Shimmer folder of external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Shimmer"), file.getParentFile());
        // Every JPEG file starts with the byte 0xFF, so this checks that JPEG data was written.
        assertEquals((byte) 0xFF, Files.readAllBytes(file.toPath())[0]);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, saved).setup().get();
        // SaveActivity is opened with the very intent the save started, and its image must load.
        await(() -> find(save.getWindow().getDecorView(), ImageView.class).getDrawable() != null);
        find(save.getWindow().getDecorView(), Button.class).performClick();
        Intent paint = shadowOf(save).getNextStartedActivity();
        assertEquals(Paintactivity.class.getName(), paint.getComponent().getClassName());
        // The paint button passes the saved file's path on unchanged.
        assertEquals(file.getPath(), paint.getStringExtra("path"));
    }

    @Test
    public void progressDialogShowsTellsAndDismisses() {
        MyProgressDialog.show(activity, null, "Loading...");
        assertTrue(MyProgressDialog.isProgressShowing());
        // The message given to show appears in the dialog's progress_text view.
        assertEquals("Loading...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_text)).getText().toString());
        MyProgressDialog.DismissDialog();
        assertFalse(MyProgressDialog.isProgressShowing());
    }
}
