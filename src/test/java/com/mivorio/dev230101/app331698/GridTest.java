package com.mivorio.dev230101.app331698;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /** Idles the main looper until Glide has delivered every thumbnail of the grid. */
    static RecyclerView loadedGrid(Gallery34026 grid) throws InterruptedException {
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = recycler.getChildCount() > 0;
            for (int c = 0; c < recycler.getChildCount(); c++) {
                loaded &= ((ImageView) recycler.getChildAt(c).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (loaded) {
                break;
            }
            Thread.sleep(20);
        }
        return recycler;
    }

    @Test
    public void startShowsTitleAndOneSquareThumbnailPerIndexEntry() throws Exception {
        Gallery34026 grid = Robolectric.buildActivity(Gallery34026.class).setup().get();
        RecyclerView recycler = loadedGrid(grid);

        assertEquals("Gallery", ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle().toString());
        String[] entries = grid.getResources().getStringArray(R.array.Gallery34026_photo_index_files);
        assertEquals(entries.length, recycler.getAdapter().getItemCount());
        assertEquals(entries.length, recycler.getChildCount());
        for (int c = 0; c < recycler.getChildCount(); c++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(c).findViewById(R.id.thumbnail);
            BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
            assertNotNull(drawable);
            assertEquals(160, drawable.getBitmap().getWidth());
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
        }
    }
}
