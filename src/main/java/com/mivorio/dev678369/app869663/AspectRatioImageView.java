/*
 * Sizes an ImageView to its drawable's proportions while measuring. The constructor reads flags
 * saying which axes to fit, an optional ancestor id and two scale ratios. onMeasure takes the
 * space the parent offers minus padding, may shrink it to the scaled size of that ancestor, and
 * turns the drawable's intrinsic size into exact specs for ImageView. It falls back to ImageView's
 * own measuring when there is no drawable, no intrinsic size, or no limit on the axis to fit.
 */
package com.mivorio.dev678369.app869663;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that sizes itself from the drawable's aspect ratio, fitting width, height or both.
 *
 * If a ratio parent is set and at least one of the ratios is != 1.0, the available size is limited
 * by that ancestor's size multiplied by the ratios.
 */
public class AspectRatioImageView extends ImageView
{
	/**
	 * Set from bit 1 of attribute 0; the width spec is kept and the height follows the drawable's
	 * proportions.
	 */
	private final boolean fitWidth;
	private final boolean fitHeight;
	/**
	 * Id of the ancestor whose size caps the space; -1 when the attribute is absent, which turns
	 * the cap off.
	 */
	private final int ratioParentId;
	private final double widthRatio;
	private final double heightRatio;

	/* ------------
	Constructors
	--------------*/
	public AspectRatioImageView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);

		final TypedArray a = context.obtainStyledAttributes(attrs, ViewAttributes.Styleable.AspectRatioImageView, defStyle, 0);
		// Attribute 0 is a flag set: 1 fits width, 2 fits height, 3 both, since 3 & 1 == 1 and 3 &
		// 2 == 2.
		fitWidth = ((a.getInt(0, 0) & 1) == 1);
		fitHeight = ((a.getInt(0, 0) & 2) == 2);
		ratioParentId = a.getResourceId(2, -1);
		widthRatio = a.getFloat(3, 1.0f);
		heightRatio = a.getFloat(1, 1.0f);
		// Every value must be read before recycle, which hands the array back for reuse.
		a.recycle();
	}

	/* ----------------
	OnMeasure Override
	------------------*/
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int origWidth = getPaddingLeft() + getPaddingRight();
		int origHeight = getPaddingTop() + getPaddingBottom();
		// Space left for the drawable once padding is taken off. It goes negative when the padding
		// exceeds the spec size. An UNSPECIFIED axis, as in a scrolling container, has no limit.
		double maxWidth = (widthSpecMode == MeasureSpec.UNSPECIFIED) ? Double.POSITIVE_INFINITY : widthSpecSize - origWidth;
		double maxHeight = (heightSpecMode == MeasureSpec.UNSPECIFIED) ? Double.POSITIVE_INFINITY : heightSpecSize - origHeight;

		// With both ratios at 1.0 the ancestor search is skipped even when an id is set.
		if ((ratioParentId != -1) && ((widthRatio != 1.0f) || (heightRatio != 1.0f)))
		{
			// Walks up the ancestors and stops at the first one whose id matches.
			View parentView = (View)getParent();
			while (parentView != null)
			{
				double ratioParentWidth;
				double ratioParentHeight;
				if (parentView.getId() == ratioParentId)
				{
					ViewGroup.LayoutParams params = parentView.getLayoutParams();
					if (params != null)
					{
						// A positive fixed layout width wins; MATCH_PARENT and WRAP_CONTENT are
						// negative, so the ancestor's last measured width is used. Example: width
						// 800, ratio 0.5, padding 20 gives a cap of 380.
						if (params.width > 0)
							ratioParentWidth = (params.width * widthRatio) - origWidth;
						else
							ratioParentWidth = (parentView.getMeasuredWidth() * widthRatio) - origWidth;
						if (params.height > 0)
							ratioParentHeight = (params.height * heightRatio) - origHeight;
						else
							ratioParentHeight = (parentView.getMeasuredHeight() * heightRatio) - origHeight;
						// The cap only lowers the limit, and a result of zero or less is ignored.
						if ((ratioParentWidth > 0.0) && (maxWidth > ratioParentWidth))
							maxWidth = ratioParentWidth;
						if ((ratioParentHeight > 0.0) && (maxHeight > ratioParentHeight))
							maxHeight = ratioParentHeight;
					}
					// Searching stops at the first match, even when it has no layout params.
					break;
				}
				parentView = (View)parentView.getParent();
			}
		}

		final Drawable d = getDrawable();
		if (d != null)
		{
			if (fitWidth && fitHeight)
			{
				double intrinsicWidth = d.getIntrinsicWidth();
				double intrinsicHeight = d.getIntrinsicHeight();
				// Drawables with no intrinsic size report -1, and with both axes unlimited
				// nothing scales them, so measuring falls back to ImageView.
				if ((intrinsicWidth > 0.0) && (intrinsicHeight > 0.0) && !(Double.isInfinite(maxWidth) && Double.isInfinite(maxHeight)))
				{
					// The smaller scale keeps the drawable inside both limits. Example: limits
					// 300x400, drawable 100x200 give scales 3 and 2, so 2 is used and the content
					// is 200x400. An unlimited axis gives an infinite scale, so min picks the
					// other one.
					final double ratio = Math.min(Math.abs(maxWidth / intrinsicWidth), Math.abs(maxHeight / intrinsicHeight));
					// Adding 0.5 before the int cast rounds a non-negative size to the nearest
					// pixel.
					origWidth += (int) ((intrinsicWidth * ratio) + 0.5);
					origHeight += (int) ((intrinsicHeight * ratio) + 0.5);
					super.onMeasure(MeasureSpec.makeMeasureSpec(origWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(origHeight, MeasureSpec.EXACTLY));
				}
				else
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
			else if (fitWidth)
			{
				double intrinsicWidth = d.getIntrinsicWidth();
				if ((intrinsicWidth > 0.0) && !Double.isInfinite(maxWidth))
				{
					double intrinsicHeight = d.getIntrinsicHeight();
					// Example: width limit 300, drawable 100x50 gives a height of 150 plus
					// vertical padding; the width spec passes through unchanged.
					origHeight += (int) (((maxWidth * intrinsicHeight) / intrinsicWidth) + 0.5);
					super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(origHeight, MeasureSpec.EXACTLY));
				}
				else
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
			else if (fitHeight)
			{
				double intrinsicHeight = d.getIntrinsicHeight();
				if ((intrinsicHeight > 0.0) && !Double.isInfinite(maxHeight))
				{
					double intrinsicWidth = d.getIntrinsicWidth();
					origWidth += (int) (((maxHeight * intrinsicWidth) / intrinsicHeight) + 0.5);
					// Mirrors the width case: the width comes from the height limit times width
					// over height.
					super.onMeasure(MeasureSpec.makeMeasureSpec(origWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
				}
				else
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
			else
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
