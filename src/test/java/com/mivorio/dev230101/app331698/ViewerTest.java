/*
 * Checks the photo viewer Gallery34026_Content, which Screens.viewer opens at a given position.
 * Each test reaches a page's views through the pager adapter's fragments list via page. The tests
 * check the photo, title and caption a page shows, and whether the caption toggle survives a
 * recreate. They also check up navigation to the grid and which entries the toolbar and long-press
 * menus offer.
 */
package com.mivorio.dev230101.app331698;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * The entry's get() result is dereferenced directly, so the fragment for that position must
     * exist when this is called.
     */
    private static View page(Gallery34026_Content viewer, int position) {
        return viewer.pagerAdapter.fragments.get(position).get().getView();
    }

    @Test
    public void pageShowsItsPhotoTitleAndCaptionSwipesAndGoesUpToTheGrid() throws Exception {
        final Gallery34026_Content viewer = Screens.viewer(2).get();
        // Waits until the ImageView on page 2 has a drawable, because the assertions below read
        // its bitmap.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) page(viewer, 2).findViewById(R.id.photo)).getDrawable() != null;
            }
        });
        View page = page(viewer, 2);
        assertEquals(160, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap().getWidth());
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A blue photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // The caption already holds its text while hidden, so hiding it is done by visibility
        // alone.
        assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());

        // Page 3's title is read right after the switch, with no idle, so its fragment view must
        // already exist by then.
        viewer.pager.setCurrentItem(3);
        assertEquals("Orange", ((TextView) page(viewer, 3).findViewById(R.id.title)).getText().toString());

        // Masking with DISPLAY_HOME_AS_UP checks only that flag and ignores the other display
        // options.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, viewer.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);
        // The up arrow is found as an ImageButton child of the toolbar. Every such child is
        // clicked, so any other image button in the toolbar would be pressed too.
        for (int c = 0; c < toolbar.getChildCount(); c++) {
            if (toolbar.getChildAt(c) instanceof ImageButton) {
                toolbar.getChildAt(c).performClick();
            }
        }
        // Up must both start the grid activity Gallery34026 and finish the viewer. If nothing was
        // started, getNextStartedActivity returns null, and the next line fails with
        // NullPointerException.
        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery34026.class.getName(), up.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void captionStateSurvivesARecreate() {
        ActivityController<Gallery34026_Content> controller = Screens.viewer(0);
        // Each pass toggles captions once: first from hidden to VISIBLE, then back to GONE. After
        // each toggle the pass checks the current page, page 0 of a recreated activity, and page 3
        // after a jump.
        for (int visibility : new int[] {View.VISIBLE, View.GONE}) {
            controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
            assertEquals(visibility, page(controller.get(), 0).findViewById(R.id.caption).getVisibility());

            // recreate() rebuilds the activity through the same controller, so the next pass's
            // controller.get() toggles on the rebuilt instance.
            Gallery34026_Content recreated = controller.recreate().get();
            assertEquals(visibility, page(recreated, 0).findViewById(R.id.caption).getVisibility());
            // false skips smooth scrolling so the page switch happens at once. Page 3 shows that
            // pages created after the recreate follow the state too.
            recreated.pager.setCurrentItem(3, false);
            assertEquals(visibility, page(recreated, 3).findViewById(R.id.caption).getVisibility());
            // Returning to page 0 lets the next pass's page(controller.get(), 0) read that page
            // again.
            recreated.pager.setCurrentItem(0, false);
        }
    }

    @Test
    public void menusOfferWallpaperAndShareButNoCaptions() throws Exception {
        Gallery34026_Content viewer = Screens.viewer(1).get();
        // Idling the main looper runs posted work, such as filling the toolbar menu, before the
        // menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu options = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
        assertNull(options.findItem(R.id.captions));
        assertNotNull(options.findItem(R.id.set_as_wallpaper));
        // requiresActionButton is true only for an item that is always shown on the bar, never in
        // the overflow.
        assertTrue(((MenuItemImpl) options.findItem(R.id.share)).requiresActionButton());

        // createContextMenu fills this builder the way a long press would, so its header, items
        // and groups can be checked.
        ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
        page(viewer, 1).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        // The groups are 1 and 3. WallpaperTest shows group 3 alone once wallpaper is disallowed,
        // so group 1 is the wallpaper entry.
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(3, menu.getItem(1).getGroupId());
    }
}
