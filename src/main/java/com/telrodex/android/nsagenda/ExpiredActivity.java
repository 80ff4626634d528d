/*
 * The trial-expired screen that MainActivity opens when a trial build's licence check fails. Its
 * buttons close it, send feedback, open the full version, the store and web pages, or the backup.
 */
package com.telrodex.android.nsagenda;

import android.app.Activity;
import android.os.Bundle;

public class ExpiredActivity extends Activity
{
	/**
	 * Assigned in onCreate so other screens can finish this one before they reopen MainActivity.
	 */
	public static Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expired);
		activity = this;

		findViewById(R.id.bClose).setOnClickListener(new ExpiredCloseListener(this));
		findViewById(R.id.bEmail).setOnClickListener(new ExpiredFeedbackEmailListener(this));
		findViewById(R.id.bDownload).setOnClickListener(new ExpiredFullVersionListener(this));
		findViewById(R.id.bGooglePlay).setOnClickListener(new ExpiredGoogleLinkListener(this));
		findViewById(R.id.bWebSite).setOnClickListener(new ExpiredInfoWebListener(this));
		findViewById(R.id.bBackup).setOnClickListener(new ExpiredRouletteListener(this));
	}

	public boolean isPackageInstalled(String packagename)
	{
		return MyApp.isPackageInstalled(this, packagename);
	}
}
