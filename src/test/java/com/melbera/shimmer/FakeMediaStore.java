/*
 * Registers itself as the MediaStore provider so the app's queries reach rows kept in memory, each
 * row an id, a bucket id, a bucket name and the path of a real JPEG written to the cache
 * directory. query serves a whole-collection query, optionally filtered by one bucket argument,
 * and a lookup of one photo by the number at the end of the uri. The static await and find are
 * shared by the tests to wait for main-looper work and to search view trees.
 */
package com.melbera.shimmer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The host's part: the phone's MediaStore, holding the photos that a test or the start writes, and a wait for
 * work that ends on the main looper.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Row layout: query maps each projected column to its index here, so a projection may name
     * only these four columns.
     */
    private static final List<String> COLUMNS = Arrays.asList(Media._ID, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME, Media.DATA);
    private final List<Object[]> rows = new ArrayList<>();

    /** Installs the phone that the start and the tests use: albums Camera (photos 1 and 3) and Holidays (photo 2). */
    public static FakeMediaStore withTwoAlbums() throws IOException {
        // Registering under MediaStore.AUTHORITY makes content-resolver calls for media uris reach
        // this instance.
        FakeMediaStore media = Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // Row order matters: camera1, beach, camera2 make Camera the first album and Holidays the
        // second, with images 31, 32 and 33 px tall.
        media.add(1, "1", "Camera", "camera1.jpg");
        media.add(2, "2", "Holidays", "beach.jpg");
        media.add(3, "1", "Camera", "camera2.jpg");
        return media;
    }

    /** Writes a small JPEG photo, its height set by id so that no two are alike, and lists it in the album bucketId. */
    public Uri add(long id, String bucketId, String bucketName, String fileName) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), fileName);
        // e.g. id 8 gives a 40 by 38 image; ImageIO writes a real JPEG, so decoding and byte
        // comparisons work on it.
        ImageIO.write(new BufferedImage(40, 30 + (int) id, BufferedImage.TYPE_INT_RGB), "jpg", file);
        rows.add(new Object[]{id, bucketId, bucketName, file.getPath()});
        // The returned uri ends in the id, which query then uses to find this row.
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each wait; between checks the loop runs queued
        // main-looper work and sleeps 20 ms, failing with "timed out" after 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs whatever is queued on the main looper, so callbacks posted there can change
            // what done reports.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first view under root of the given type, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth first, parent before children, so the outermost match wins; root itself counts.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // The last segment is a number only for a single-photo uri such as add returns; for the
        // collection it is not, and every row passes the id test.
        String id = uri.getLastPathSegment();
        for (Object[] row : rows) {
            // The selection text is ignored: the first argument, when given, is compared with the
            // bucket id column, as GallaryImageActivity's BUCKET_ID = ? query needs.
            if ((selectionArgs == null || selectionArgs[0].equals(row[1])) && (!id.matches("\\d+") || id.equals(row[0].toString()))) {
                Object[] values = new Object[projection.length];
                // Values are copied in projection order, e.g. a projection of DATA alone puts the
                // path in column 0.
                for (int i = 0; i < projection.length; i++) values[i] = row[COLUMNS.indexOf(projection[i])];
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The write methods change nothing; rows change only through add.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
