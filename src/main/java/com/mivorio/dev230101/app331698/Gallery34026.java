/*
 * Shows the bundled image assets as a grid of square thumbnails and lets the user open, share or
 * set any one as wallpaper. onCreate sizes the thumbnails from the display and builds a
 * RecyclerView whose PhotoAdapter loads each thumbnail through PhotoSettings. Each holder reports
 * taps back to the activity via ResultListener.onResult, and its long-press menu puts the action
 * in the group id and the adapter position in the item id. onContextItemSelected routes wallpaper
 * requests through a write-storage permission check. It then copies the asset into public
 * Pictures, registers it with MediaStore and offers an attach-data chooser, or falls back to
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a toast
 * while wallpaperPending is set.
 */
package com.mivorio.dev230101.app331698;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery34026 extends MivorioActivity implements ResultListener
{
    /**
     * Computed once when the class loads and shared by every holder and the activity; it gates the
     * wallpaper menu entry and both wallpaper paths.
     */
    private static boolean wallpaperEnabled = !DeviceChecks.isWallpaperRestricted();

    /**
     * Gates the share entry in the context menu and the group-3 handler in onContextItemSelected.
     */
    private static boolean shareEnabled = true;

    /**
     * Static, so one checker serves every instance; only isParentReachable reads it.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    /**
     * Binds one thumbnail per entry of the photo index array, so adapter positions are indexes
     * into photoFiles.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {

        private PhotoSettings settings = null;

        private int thumbnailSize;

        private final LayoutInflater inflater;

        /**
         * Thumbnails come from this index array, while getPhotoPath reads the full-size names from
         * a separate array at the same position, so the two arrays are expected to line up entry
         * for entry.
         */
        int photoArrayResId = R.array.Gallery34026_photo_index_files;

        String[] photoFiles;

        Resources resources;

        /**
         * Holds one grid cell and turns clicks and long-presses into position-based callbacks on
         * the activity.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {

            ImageView thumbnail = null;

            private ResultListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ResultListener listener)
            {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);

                // With both actions off no listener is set, so a long-press opens no menu at all.
                if ((wallpaperEnabled) || (shareEnabled)) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces the cell to a square of the size computed in onCreate; the
                    // LinearLayout params assume the thumbnail sits in a LinearLayout in
                    // index_grid_entry.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (listener != null) {
                    // The position is read at click time rather than bind time, so it stays
                    // correct after items move; it can be NO_POSITION and is passed on unchanged.
                    final int position = getAdapterPosition();
                    listener.onResult(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The item id carries the adapter position and the group id the action (1
                // wallpaper, 3 share), which onContextItemSelected decodes.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

        }

        private ResultListener listener;

        public PhotoAdapter(Context context, int thumbnailSize, ResultListener listener)
        {
            inflater = LayoutInflater.from(context);
            settings = PhotoSettings.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, this.listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

            if ((holder != null) && (holder.thumbnail != null)) {
                // Thumbnails live under the gallery_0 asset folder, keyed by the file name from
                // the index array.
                final String assetPath = "Gallery34026/gallery_0/" + photoFiles[position];
                ThumbnailCallback callback = new ThumbnailCallback(holder.thumbnail, assetPath);
                // The tag records which asset this view is currently waiting for; it is set before
                // the lookup and cleared when a drawable comes back at once.
                holder.thumbnail.setTag(assetPath);
                // A null result leaves the loading to the callback.
                BitmapDrawable drawable = settings.getDrawable(assetPath, callback);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }
    }

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;

    /**
     * Remembers the long-pressed position across the permission request so
     * onRequestPermissionsResult can resume the same photo.
     */
    private int selectedPosition;

    /**
     * Set just before a wallpaper is written and cleared by the receiver or on failure, so only
     * changes started here produce the success toast.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int thumbnailSize = 0;

    private int columnCount = 0;

    /**
     * 1 selects the grid with spacing decoration; 0 or any other value gives a vertical list.
     */
    private int layoutType = 1;

    /**
     * -1 means not yet resolved; onCreate fills it from ToolbarLayout once.
     */
    int toolbarLayoutId = -1;

    private int unusedId = -1;

    final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes made by other apps arrive with the flag clear and are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * The request code of the permission request. Its value 2 must match the case in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    private Uri saveToGallery(int position, boolean isWallpaper)
    {
        String photoUriStr = getPhotoPath(position);
        String displayName;
        String extension;
        Uri newFileUri = null;

        if (photoUriStr != "") {
            final Uri photoUri = Uri.parse(photoUriStr);

            if (photoUri != null) {
                final String fileName = photoUri.getLastPathSegment();
                displayName = fileName;
                // The extension keeps its dot, e.g. "sunset.png" gives ".png".
                extension = fileName.substring(fileName.lastIndexOf("."));

                // Wallpaper copies are always named "wallpaper" plus the source extension, so
                // repeated saves become wallpaper.png, wallpaper1.png and so on.
                if (isWallpaper) {
                    displayName = "wallpaper";
                    if ((fileName != null) && (!"".equals(fileName))) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                }
                else if ((fileName == null) || ("".equals(fileName))) {
                    displayName = "image";
                    extension = ".jpg";
                }

                File saveDir;
                // getExternalStoragePublicDirectory exists from API 8; older releases build the
                // same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Emo Wallpapers");
                }
                else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Emo Wallpapers");
                }

                if (!saveDir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    saveDir.mkdirs();
                }

                String saveDirPath = saveDir.getAbsolutePath();

                String newFilePath = null;

                if (saveDirPath != null) {
                    newFilePath = uniqueFileUri(saveDirPath, displayName, extension);
                }
                if (newFilePath != null) {
                    newFileUri = Uri.parse(newFilePath);
                }
                File newFile = null;

                if (newFileUri != null) {
                    newFile = new File(newFileUri.getPath());
                }

                if (newFile != null) {
                    AssetManager assets = getResources().getAssets();

                    try {
                        // openFd throws an IOException for assets stored compressed. Any
                        // IOException here is logged and a partial copy is removed, so no media
                        // row is found for the returned uri.
                        AssetFileDescriptor assetFile = assets.openFd(photoUriStr);
                        copyAssetToFile(assetFile, newFile);
                        // Let the media scanner pick up the new file
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(newFileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        newFile.delete();
                    }
                }
            }
        }
        return newFileUri;
    }

    /**
     * Maps a file to its MediaStore content uri by looking up the row whose DATA column equals the
     * absolute path. If no row exists and the file is on disk, it inserts one. It returns null
     * when neither applies or the insert yields nothing.
     */
    private static Uri findOrInsertMediaUri(Context context, File newFile)
    {
        String newFileName = newFile.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        Uri mediaUri = null;

        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]
            { MediaStore.MediaColumns._ID };
        // An exact match on the absolute path, so the same path string must be used as when the
        // file was written.
        String selection = MediaStore.MediaColumns.DATA + "=? ";
        String[] selectionArgs = new String[]
            { newFileName };
        Cursor query = contentResolver.query(contentUri, projection, selection, selectionArgs, null);

        if (query != null && query.moveToFirst()) {
            final int columnIndex = query.getColumnIndex(MediaStore.MediaColumns._ID);
            final int id = query.getInt(columnIndex);
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            // No row yet, e.g. when the scan requested by saveToGallery has not finished, so a
            // minimal row is inserted directly.
            if (newFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, newFileName);
                mediaUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both the found and not-found branches.
        if (query != null) {
            query.close();
        }
        return mediaUri;
    }

    private static String uniqueFileUri(String dir, String fileName, String extension)
    {
        String newFileName = fileName + extension;
        File newFile = new File(dir, newFileName);
        int val = 0;

        while (newFile.exists()) {
            val++;
            newFileName = fileName + val + extension;
            newFile = new File(dir, newFileName);
        }
        return "file://" + dir + File.separator + newFileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; any IOException is logged and rethrown so
     * saveToGallery can delete the partial file, and both streams are closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetAfd, File newFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];

            in = new BufferedInputStream(assetAfd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(newFile));
            int len;

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Resolves the full-size asset path for a position; an empty array entry yields "", which
     * every caller treats as no photo.
     */
    private String getPhotoPath(int position)
    {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery34026_photo_files);
        String photoUriStr;

        if (!"".equals(photoFiles[position])) {
            photoUriStr = "Gallery34026/gallery_0/" + photoFiles[position];
        } else {
            photoUriStr = "";
        }
        return photoUriStr;
    }

    /**
     * On GINGERBREAD and later, or when WallpaperSupport prefers it, the user picks a handler
     * through setAsImage; otherwise the asset stream goes straight to WallpaperManager.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.prefersChooser())) {
                setAsImage(position);
            }
            else {
                String photoUriStr = getPhotoPath(position);

                if (photoUriStr != "") {
                    try {
                        // Raised before setStream because the WALLPAPER_CHANGED broadcast that the
                        // receiver toasts on follows the write.
                        wallpaperPending = true;
                        InputStream input = this.getResources().getAssets().open(photoUriStr);
                        WallpaperManager.getInstance(this).setStream(input);
                        input.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy to the gallery, resolves its MediaStore uri and offers an ACTION_ATTACH_DATA
     * chooser so another app can set it. If no activity can handle the chooser, it tries
     * WallpaperSupport's alternative and then a direct WallpaperManager write.
     */
    private void setAsImage(int position)
    {
        if (wallpaperEnabled) {
            String photoUriStr = getPhotoPath(position);

            if (photoUriStr != "") {
                // wallpaperEnabled is always true inside this branch, so the copy is named
                // "wallpaper".
                Uri newFileUri = saveToGallery(position, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(newFileUri.getPath()));

                if (mediaUri != null) {

                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // The chooser target receives a content uri, not a file path, so read and
                    // write grants are attached for it.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasAlternative()) {
                            WallpaperSupport.openAlternative(this);
                        }
                        else {
                            try {
                                if (photoUriStr != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream input = this.getResources().getAssets().open(photoUriStr);
                                        WallpaperManager.getInstance(this).setStream(input);
                                        input.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Decodes the menu built in PhotoViewHolder: group 1 starts the wallpaper flow and group 3
     * shares the asset. Handled groups return true even when their feature flag is off.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // The item id is the adapter position. NO_POSITION falls through to super.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // The field carries code 2 to GalleryPermissionListener, and
                        // onRequestPermissionsResult matches the same value.
                        permissionRequestCode = 2;
                        selectedPosition = itemId;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial a rationale dialog comes first; its OK
                            // button issues the request through GalleryPermissionListener.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                GalleryPermissionListener listener = new GalleryPermissionListener(this);
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]
                                    { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        } else {
                            // With permission already granted, the wallpaper flow starts at once.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    return true;

                case 2:
                    // Group 2 is consumed without action; PhotoViewHolder never adds it.
                    return true;

                case 3:
                    if (shareEnabled) {
                        final Intent shareIntent = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;
                        final Intent chooserIntent;
                        if (shareIntent != null) {
                            shareIntent.setType("image/jpeg");
                            String photoUriStr = getPhotoPath(itemId);
                            if (photoUriStr != "") {
                                // The asset path is appended to this app's file provider
                                // authority, so the receiving app reads the image through a
                                // content uri.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev230101.app331698.provider.FileAssetProvider/" + photoUriStr));
                                chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                chooserIntent = null;
                            }
                        }
                        else {
                            chooserIntent = null;
                        }
                        if (chooserIntent != null) {
                            startActivity(chooserIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired to the
        // same lifecycle.
        registerReceiver(wallpaperReceiver, filter);

        if (toolbarLayoutId == -1) {
            toolbarLayoutId = ToolbarLayout.getLayoutId(this);
        }

        this.setToolbarTitle(R.string.Gallery34026_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Fit square thumbnails of about a third of the shorter screen side across the width
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // The count is rounded up when the width is not an exact multiple. For a 1920x1080
            // display: size min(640,360)=360, 1920/360=5, 5 < 5.33 so 6 columns, and the final
            // size is 1920/6=320.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Recomputing from the width makes the columns fill the screen exactly, e.g. 1080 wide
            // gives 3 columns of 360.
            thumbnailSize = display.getWidth() / columnCount;

            // The item count comes from a fixed resource array, so item size changes never resize
            // the RecyclerView.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // The spacing decoration is only added in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout container = findViewById(R.id.contentAdLayout);
        // The ad container may be absent from the layout, in which case findViewById returns null
        // and it is passed to AdManager as is.
        AdManager.loadAd(this, container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Repeats the ad load from onCreate when the base class signals a delayed load.
     */
    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout container = findViewById(R.id.contentAdLayout);
        AdManager.loadAd(this, container);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * A grant for code 2 resumes the wallpaper flow for selectedPosition. A denial, or an empty
     * result from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Looks up the detail activity by class name at run time; if the class does not exist, taps do
     * nothing. Otherwise it passes the tapped position as "index_position" and uses CLEAR_TOP to
     * reuse an existing instance in the back stack.
     */
    @Override
    public final void onResult(int position)
    {
        String photoClassName = "com.mivorio.dev230101.app331698.Gallery34026_Content";
        Class<?> photoClass = null;

        try {
            photoClass = Class.forName(photoClassName);
        } catch (ClassNotFoundException e) {
        }

        if (photoClass != null) {

            Intent photoIntent = new Intent(this, photoClass);
            photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoIntent.putExtra("index_position", position);

            ActivityLauncher.start(this, photoIntent);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery34026_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    /**
     * Supplies the class names the base activity uses to identify this screen's parents.
     */
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    /**
     * Delegates to the shared static checker with the "material" key.
     */
    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    /**
     * The layout provides the recycler and contentAdLayout ids that onCreate looks up.
     */
    @Override
    protected void setContentView()
    {
        this.setContentView(R.layout.photo_index_main);
    }

}
