/*
 * Checks the set-as-wallpaper flow, reached from the grid's long-press menu and the viewer's
 * toolbar. It covers the storage permission request and its rationale dialog, and saving a copy of
 * the photo under the public Pictures folder. When an activity can take it, the test expects an
 * ATTACH_DATA "Set as" chooser carrying the copy's MediaStore uri. With checkActivities on, the
 * test expects the bitmap to be set directly through WallpaperManager and one toast to follow.
 * attachChooser holds the checks the chooser cases share, copy builds the expected path of a saved
 * file, and grant gives the app the write permission.
 */
package com.mivorio.dev230101.app331698;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Toolbar;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * Only builds the expected path inside the "Emo Wallpapers" folder of the public Pictures
     * directory, and creates nothing.
     */
    private static File copy(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Emo Wallpapers"), name);
    }

    /**
     * Only Robolectric's permission state changes, so any onRequestPermissionsResult call still
     * has to be made by hand.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The ATTACH_DATA chooser that the activity started, checked for its copy's MediaStore uri. */
    private static Intent attachChooser(Activity activity) {
        Intent attach = Screens.chosen(activity, "Set as", Intent.ACTION_ATTACH_DATA);
        assertEquals("image/*", attach.getType());
        // The data must be an external-images MediaStore uri rather than a file path.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        // Masking with both flags and then comparing against both requires each grant flag to be
        // set, while still allowing other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return attach;
    }

    @Test
    public void gridLongPressSavesACopyAndOffersTheSetAsChooser() throws Exception {
        grant();
        Gallery34026 grid = Screens.grid();
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).createContextMenu(menu);
        // Item 0 of the long-press menu is the wallpaper entry, taken here for the second cell of
        // the grid.
        grid.onContextItemSelected(menu.getItem(0));

        attachChooser(grid);
        File copy = copy("wallpaper.jpg");
        // The second cell is expected to show the asset gallery_0/photo_2.jpg, and the saved copy
        // must match its byte length. openFd works here because JPEG assets are stored
        // uncompressed.
        assertEquals(grid.getAssets().openFd("Gallery34026/gallery_0/photo_2.jpg").getLength(), copy.length());
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(grid.getContentResolver()).getInsertStatements();
        // The newest MediaStore insert must carry the copy's absolute path in its DATA column, and
        // the newest broadcast must ask for a media scan.
        assertEquals(copy.getAbsolutePath(), rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void viewerRequestsThePermissionAndSetsTheCurrentPhotoOnGrant() throws Exception {
        Gallery34026_Content viewer = Screens.viewer(3).get();
        // grant() is not called here, so choosing the entry must start a permission request with
        // request code 2.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));

        // Robolectric records the request both as the last requested permission and as a started
        // ACTION_REQUEST_PERMISSIONS activity.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // After a denial, nothing may be started, hence the null.
        assertNull(shadowOf(viewer).getNextStartedActivity());

        // The shadow grant comes before the result, so any permission check made while handling
        // the result succeeds.
        grant();
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // The viewer at position 3 must take the same save-and-chooser path as the grid.
        attachChooser(viewer);
        assertTrue(copy("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogRequestsOnlyOnItsPositiveButton() throws Exception {
        Gallery34026 grid = Screens.grid();
        // Forcing the rationale flag makes the wallpaper entry show an explaining dialog before
        // any request.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).createContextMenu(menu);

        // The negative button is pressed first and the positive second, with the dialog opened
        // afresh each time. Only the positive press may request the permission.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            grid.onContextItemSelected(menu.getItem(0));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(grid.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            // AlertDialog delivers button clicks as a message on the main looper, so idling is
            // what runs the listener before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one request must have been started. The first getNextStartedActivity finds it
        // and the second finds nothing, which proves the negative press requested nothing.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void withoutAChooserTheStreamIsSetAndTheChangeToastsOnce() throws Exception {
        grant();
        Gallery34026 grid = Screens.grid();
        // checkActivities(true) makes startActivity throw when no activity resolves the intent.
        // The test expects the wallpaper to be set directly in that case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0).createContextMenu(menu);
        grid.onContextItemSelected(menu.getItem(0));

        // FLAG_SYSTEM reads the home-screen bitmap that the shadow WallpaperManager was given.
        assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two change broadcasts must still give only one toast, so a single set yields a single
        // message.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The broadcasts are queued on the main looper and arrive only when it idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

        // A second save keeps wallpaper.jpg and writes wallpaper1.jpg, so a new copy gets a
        // numbered name instead of overwriting the old one.
        grid.onContextItemSelected(menu.getItem(0));
        assertTrue(copy("wallpaper.jpg").exists());
        assertTrue(copy("wallpaper1.jpg").exists());
    }

    @Test
    public void restrictedDevicesGetNoWallpaperEntries() {
        // Wallpaper is disallowed before the viewer is built, so its menus are created in that
        // state.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery34026_Content viewer = Screens.viewer(0).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu().findItem(R.id.set_as_wallpaper));
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        viewer.pagerAdapter.fragments.get(0).get().getView().findViewById(R.id.photo).createContextMenu(menu);
        // Only the group-3 item remains, because the group-1 wallpaper entry is left out.
        assertEquals(1, menu.size());
        assertEquals(3, menu.getItem(0).getGroupId());
    }
}
