/*
 * Shows a swipeable pager of photos that ship as app assets, and lets the user toggle captions,
 * share the current photo, or set it as wallpaper. Resource string arrays list the photos.
 * PhotoPagerAdapter builds one PhotoViewerFragment per listed file and keeps weak references to
 * the live fragments, so a caption toggle can reach every page. Sharing copies the asset into
 * internal storage and hands out a file-provider URI. Setting a wallpaper first checks the storage
 * permission. It then either saves the asset under public Pictures and offers its media-store URI
 * to a "set as" chooser, or streams the asset straight to WallpaperManager. A wallpaper-changed
 * receiver, live from onCreate to onDestroy, shows the success toast only while wallpaperPending
 * is raised.
 */
package com.mivorio.dev230101.app331698;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery34026_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra instead of the first page.
     */
    private boolean useIntentIndex = true;

    /**
     * Computed once per instance; when false the wallpaper menu item and context entry are
     * removed, and setAsWallpaper and setAsImage do nothing.
     */
    private boolean wallpaperEnabled = !DeviceChecks.isWallpaperRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = false;

    /**
     * The same instance must be passed to registerReceiver in onCreate and unregisterReceiver in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * Raised just before a direct WallpaperManager.setStream call; lowered on IOException, or by
     * the receiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Set to 2 by checkWallpaperPermission and read later by the rationale dialog's listener;
     * onRequestPermissionsResult treats code 2 as the wallpaper request.
     */
    private int permissionRequestCode;

    /**
     * Current caption toggle. It starts from captionsEnabled; on recreation onCreate and
     * onRestoreInstanceState replace it with the saved "CaptionState" value.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned detail style to its pinned counterpart, e.g.
        // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style
        // passes through unchanged.
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;
        else
            return resId;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery34026_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    private PhotoSettings settings = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery34026_activity_title);

        // A saved state wins, with true as the default if the key is absent; on a first launch
        // captions follow captionsEnabled.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;

        settings = PhotoSettings.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages, e.g. 32 px at a display density of
        // 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // -1 marks both a missing extras bundle and a missing key, so the pager then stays on
            // its first page.
            int selectedIndex = extras != null ? extras.getInt("index_position", -1) : -1;

            if (selectedIndex != -1) {
                // Jumps without animation so the chosen photo is shown directly rather than
                // scrolled to.
                pager.setCurrentItem(selectedIndex, false);
            }
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        // The same banner load is repeated in onDelayedAdLoad.
        AdManager.loadBanner(this, layout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, layout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stores the caption toggle so onCreate and onRestoreInstanceState can read it back after
        // recreation.
        if (savedInstanceState != null)
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Items are removed only after inflation, so the menu resource must declare both
            // captions and set_as_wallpaper.
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);

            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled) {
            // Share is added in code rather than inflated, and SHOW_AS_ACTION_ALWAYS keeps it on
            // the toolbar instead of the overflow.
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void updateFragment(int position, boolean captionsVisible, boolean animate) {
        // Ignores positions outside the adapter. instantiateItem returns the fragment the adapter
        // already holds for that position, or creates one, and the caption state is then pushed
        // into it.
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);

            if (fragment != null) {
                fragment.showCaptions(captionsVisible, animate);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.captions) {
            // The current page is updated with animation; every other page still referenced is
            // updated without it.
            captionsVisible = !captionsVisible;

            int currentPosition = pager.getCurrentItem();

            updateFragment(currentPosition, captionsVisible, true);

            for (int position = 0; position < pagerAdapter.getCount(); position++) {
                Fragment fragment = null;
                // A missing map entry or a collected fragment yields null, and that position is
                // skipped.
                WeakReference<Fragment> weakReference = pagerAdapter.fragments.get(position);

                if (weakReference != null)
                    fragment = weakReference.get();

                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;

                if ((position != currentPosition) && (photoFragment != null)) {
                    photoFragment.showCaptions(captionsVisible, false);
                }
            }

            return true;
        } else if (id == R.id.set_as_wallpaper) {
            checkWallpaperPermission();

            return true;
        } else if (id == R.id.share) {
            Intent shareIntent = createShareChooser(pager.getCurrentItem());

            if (shareIntent != null)
                startActivity(shareIntent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentPosition = pager.getCurrentItem();

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed without action, and any other group falls through to super.
        if (currentPosition != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled)
                        checkWallpaperPermission();

                    return true;

                case 2:

                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentPosition);

                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }

                    return true;
            }
        }

        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Acts on the page that is current when the result arrives, which may differ from
                // the page shown when the request was made.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void checkWallpaperPermission() {
        // Stored for the rationale dialog's listener, which runs later and cannot take a
        // parameter.
        permissionRequestCode = 2;

        // If the permission is already granted the wallpaper is set at once. Otherwise a rationale
        // dialog appears first when the system asks for one, or the request is made straight away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);

                showPermissionRationale(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, so only the positive button
                        // leads to a request; cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery34026_Content.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Group ids 1 and 3 are what onContextItemSelected switches on.
        if (wallpaperEnabled)
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);

        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    /**
     * Copies the asset in 1024-byte chunks into internal storage, under the current time in
     * milliseconds plus the asset's extension. For example, "…/photo.png" becomes "<millis>.png".
     * Returns null when sharing is off, the path is empty, or the copy throws.
     */
    private Intent createShareIntent(int position) {
        String filePath;

        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("image/*");

            filePath = getPhotoPath(position);

            if (filePath != "") {
                String extension = filePath.substring(filePath.lastIndexOf("."));
                String filename = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), filename);

                try {
                    InputStream iStream = getAssets().open(filePath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    int size;

                    while ((size = iStream.read(buffer, 0, 1024)) > 0) {
                        fileOutputStream.write(buffer, 0, size);
                    }

                    fileOutputStream.close();
                    iStream.close();

                    // The authority is the package name plus ".provider". The read-grant flag lets
                    // the receiving app open the URI without holding storage permission.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    return shareIntent;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Returns null whenever createShareIntent does, so callers must check before startActivity.
     */
    private Intent createShareChooser(int position) {
        Intent chooser = null;

        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);

            if (shareIntent != null) {
                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return chooser;
    }

    /**
     * Returns "" for an out-of-range position or an empty array entry, and callers test for that.
     * Otherwise it prefixes the asset folder, e.g. entry "a.jpg" gives
     * "Gallery34026/gallery_0/a.jpg".
     */
    private String getPhotoPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery34026_photo_files);

        return ((position < 0) || (position >= files.length) || "".equals(files[position])) ? "" : ("Gallery34026/gallery_0/" + files[position]);
    }

    private Uri saveToGallery(int position, boolean isWallpaper) {
        Uri contentUri = null;
        File file = null;

        String filePath = getPhotoPath(position);

        if (filePath != "") {
            contentUri = Uri.parse(filePath);

            if (contentUri != null) {
                String extension;
                String filenameBase;

                // Parsing the relative asset path as a URI is only a way to take its last segment,
                // the file name.
                String path = contentUri.getLastPathSegment();

                extension = path.substring(path.lastIndexOf("."));

                if (isWallpaper) {
                    filenameBase = "wallpaper";

                    if ("".equals(path) || ((path == null))) {
                        filenameBase = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = path.substring(path.lastIndexOf("."));
                        filenameBase = "wallpaper";
                    }
                } else {
                    filenameBase = path;

                    if ("".equals(path) || ((path == null))) {
                        filenameBase = "image";
                        extension = ".jpg";
                    }
                }

                // API 8 and later use the platform's public Pictures directory; older versions
                // build the same location by hand from external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Emo Wallpapers");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Emo Wallpapers");
                }

                if (file != null) {
                    // Creates the folder, and any missing parents, before uniqueFileUri checks for
                    // name clashes inside it.
                    if (!file.exists())
                        file.mkdirs();
                }

                String strUri = file.getAbsolutePath();

                if (strUri != null) {
                    strUri = uniqueFileUri(strUri, filenameBase, extension);
                }

                if (strUri == null)
                    contentUri = null;
                else
                    contentUri = Uri.parse(strUri);

                if (contentUri != null)
                    file = new File(contentUri.getPath());
                else
                    file = null;

                if (file != null) {
                    try {
                        // openFd needs the asset to be stored uncompressed in the package; on an
                        // IOException the target file is deleted.
                        AssetFileDescriptor aFD = getResources().getAssets().openFd(filePath);

                        copyAsset(aFD, file);
                        // Asks the media scanner to index the new file so getMediaUri can find it
                        // in the media store.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        file.delete();
                    }
                }
            }
        }

        return contentUri;
    }

    /**
     * API 9 and later, or a device where WallpaperSupport prefers the chooser, go through the
     * chooser path. Otherwise the asset stream is set directly, and the receiver confirms success.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser())
                setAsImage(position);
            else {
                // Older than API level 9 without wallpaper support: set the asset stream directly
                String filePath = getPhotoPath(position);

                if (filePath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast sees it and
                        // shows the success toast.
                        wallpaperPending = true;

                        InputStream iStream = getResources().getAssets().open(filePath);

                        WallpaperManager.getInstance(this).setStream(iStream);

                        iStream.close();

                        getActivityTitleForAnalytics();
                    } catch (IOException iOException) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private static String uniqueFileUri(String path, String filename, String fileType) {
        String targetFileName = filename + fileType;

        File file = new File(path, targetFileName);
        int count = 0;

        while (file.exists()) {
            targetFileName = filename + (++count) + fileType;
            file = new File(path, targetFileName);
        }

        return "file://" + path + File.separator + targetFileName;
    }

    /**
     * Copies through 8 KB buffers. Both streams are closed in finally, and closing the buffered
     * output stream flushes its last bytes to the file. Any IOException is printed and rethrown to
     * the caller.
     */
    private static void copyAsset(AssetFileDescriptor aFD, File file) throws IOException
    {
        InputStream iStream = null;
        OutputStream oStream = null;

        int count;

        try {
            byte[] buffer = new byte[8192];

            iStream = new BufferedInputStream(aFD.createInputStream());
            oStream = new BufferedOutputStream(new FileOutputStream(file));

            while ((count = iStream.read(buffer)) != -1) {
                oStream.write(buffer, 0, count);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (iStream != null)
                    iStream.close();

                if (oStream != null)
                    oStream.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Looks up the media-store row whose _data column equals the file's absolute path and returns
     * its content URI by id. If there is no row but the file exists, it inserts one; otherwise it
     * returns null. The cursor is closed on every path.
     */
    private static Uri getMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        String[] projection = new String[] { MediaStore.Images.Media._ID };

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data=? ", new String[]{path}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

            cursor.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }

        if (cursor != null)
            cursor.close();

        if (file.exists()) {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DATA, path);

            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    /**
     * Saves a copy with wallpaper naming, since wallpaperEnabled is true here, and resolves its
     * media-store URI. It then offers that URI to an ATTACH_DATA chooser with read and write
     * grants.
     */
    private void setAsImage(int position) {
        if (wallpaperEnabled) {
            String filePath = getPhotoPath(position);

            if (filePath == "")
                return;

            Uri contentUri = saveToGallery(position, wallpaperEnabled);
            File file = new File(contentUri.getPath());

            contentUri = getMediaUri(this, file);

            // Without a media-store URI there is nothing to hand to the chooser, so the method
            // stops.
            if (contentUri == null)
                return;

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

            // NEW_TASK lets the chosen "set as" activity start in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooser);
            }
            catch (ActivityNotFoundException ex) {
                // Used only when no activity can handle the chooser. It prefers WallpaperSupport's
                // alternative, and otherwise streams the asset directly, as setAsWallpaper does on
                // old versions.
                if (WallpaperSupport.hasAlternative())
                    WallpaperSupport.openAlternative(this);
                else {
                    /* No activity handles the chooser, set the asset stream directly and wait for the wallpaper changed broadcast */
                    try {
                        if (filePath != "") {
                            try {
                                wallpaperPending = true;

                                InputStream iStream = getResources().getAssets().open(filePath);

                                WallpaperManager.getInstance(this).setStream(iStream);

                                iStream.close();

                                getActivityTitleForAnalytics();
                            } catch (IOException ex2) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException e) {
                    }
                }
            }
        }
    }

    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener onClickListener) {
        // Both buttons get the same listener; the caller tells them apart by the which argument.
        new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    /**
     * Shows the toast only for changes this activity started; other wallpaper changes find
     * wallpaperPending false and are ignored.
     */
    class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the current page and the next one both get the caption state, so the
        // incoming page matches; a next position past the end is ignored by updateFragment's
        // bounds check.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        pager.pendingState = null;

        // Applies the caption state without animation in case the selected page was created before
        // the last toggle.
        updateFragment(position, captionsVisible, false);
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to its fragment. The references are weak, so the map does not keep
         * destroyed fragments alive.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            Resources resources = getResources();

            // Reads the array on every call; the page count is the number of entries in the
            // photo-files array.
            return resources.getStringArray(R.array.Gallery34026_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources resources = getResources();

            if (resources == null)
                return null;

            // The three arrays are indexed in parallel, so titles and captions need at least as
            // many entries as files.
            String[] files = resources.getStringArray(R.array.Gallery34026_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery34026_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery34026_photo_captions);

            if (files == null || titles == null || captions == null)
                return null;

            return PhotoViewerFragment.newInstance("Gallery34026/gallery_0/" + files[position], titles[position], captions[position], captionsVisible, settings);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the reference but keeps the key; the toggle loop then finds null and skips
            // that position.
            WeakReference<Fragment> weakReference = fragments.get(position);

            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment;

                fragment = (PhotoViewerFragment) obj;

                // Replaces any earlier reference for this position so the map always points at the
                // adapter's current fragment.
                WeakReference<Fragment> weakReference = fragments.get(position);

                if (weakReference != null)
                    weakReference.clear();

                weakReference = new WeakReference<Fragment>(fragment);
                fragments.put(position, weakReference);
            }

            return obj;
        }
    }
}
