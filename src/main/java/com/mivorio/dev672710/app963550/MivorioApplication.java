/*
 * Keeps a static reference to the running Application so code without a Context can reach it. The
 * reference is null until onCreate has run.
 */
package com.mivorio.dev672710.app963550;

import android.app.Application;

public class MivorioApplication extends Application
{
	private static MivorioApplication instance;

	/**
	 * @return the running application, set when it is created.
	 */
	public static MivorioApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}
}
