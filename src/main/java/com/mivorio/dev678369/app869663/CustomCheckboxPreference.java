/*
 * Checkbox preference whose title can wrap over several lines. After the standard binding, it
 * finds the title TextView in the bound row and turns single-line mode off. The constructors only
 * forward to CheckBoxPreference.
 */
package com.mivorio.dev678369.app869663;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomCheckboxPreference extends CheckBoxPreference
{
    /**-----------*
     | Constructor |
     ============*/
    public CustomCheckboxPreference(final Context context)
    {
        super(context);
    }

    public CustomCheckboxPreference(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomCheckboxPreference(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public CustomCheckboxPreference(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**----------------*
     | Bind Preference |
     =================*/
    @Override
    public final void onBindViewHolder(final PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);

        // The superclass binding must run first so the row holds its title view. A layout without
        // android.R.id.title gives null and leaves the row unchanged.
        final TextView titleView = (TextView)holder.findViewById(android.R.id.title);
        if (titleView != null)
            titleView.setSingleLine(false);
    }
}
