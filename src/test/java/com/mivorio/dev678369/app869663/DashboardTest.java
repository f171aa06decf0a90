package com.mivorio.dev678369.app869663;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherListsTheGallery() {
        MivorioDashboardActivity dashboard = Robolectric.setupActivity(MivorioDashboardActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView screens = (RecyclerView) dashboard.findViewById(R.id.dashboard_recycler);
        assertEquals(1, screens.getChildCount());
        assertEquals("Photo Gallery", ((TextView) screens.getChildAt(0)).getText().toString());
    }
}
