/*
 * Publishes the running application through a static field, so helpers without a Context can reach
 * it once onCreate has set it.
 */
package com.mivorio.dev678369.app869663;

import android.app.Application;

public class MivorioApplication extends Application
{
	private static MivorioApplication instance;

	/**---------*
	 | Creation |
	 ==========*/
	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	/**
	 * @return the running application, or null before it is created
	 */
	public static MivorioApplication getInstance()
	{
		return instance;
	}
}
