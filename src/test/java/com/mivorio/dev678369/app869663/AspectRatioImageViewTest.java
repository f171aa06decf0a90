/*
 * Checks how AspectRatioImageView sizes itself for a 200x100 drawable under different measure
 * modes, with padding, with a ratio parent, and with a drawable that has no intrinsic size. Each
 * case builds the view from an attribute set and compares the measured width and height.
 */
package com.mivorio.dev678369.app869663;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private AspectRatioImageView view(String fit, String widthRatio) {
        // The ratio parent id is used by aRatioParentTightensTheLimit, which places the view
        // inside a FrameLayout carrying that id.
        Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectFit, fit);
        if (widthRatio != null) {
            attributes.addAttribute(R.attr.aspectWidthRatio, widthRatio).addAttribute(R.attr.aspectRatioParent, "@id/photo_page");
        }
        AspectRatioImageView view = new AspectRatioImageView(context, attributes.build());
        ShapeDrawable drawable = new ShapeDrawable();
        // A 2:1 intrinsic size, so every expected height is half the width.
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        return view;
    }

    private static void measure(AspectRatioImageView view, int widthMode, int heightMode, int width, int height) {
        // Both specs always carry 300; only the modes differ between cases.
        view.measure(MeasureSpec.makeMeasureSpec(300, widthMode), MeasureSpec.makeMeasureSpec(300, heightMode));
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }

    @Test
    public void fitsByTheTighterAxisAndAddsPaddingBack() {
        // Both axes allow 300; for a 2:1 image the width is the tighter one, giving 300x150.
        measure(view("width|height", null), MeasureSpec.AT_MOST, MeasureSpec.AT_MOST, 300, 150);

        AspectRatioImageView padded = view("width|height", null);
        padded.setPadding(10, 10, 10, 10);
        // 280x280 is left for the drawable: 280x140, plus the padding.
        measure(padded, MeasureSpec.AT_MOST, MeasureSpec.AT_MOST, 300, 160);

        // A vertical scroller measures the height UNSPECIFIED with size 0: only the width limits.
        AspectRatioImageView scrolled = view("width|height", null);
        scrolled.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Only the width of 300 limits, so the height is 300 / 2 = 150.
        assertEquals(150, scrolled.getMeasuredHeight());
    }

    @Test
    public void fitWidthOrHeightFollowsTheOneLimit() {
        measure(view("width", null), MeasureSpec.EXACTLY, MeasureSpec.AT_MOST, 300, 150);
        // Fit height follows only the exact height of 300: the width becomes 300 * 2 = 600, past
        // the 300 the width spec allowed.
        measure(view("height", null), MeasureSpec.AT_MOST, MeasureSpec.EXACTLY, 600, 300);
    }

    @Test
    public void aRatioParentTightensTheLimit() {
        AspectRatioImageView view = view("width|height", "0.5");
        FrameLayout page = new FrameLayout(context);
        page.setId(R.id.photo_page);
        page.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        page.addView(view);
        // 400 * 0.5 = 200 wide at most.
        measure(view, MeasureSpec.AT_MOST, MeasureSpec.AT_MOST, 200, 100);
    }

    @Test
    public void aDrawableWithoutSizeFallsBackToImageView() {
        AspectRatioImageView view = view("width|height", null);
        view.setImageDrawable(new ColorDrawable(0xFF000000));
        // ColorDrawable has no intrinsic size, so the plain ImageView measurement applies and the
        // exact specs give 300x300.
        measure(view, MeasureSpec.EXACTLY, MeasureSpec.EXACTLY, 300, 300);
    }
}
