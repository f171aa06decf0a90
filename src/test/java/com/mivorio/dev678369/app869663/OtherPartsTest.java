/*
 * Covers three smaller pieces: CustomCheckboxPreference letting its title wrap, the timing rules
 * of InterstitialHelperBase.showAd for each AdState, and the static audio record kept by
 * AudioServiceReceiver. The interstitial cases use a helper whose ad is always loaded and ready,
 * with its state and showing flag set by the test, and count the runs of one shared Runnable.
 */
package com.mivorio.dev678369.app869663;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.PreferenceViewHolder;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherPartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** An interstitial whose state and showing the test sets. */
    static final class TestInterstitial extends InterstitialHelperBase {
        int state;
        boolean showing;

        @Override protected boolean canShowAd(Activity activity) { return true; }
        @Override protected int getAdState() { return state; }
        @Override protected boolean isAdLoaded() { return true; }
        @Override protected boolean isAdShowing() { return showing; }
        @Override protected boolean isAdReady() { return true; }
        @Override protected void loadAd() {}
    }

    private int runs;
    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    private int showWith(int state, boolean showing) {
        TestInterstitial interstitial = new TestInterstitial();
        interstitial.state = state;
        interstitial.showing = showing;
        // runs is shared by every case, so it is reset before each call.
        runs = 0;
        // showAd's result is expected to equal whether an ad is showing.
        assertEquals(showing, interstitial.showAd(action));
        return runs;
    }

    @Test
    public void theCheckboxTitleMayWrap() {
        PreferenceScreen screen = new PreferenceManager(context).createPreferenceScreen(context);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
        preference.setTitle("A title long enough to need a second line");
        screen.addPreference(preference);

        LinearLayout row = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        row.addView(title);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        assertFalse(title.isSingleLine());

        LinearLayout noTitle = new LinearLayout(context);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(noTitle));
        // A row without a title view is bound without error and keeps no children.
        assertEquals(0, noTitle.getChildCount());
    }

    @Test
    public void anInterstitialRunsTheActionOnceAtTheRightTime() {
        // BEFORE_AD runs the action once whether or not an ad shows; AFTER_CLOSE with no ad
        // showing runs it at once; AFTER_SHOW runs it once the ad is showing.
        assertEquals(1, showWith(AdState.BEFORE_AD, false));
        assertEquals(1, showWith(AdState.BEFORE_AD, true));
        assertEquals(1, showWith(AdState.AFTER_CLOSE, false));
        assertEquals(1, showWith(AdState.AFTER_SHOW, true));

        TestInterstitial closing = new TestInterstitial();
        closing.state = AdState.AFTER_CLOSE;
        closing.showing = true;
        runs = 0;
        closing.showAd(action);
        // Under AFTER_CLOSE, a failure to show does not run the action.
        closing.onAdFailedToShow();
        assertEquals(0, runs);
        closing.onAdClosed();
        // The second close does not run the action again, so the count stays 1.
        closing.onAdClosed();
        assertEquals(1, runs);

        TestInterstitial failing = new TestInterstitial();
        failing.state = AdState.AFTER_CLOSE_OR_FAILURE;
        failing.showing = true;
        runs = 0;
        failing.showAd(action);
        assertEquals(0, runs);
        // AFTER_CLOSE_OR_FAILURE also lets a failure release the action.
        failing.onAdFailedToShow();
        assertEquals(1, runs);
    }

    @Test
    public void thePausedBroadcastRecordsOnlyWhilePaused() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        Parcel parcel = Parcel.obtain();
        // An empty parcel is enough for CREATOR here, and each call returns a new item.
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        assertNotSame(item, AudioItem.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        // The fields are static, so the test sets them directly before each broadcast.
        InterstitialHelperBase.audioPaused = true;
        InterstitialHelperBase.lastAudioItem = item;
        // A Playing broadcast leaves both static fields as they were.
        receiver.onReceive(context, new Intent("").putExtra("", AudioPlayback.PlaybackState.Playing.name()));
        assertTrue(InterstitialHelperBase.audioPaused);
        assertSame(item, InterstitialHelperBase.lastAudioItem);

        // The one extra name holds the state, so the record is whatever it carries besides: none.
        receiver.onReceive(context, new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name()));
        assertFalse(InterstitialHelperBase.audioPaused);
        assertNull(InterstitialHelperBase.lastAudioItem);

        InterstitialHelperBase.lastAudioItem = item;
        // audioPaused is now false, so a second Paused broadcast leaves the record untouched.
        receiver.onReceive(context, new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name()));
        assertSame(item, InterstitialHelperBase.lastAudioItem);
    }
}
