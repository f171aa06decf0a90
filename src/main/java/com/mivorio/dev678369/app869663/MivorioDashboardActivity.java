/*
 * Fills the base class's template methods with constants for the launcher: title from app_name,
 * ads requested but not enabled, action bar hidden, content ad present.
 */
package com.mivorio.dev678369.app869663;

/**
 * The launcher: the dashboard that lists the application's screens.
 */
public class MivorioDashboardActivity extends DashboardActivity
{
	@Override
	protected String getScreenName()
	{
		return "Dashboard";
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.app_name);
	}

	@Override
	protected boolean shouldShowAds()
	{
		return true;
	}

	@Override
	protected boolean isAdEnabled()
	{
		// With this false, the check in MivorioActivity.onResume never calls loadContentAd.
		return false;
	}

	@Override
	protected boolean shouldHideActionBar()
	{
		return true;
	}

	@Override
	protected boolean hasContentAd()
	{
		return true;
	}
}
