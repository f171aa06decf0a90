package com.mivorio.dev678369.app869663;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
	/**
	 * The caller's requested count. Computed counts go to the superclass alone, so each attach
	 * searches from the request.
	 */
	protected int spanCount;
	protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

	/**-----------*
	 | Constructor |
	 ============*/
	public ColumnGridLayoutManager(final Context context, final int spanCount)
	{
		super(context, spanCount);
	}

	/**-----------*
	 | Operations |
	 ============*/
	@Override
	public void setSpanCount(final int spanCount)
	{
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}

	@Override
	public void onAttachedToWindow(final RecyclerView recyclerView)
	{
		super.onAttachedToWindow(recyclerView);
		recyclerViewRef = new WeakReference<>(recyclerView);

		// The result is not stored as the request, so a later reattach starts again from the request.
		final int spanCount = computeSpanCount(this.spanCount);
		super.setSpanCount(spanCount);
	}

	@Override
	public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler)
	{
		super.onDetachedFromWindow(view, recycler);
		recyclerViewRef = new WeakReference<>(null);
	}

	/**-----------------------*
	 | Internal Functionality |
	 ========================*/
	protected final int computeSpanCount(final int spanCount)
	{
		final RecyclerView recyclerView = recyclerViewRef.get();
		if (recyclerView == null)
			return spanCount;

		// Width 0 means not laid out yet. A one-shot listener retries after layout, and the
		// current count is kept for now.
		if (recyclerView.getWidth() == 0)
		{
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanRefreshListener(recyclerView));
			return spanCount;
		}

		final Context context = recyclerView.getContext();
		int newSpanCount;

		if (DeviceUtils.isTablet(context))
		{
			int currentSpanCount = spanCount;
			final int measure = recyclerView.getWidth();
			int lastDifferenceMeasureWith = Integer.MAX_VALUE;
			int minimumDifferenceMeasureWith = Integer.MAX_VALUE;

			// try the requested span count and at most 8 more columns
			final int maximumSpanCount = spanCount + 8;
			// target column width for the requested span count
			final int standardMeasureWith = (DeviceUtils.getReferenceWidth(context) / spanCount);

			newSpanCount = spanCount;

			while (currentSpanCount <= maximumSpanCount)
			{
				// see the difference between 'standardMeasureWith' and 'measure'
				int differenceMeasureWith = Math.abs(measure / currentSpanCount - standardMeasureWith);

				// if a difference is lower -> it's better than previous... remember it.
				if (differenceMeasureWith < minimumDifferenceMeasureWith)
				{
					minimumDifferenceMeasureWith = differenceMeasureWith;
					newSpanCount = currentSpanCount;
				}
				// there is no need to continue while the difference is getting bigger and bigger
				else if (differenceMeasureWith > lastDifferenceMeasureWith)
					break;

				lastDifferenceMeasureWith = differenceMeasureWith;
				currentSpanCount++;
			}
		}
		else
		{
			// Non-tablets keep the requested count.
			newSpanCount = spanCount;
		}

		return newSpanCount;
	}

	protected final class SpanRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private RecyclerView recyclerView;

		/**---------*
		 | Creation |
		 ==========*/
		public SpanRefreshListener(final RecyclerView recyclerView)
		{
			this.recyclerView = recyclerView;
		}

		/**-----------*
		 | Operations |
		 ============*/
		@Override
		public final void onGlobalLayout()
		{
			// Removed first so each deferral recomputes only once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			else
				recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

			final int spanCount = computeSpanCount(ColumnGridLayoutManager.this.spanCount);
			ColumnGridLayoutManager.super.setSpanCount(spanCount);
		}
	}
}
