/*
 * Drives the photo viewer activity Gallery184997_Content in Robolectric, opened at the position
 * passed as the index_position extra. openViewer builds and sets up the activity and drains the
 * main looper. currentPage reaches the view of the fragment the pager shows; SharePhotoTest and
 * WallpaperTest reuse both helpers. The first test checks the chosen page's texts and image. It
 * then checks that the captions menu item hides titles and captions on the current page, a
 * neighbouring page, the page after recreation and pages built later. The second test checks the
 * defaults when the position is -1.
 */
package com.mivorio.dev678369.app869663;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * setup takes the activity through create, start, resume and visible. The idle then runs the
     * tasks posted to the main looper, so the pager's pages exist before a caller looks at them.
     */
    static ActivityController<Gallery184997_Content> openViewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery184997_Content.class)
                .putExtra("index_position", position);
        ActivityController<Gallery184997_Content> controller = Robolectric.buildActivity(Gallery184997_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static View currentPage(Gallery184997_Content viewer) {
        // The tests rely on instantiateItem returning the fragment already live at the current
        // position, whose view is that page's layout. The cast assumes every page is a
        // PhotoViewerFragment.
        return ((PhotoViewerFragment) viewer.photoAdapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem())).getView();
    }

    @Test
    public void viewerShowsTheChosenPhotoAndCaptionsFollowTheToggle() throws Exception {
        ActivityController<Gallery184997_Content> controller = openViewer(1);
        Gallery184997_Content viewer = controller.get();
        assertEquals(4, viewer.photoAdapter.getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        View page = currentPage(viewer);
        TextView title = (TextView) page.findViewById(R.id.photo_title);
        TextView caption = (TextView) page.findViewById(R.id.photo_caption);
        assertEquals("Green", title.getText().toString());
        assertEquals("A green placeholder photo", caption.getText().toString());
        AspectRatioImageView photo = (AspectRatioImageView) page.findViewById(R.id.photo);
        GalleryIndexTest.waitFor(photo);
        assertNotNull(photo.getDrawable());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, caption.getVisibility());
        // A page that is live but not current follows too.
        assertEquals(View.GONE, ((PhotoViewerFragment) viewer.photoAdapter.instantiateItem(viewer.pager, 2))
                .getView().findViewById(R.id.photo_caption).getVisibility());

        // recreate rebuilds the activity as a configuration change does, which leaves the old
        // viewer and page stale, so both are fetched again. The hidden captions must carry over to
        // the new pages.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        viewer = controller.get();
        page = currentPage(viewer);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.photo_title).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.photo_caption).getVisibility());

        // Pages built later follow the state.
        viewer.pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, currentPage(viewer).findViewById(R.id.photo_caption).getVisibility());
    }

    @Test
    public void aMissingPositionStartsAtTheFirstPhotoWithThePinnedTheme() {
        Gallery184997_Content viewer = openViewer(-1).get();
        assertEquals(0, viewer.pager.getCurrentItem());
        assertEquals("Red", ((TextView) currentPage(viewer).findViewById(R.id.photo_title)).getText().toString());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeStyle());
        // 16dp between pages, at the default mdpi.
        assertEquals(16, viewer.pager.getPageMargin());
    }
}
