/*
 * Base activity that runs a fixed creation sequence through template methods: theme, then the
 * platform's onCreate, then the subclass's content layout, then the title. On resume it reloads
 * the content ad only when the subclass reports that ads apply and are enabled. Subclasses supply
 * the title, layout, theme and ad flags.
 */
package com.mivorio.dev678369.app869663;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, the content layout and the title.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/**---------*
	 | Creation |
	 ==========*/
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// The theme has to be in place before super.onCreate and before any view is inflated, or
		// the layout would be built with the manifest theme.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentLayout();
		setTitle(getActivityTitle());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Both flags must be true; loadContentAd does nothing here, so only subclasses that
		// override it react on resume.
		if (shouldShowAds() && isAdEnabled())
			loadContentAd();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Up returns to the previous screen.
		if (item.getItemId() == android.R.id.home)
		{
			// finish only closes this screen, so whatever lies under it in the back stack shows
			// again and no parent intent is built.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**-----------*
	 | Operations |
	 ============*/
	/**
	 * The action bar of a detail screen: its title and Up.
	 */
	protected void setupToolbar()
	{
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setTitle(getActivityTitle());
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Reloads the content ad; screens with one override it.
	 */
	public void loadContentAd()
	{
	}

	/**
	 * @return the application's screens, relative to the package
	 */
	public String[] getActivityClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected int getThemeStyle()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**---------------------------*
	 | Abstract Methods & Others
	 ==========================*/
	protected abstract String getScreenName();

	protected abstract String getActivityTitle();

	/**
	 * Sets the content view.
	 */
	protected abstract void setContentLayout();

	protected abstract boolean shouldShowAds();

	protected abstract boolean isAdEnabled();

	public static class AdHelper
	{
		/**
		 * @return false for the ad type "none", true for any other
		 */
		public boolean isEnabled(final Activity activity, final String adType)
		{
			// Only the exact lowercase string none disables; null or any other value counts as
			// enabled. The activity argument is not read.
			return !"none".equals(adType);
		}
	}
}
