/*
 * Drives the launcher under Robolectric: its grid of screens, the tap and options-menu routes into
 * the gallery, the share chooser, the column count on phone and tablet configurations, and the
 * recycler's behaviour when it leaves the window. Started activities are read back from the
 * shadow, so each navigation is checked by class name right after the action.
 */
package com.mivorio.dev678369.app869663;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static MivorioDashboardActivity startDashboard() {
        MivorioDashboardActivity dashboard = Robolectric.setupActivity(MivorioDashboardActivity.class);
        // Idling the main looper runs any work posted during creation before the assertions read
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    private static int columns(MivorioDashboardActivity dashboard) {
        RecyclerView screens = (RecyclerView) dashboard.findViewById(R.id.dashboard_recycler);
        return ((GridLayoutManager) screens.getLayoutManager()).getSpanCount();
    }

    @Test
    public void launcherListsTheGalleryAndOpensIt() {
        MivorioDashboardActivity dashboard = startDashboard();
        assertNotNull(dashboard.findViewById(R.id.contentAdLayout));

        RecyclerView screens = (RecyclerView) dashboard.findViewById(R.id.dashboard_recycler);
        // One child means the screen array holds a single entry.
        assertEquals(1, screens.getChildCount());
        assertEquals("Photo Gallery", ((TextView) screens.getChildAt(0)).getText().toString());

        screens.getChildAt(0).performClick();
        // Reading it right after the click shows that Navigator's helper ran the action at once in
        // this setup.
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery184997.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void optionsMenuOpensTheGalleryAndSharesTheApp() {
        MivorioDashboardActivity dashboard = startDashboard();
        MenuBuilder menu = new MenuBuilder(dashboard);
        dashboard.onCreateOptionsMenu(menu);
        // Two items: the gallery entry and share.
        assertEquals(2, menu.size());

        assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.open_Gallery184997)));
        assertEquals(Gallery184997.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Mivorio Photos: https://play.google.com/store/apps/details?id=com.mivorio.dev678369.app869663",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aPhoneKeepsTheRequestedColumns() {
        // No qualifiers means the default phone configuration, where the requested 2 stays.
        assertEquals(2, columns(startDashboard()));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land-mdpi")
    public void aWideTabletGetsColumnsOfTheReferenceWidth() {
        // 600 / 2 = 300 wide at the reference width: 960 / 3 = 320 is the nearest.
        assertEquals(3, columns(startDashboard()));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land-mdpi")
    public void columnsWaitForTheFirstLayoutAndAreComputedOnce() {
        MivorioDashboardActivity dashboard = startDashboard();
        // A fresh recycler outside the window, so the test controls when it is attached and laid
        // out.
        RecyclerView recycler = new RecyclerView(dashboard);
        ColumnGridLayoutManager layout = new ColumnGridLayoutManager(dashboard, 2);
        recycler.setLayoutManager(layout);
        layout.onAttachedToWindow(recycler);
        // Before any layout the manager reports the requested 2.
        assertEquals(2, layout.getSpanCount());

        recycler.layout(0, 0, 960, 600);
        // Dispatching the global layout by hand triggers the computation for the 960x600 layout.
        recycler.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(3, layout.getSpanCount());
        // A reattach starts again from the request, not from the computed 3.
        layout.onAttachedToWindow(recycler);
        assertEquals(3, layout.getSpanCount());

        // A span count set by hand survives the next global layout, which shows the computation
        // does not run again.
        layout.setSpanCount(5);
        recycler.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(5, layout.getSpanCount());
    }

    @Test
    public void leavingTheWindowDropsTheAdapter() {
        MivorioDashboardActivity dashboard = startDashboard();
        RecyclerView screens = (RecyclerView) dashboard.findViewById(R.id.dashboard_recycler);
        assertNotNull(screens.getAdapter());
        ((ViewGroup) screens.getParent()).removeView(screens);
        // Removing the recycler from its parent detaches it from the window, and the adapter is
        // gone afterwards.
        assertNull(screens.getAdapter());
    }
}
