/*
 * Robolectric tests of sharing. Two of them query FileAssetProvider through the ContentResolver,
 * as another app would. An existing asset reports its name, size and MIME type and opens to the
 * same bytes AssetManager gives. A missing one has no size column and fails to open, with its URI
 * in the message. The other two use the viewer's share item: it sends a read-granted copy under a
 * different provider authority, and it starts nothing when the copy cannot be written.
 */
package com.mivorio.dev230101.app331698;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String ASSET = "Gallery34026/gallery_0/photo_1.jpg";

    /**
     * The path after the authority is the asset path itself, so each asset maps to exactly one
     * URI.
     */
    private static final Uri ASSET_URI = Uri.parse("content://com.mivorio.dev230101.app331698.provider.FileAssetProvider/" + ASSET);

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until -1, the end of the stream. A read can return fewer bytes than the buffer
        // holds, so only n bytes are copied each round.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Closes the stream it was given, so callers pass streams they no longer need.
        in.close();
        return out.toByteArray();
    }

    private static byte[] asset() throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(ASSET));
    }

    @Test
    public void fileAssetProviderServesTheSharedAssetToAnotherApp() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        Cursor cursor = resolver.query(ASSET_URI, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        // The size must equal the asset's byte count, read through AssetManager for comparison.
        assertEquals(asset().length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        assertEquals("image/jpeg", resolver.getType(ASSET_URI));

        AssetFileDescriptor file = resolver.openAssetFileDescriptor(ASSET_URI, "r");
        assertArrayEquals(asset(), read(file.createInputStream()));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(ASSET_URI, "image/*", null);
        assertArrayEquals(asset(), read(typed.createInputStream()));
    }

    @Test
    public void aMissingAssetHasNoSizeAndFailsToOpenWithItsUri() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse("content://com.mivorio.dev230101.app331698.provider.FileAssetProvider/Gallery34026/gallery_0/none.jpg");

        Cursor cursor = resolver.query(missing, null, null, null, null);
        // SIZE is missing as a column rather than present with an empty value, and the cursor
        // still has three columns.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertEquals(3, cursor.getColumnCount());
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Both open calls must put the full missing URI in the exception message.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void viewerSharesACopyThroughFileProviderWrapperWithAReadGrant() throws Exception {
        Gallery34026_Content viewer = Screens.viewer(0).get();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));

        Intent send = Screens.chosen(viewer, "Share using", Intent.ACTION_SEND);
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app's provider, not FileAssetProvider, because the viewer shares a
        // copied file rather than the asset URI.
        assertEquals("com.mivorio.dev230101.app331698.provider", stream.getAuthority());
        // The copy's file name is one or more digits followed by .jpg.
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        // Reading through the viewer's resolver returns the asset's bytes, which shows the copy is
        // complete.
        assertArrayEquals(asset(), read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void viewerWhoseCopyFailsStartsNothing() throws Exception {
        Gallery34026_Content viewer = Screens.viewer(0).get();
        File files = viewer.getFilesDir();
        // Replacing the files directory with a plain file makes the copy fail. delete succeeds
        // only on an empty directory, and the assert stops the test if it fails.
        assertTrue(files.delete() && files.createNewFile());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Null means neither the chooser nor any other activity was started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
