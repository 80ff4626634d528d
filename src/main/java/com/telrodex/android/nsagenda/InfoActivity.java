/*
 * Shows the app version from MyApp, an optional download link, and buttons for the store, feedback
 * email and website, each handled by a listener that receives this activity. The running instance
 * is kept in a static field so the widget provider can finish it, and isPackageInstalled answers
 * package lookups through the package manager.
 */
package com.telrodex.android.nsagenda;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class InfoActivity extends Activity {

	public static Activity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		instance = this;
		TextView appVersionView = (TextView) findViewById(R.id.AppVersion);
		appVersionView.setText(
			getResources().getString(R.string.infoVersion) +
				" " + MyApp.appVersion
		);
		TextView downloadView = (TextView) findViewById(R.id.bDownload);
		// MyApp.showDownload is a constant false, so the link is always GONE; its click listener
		// is still attached below.
		if (MyApp.showDownload) {
			downloadView.setVisibility(View.VISIBLE);
		}
		else {
			downloadView.setVisibility(View.GONE);

		}
		downloadView.setOnClickListener(new InfoFullVersionListener(this));
		ImageButton googlePlayButton =
			(ImageButton) findViewById(R.id.bGooglePlay);
		googlePlayButton.setOnClickListener(new InfoGoogleLinkListener(this));
		ImageButton emailButton = (ImageButton) findViewById(R.id.bEmail);
		emailButton.setOnClickListener(new InfoFeedbackEmailListener(this));
		ImageButton webButton = (ImageButton) findViewById(R.id.bWebSite);
		webButton.setOnClickListener(new InfoWebListener(this));
	}

	/**
	 * Returns true only when getPackageInfo returns instead of throwing NameNotFoundException.
	 */
	public boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(
				packagename,
				PackageManager.GET_META_DATA
			);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
}
