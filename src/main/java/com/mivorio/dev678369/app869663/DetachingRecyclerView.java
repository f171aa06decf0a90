/*
 * RecyclerView that drops its adapter when detached from the window. After the standard detach it
 * swaps in a null adapter, and passing true removes and recycles the current item views.
 */
package com.mivorio.dev678369.app869663;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView
{
    /**-----------*
     | Constructor |
     ============*/
    public DetachingRecyclerView(final Context context)
    {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**----------*
     | Detaching |
     ===========*/
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        swapAdapter(null, true);
    }
}
