/*
 * Lists every entry of getActivityClassNames in a grid. The adapter turns each relative name into
 * a full class name, shows that activity's label from the package manager, and on tap hands an
 * explicit intent to Navigator, so the interstitial helper decides when the screen starts.
 */
package com.mivorio.dev678369.app869663;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the application's screens as a grid; tapping an entry opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity
{
	private static final int COLUMN_COUNT = 2;

	/**---------*
	 | Creation |
	 ==========*/
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// super.onCreate calls setContentLayout, so the recycler can be looked up only after this
		// line.
		super.onCreate(savedInstanceState);

		final RecyclerView recyclerView = findViewById(R.id.dashboard_recycler);
		// COLUMN_COUNT is only the requested count; DashboardTest shows a wide sw600dp screen
		// ending up with 3.
		recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMN_COUNT));
		recyclerView.setAdapter(new ScreenAdapter(getActivityClassNames()));
	}

	@Override
	protected void setContentLayout()
	{
		setContentView(R.layout.dashboard_main);
	}

	/**-----------------------*
	 | Internal Functionality |
	 ========================*/
	private String getScreenTitle(final String className)
	{
		final PackageManager packageManager = getPackageManager();
		try
		{
			// The label comes from the activity's manifest entry; a name with no such entry falls
			// back to the class name itself.
			return packageManager.getActivityInfo(new ComponentName(this, className), 0).loadLabel(packageManager).toString();
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			return className;
		}
	}

	private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		private final String[] classNames;

		ScreenAdapter(final String[] classNames)
		{
			this.classNames = classNames;
		}

		@Override
		public int getItemCount()
		{
			return classNames.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
		{
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
			return new RecyclerView.ViewHolder(view)
			{
			};
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
		{
			// Example: entry Gallery184997 becomes the package name plus .Gallery184997, the full
			// name both getActivityInfo and the intent need. The entry layout's root must be a
			// TextView for the cast below.
			final String className = getPackageName() + "." + classNames[position];
			((TextView)holder.itemView).setText(getScreenTitle(className));
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View view)
				{
					Navigator.open(MivorioRecyclerActivity.this, new Intent().setClassName(MivorioRecyclerActivity.this, className));
				}
			});
		}
	}
}
