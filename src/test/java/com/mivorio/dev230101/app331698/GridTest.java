/*
 * Robolectric tests of the grid screen, each started through Screens.grid so every thumbnail is
 * already delivered. They check the toolbar title and the absence of Up, and one square,
 * 160-pixel-wide thumbnail per index entry. They also check that a tap opens the viewer at the
 * tapped position, that the long-press menu shares the cell's asset through a FileAssetProvider
 * content URI, and that the decoded bitmaps are ARGB_8888.
 */
package com.mivorio.dev230101.app331698;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toolbar;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    @Test
    public void startShowsTitleAndOneSquareThumbnailPerIndexEntry() throws Exception {
        Gallery34026 grid = Screens.grid();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);

        assertEquals("Gallery", ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle().toString());
        // The DISPLAY_HOME_AS_UP bit must be clear: the grid offers no Up.
        assertEquals(0, grid.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        int entries = grid.getResources().getStringArray(R.array.Gallery34026_photo_index_files).length;
        assertEquals(entries, recycler.getAdapter().getItemCount());
        // A child count equal to the item count means every entry is laid out at once, so
        // getChildAt reaches each one.
        assertEquals(entries, recycler.getChildCount());
        for (int c = 0; c < entries; c++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(c).findViewById(R.id.thumbnail);
            assertEquals(160, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            // Equal width and height in the layout params are what make the cell square.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPosition() throws Exception {
        Gallery34026 grid = Screens.grid();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performClick();

        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery34026_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default tells a missing extra apart from position 0.
        assertEquals(1, started.getIntExtra("index_position", -1));
        Gallery34026_Content viewer = Robolectric.buildActivity(Gallery34026_Content.class, started).setup().get();
        // Building the viewer from the started intent shows that it reads index_position and pages
        // to that item.
        assertEquals(1, viewer.pager.getCurrentItem());
    }

    @Test
    public void longPressMenuSharesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery34026 grid = Screens.grid();
        ContextMenuBuilder menu = new ContextMenuBuilder(grid);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2).createContextMenu(menu);

        assertEquals("Photo", menu.getHeaderTitle().toString());
        // The menu has two items. The first is in group 1; the second, in group 3 with item id 2,
        // is the one that shares.
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(2, menu.getItem(1).getItemId());

        grid.onContextItemSelected(menu.getItem(1));
        Intent send = Screens.chosen(grid, "Share using", Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        // Cell 2 maps to photo_3.jpg, so asset names count from 1 while positions count from 0.
        // ShareTest's viewer at position 0 uses photo_1.jpg in the same way.
        assertEquals(Uri.parse("content://com.mivorio.dev230101.app331698.provider.FileAssetProvider/Gallery34026/gallery_0/photo_3.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void glideDecodesThePhotosAsTheGlideModuleAsks() throws Exception {
        ImageView thumbnail = (ImageView) ((RecyclerView) Screens.grid().findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.thumbnail);
        // The bitmap's config shows the decode format that the app's Glide settings request.
        assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
    }
}
