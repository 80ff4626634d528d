/*
 * The backup screen of the main menu's backup entry. It links the Dropbox account, backs the
 * database up to it, restores the database from it and opens Dropbox, and shows whether the
 * account is linked and when the last backup was made.
 */
package com.telrodex.android.nsagenda;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

public class DBRoulette extends Activity
{
	/**
	 * Assigned in onCreate so other screens can finish this one before they reopen MainActivity.
	 */
	public static Activity activity;

	com.dropbox.client2.a_2 dropboxApi;
	boolean loggedIn;
	ImageView lastBackupImage;

	private Button linkButton;
	private TextView statusView;
	private TextView lastBackupView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dbroulette);
		activity = this;

		dropboxApi = new com.dropbox.client2.a_2(new com.dropbox.client2.android.a_2());

		statusView = (TextView) findViewById(R.id.tDropboxStatus);
		lastBackupView = (TextView) findViewById(R.id.tLastBackup);
		lastBackupImage = (ImageView) findViewById(R.id.imgLastBackup);
		linkButton = (Button) findViewById(R.id.bLink);

		linkButton.setOnClickListener(new DropboxLinkClickListener(this));
		findViewById(R.id.bBackup).setOnClickListener(new BackupClickListener(this));
		findViewById(R.id.bRestore).setOnClickListener(new RestoreClickListener(this));
		findViewById(R.id.bOpenDropbox).setOnClickListener(new DropboxOpenClickListener(this));
	}

	/**
	 * Linking the account returns here, so the screen shows the new state.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		showState();
	}

	void logOut()
	{
		dropboxApi.a().unlink();
		showState();
	}

	/**
	 * Shows the link state and the "lastbackup" date that DropboxBackupTask stores.
	 */
	void showState()
	{
		loggedIn = dropboxApi.a().isLinked();
		statusView.setText(loggedIn ? R.string.lbLinked : R.string.lbNotLinked);
		linkButton.setText(loggedIn ? R.string.btnUnlink : R.string.btnLink);

		String lastBackup = PreferenceManager.getDefaultSharedPreferences(this).getString("lastbackup", "x");
		if (lastBackup.equals("x")) {
			lastBackupImage.setVisibility(View.GONE);
			lastBackupView.setText(R.string.lbNoBackup);
		} else {
			lastBackupImage.setVisibility(View.VISIBLE);
			lastBackupView.setText(getResources().getString(R.string.lbLastBackup) + " "
				+ DateFormat.getDateFormat(this).format(new Date(Long.parseLong(lastBackup))));
		}
	}

	public boolean isPackageInstalled(String packagename)
	{
		return MyApp.isPackageInstalled(this, packagename);
	}
}
