/*
 * Settings screen with five rows: lock through device admin, notification ringtone, first weekday,
 * renew option and default alarm time. Each row opens a dialog, picker or system screen through
 * one click listener, and the time and ringtone changes are written to default SharedPreferences
 * as strings. refreshSummaries reloads every value from preferences into fields and summary
 * labels; the dialogs read those fields as their current selection, so it must run before any row
 * is opened, as onCreate does.
 */
package com.telrodex.android.nsagenda;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity {

	TextView		lockValueView;
	TextView		ringtoneValueView;
	TextView		weekDayValueView;
	TextView		renewValueView;
	TextView		defaultTimeValueView;
	SharedPreferences prefs;
	AlertDialog		dialog;
	/**
	 * Index of the checked item in the FirstWeekDay array, loaded by refreshSummaries.
	 */
	int				firstWeekDay;
	int				renewOption;
	/**
	 * Last ringtone URI string read from or saved to preferences; pickRingtone needs it to be set.
	 */
	String			ringtoneUri;
	String			ringtoneTitle;
	Uri				ringtoneUriObject;
	/**
	 * Static, and overwritten by isDeviceAdminActive on every call, including calls made with
	 * other contexts.
	 */
	static DevicePolicyManager	devicePolicyManager;
	static ComponentName		adminComponent;
	int				defaultHour;
	int				defaultMinute;
	@SuppressWarnings("unused")
	private final int requestCode=1000;
	Handler			handler = new Handler();
	Runnable		refreshRunnable = new SettingsRefreshRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setLogo(R.drawable.ic_launcher);
		toolbar.setSubtitle(R.string.action_main_settings);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		lockValueView = (TextView) findViewById(R.id.tLockValue);
		ringtoneValueView = (TextView) findViewById(R.id.tRingtoneValue);
		weekDayValueView = (TextView) findViewById(R.id.tWeekDayValue);
		renewValueView = (TextView) findViewById(R.id.tRenewValue);
		defaultTimeValueView = (TextView) findViewById(R.id.tDefaultTimeValue);

		RelativeLayout lockLayout = (RelativeLayout) findViewById(
			R.id.LockLayout
		);
		// Both listeners go on each row; the touch listener only recolors the row and returns
		// false, so the click still fires.
		lockLayout.setOnClickListener(clickListener);
		lockLayout.setOnTouchListener(touchListener);

		RelativeLayout ringtoneLayout = (RelativeLayout) findViewById(
			R.id.RingtoneLayout
		);
		ringtoneLayout.setOnClickListener(clickListener);
		ringtoneLayout.setOnTouchListener(touchListener);

		RelativeLayout weekDayLayout = (RelativeLayout) findViewById(
			R.id.WeekDayLayout
		);
		weekDayLayout.setOnClickListener(clickListener);
		weekDayLayout.setOnTouchListener(touchListener);

		RelativeLayout renewLayout = (RelativeLayout) findViewById(
			R.id.RenewNotifyLayout
		);
		renewLayout.setOnClickListener(clickListener);
		renewLayout.setOnTouchListener(touchListener);

		RelativeLayout defaultTimeLayout = (RelativeLayout) findViewById(
			R.id.DefaultTimeLayout
		);
		defaultTimeLayout.setOnClickListener(clickListener);
		defaultTimeLayout.setOnTouchListener(touchListener);
		refreshSummaries();
	}

	/**
	 * Also stores the admin component and the policy manager into the static fields.
	 */
	public static boolean isDeviceAdminActive(Context context) {
		adminComponent = new ComponentName(
			context,
			MyDeviceAdminReceiver.class
		);
		devicePolicyManager = (DevicePolicyManager)context.getSystemService(
			Context.DEVICE_POLICY_SERVICE
		);
		return devicePolicyManager.isAdminActive(adminComponent);
	}

	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Grey while pressed, white again on release.
				v.setBackgroundColor(0xFFDDDDDD);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundColor(Color.WHITE);
			}
			return false;
		}
	};

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.LockLayout:
				showLockDialog();
				break;
			case R.id.RingtoneLayout:
				pickRingtone();
				break;
			case R.id.WeekDayLayout:
				showWeekDayDialog();
				break;
			case R.id.RenewNotifyLayout:
				showRenewDialog();
				break;
			case R.id.DefaultTimeLayout:
				showTimePicker();
			default:
			}
		}
	};

	/**
	 * Dismisses the last dialog first so it is not left attached to a finishing window.
	 */
	@Override
	public void finish() {
		if ((dialog != null) && (dialog.isShowing())) {
			dialog.dismiss();
		}
		super.finish();
	}

	public void showTimePicker() {
		TimePickerDialog timePicker = new TimePickerDialog(
			this,
			new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					// Confirming the unchanged time writes nothing.
					if (
						(hour == defaultHour) &&
						(minute == defaultMinute)
					) {
						return;
					}
					// Stored as strings because refreshSummaries reads them with getString and
					// Integer.parseInt; 7:05 is saved as 7 and 5.
					prefs.edit().putString("hhDefault", "" + hour).apply();
					prefs.edit().putString("mmDefault", "" + minute).apply();
					refreshSummaries();
				}
			},
			defaultHour,
			defaultMinute,
			DateFormat.is24HourFormat(this.getBaseContext())
			);
		timePicker.show();
	}

	public void pickRingtone() {
		// ringtoneUri comes from refreshSummaries; the current tone is passed as both the existing
		// and the default choice.
		ringtoneUriObject = Uri.parse(ringtoneUri);
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(
			RingtoneManager.EXTRA_RINGTONE_TYPE,
			RingtoneManager.TYPE_NOTIFICATION
		);
		intent.putExtra(
			RingtoneManager.EXTRA_RINGTONE_TITLE,
			"Select Tone"
		);
		// Silent and default entries are hidden, so a concrete tone must be picked.
		intent.putExtra(
			RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
			false
		);
		intent.putExtra(
			RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,
			false
		);
		intent.putExtra(
			RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
			ringtoneUriObject
		);
		intent.putExtra(
			RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
			ringtoneUriObject
		);
		// Request code 5 is matched in onActivityResult to save the picked tone.
		startActivityForResult(intent, 5);
	}

	public void showWeekDayDialog() {
		AlertDialog.Builder dialogBuilder =
			new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.WeekDayTitle);
		// Preselects the stored choice; FirstWeekdayListener receives this activity to act on the
		// selection.
		dialogBuilder.setSingleChoiceItems(
			R.array.FirstWeekDay,
			firstWeekDay,
			new FirstWeekdayListener(this)
		);
		// Kept in the field so finish can dismiss it; each new dialog replaces the previous
		// reference.
		dialog = dialogBuilder.create();
		dialog.show();
	}

	public void showRenewDialog() {
		AlertDialog.Builder dialogBuilder =
			new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.RenewTitle);
		dialogBuilder.setSingleChoiceItems(
			R.array.RenewLabels,
			renewOption,
			new RenewNotifyListener(this)
		);
		dialog = dialogBuilder.create();
		dialog.show();
	}

	public void showLockDialog() {
		AlertDialog.Builder dialogBuilder =
			new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.LockTitle);
		adminComponent = new ComponentName(
			this,
			MyDeviceAdminReceiver.class
		);
		devicePolicyManager = (DevicePolicyManager)getSystemService(
			Context.DEVICE_POLICY_SERVICE
		);
		// Offers only enable when the admin is inactive and only disable when it is active, each
		// through a listener given this activity.
		if (!isDeviceAdminActive(this)) {
			dialogBuilder.setPositiveButton(
				R.string.LockValueEnable,
				new DeviceAdminListener(this)
			);
		}
		else {
			dialogBuilder.setNegativeButton(
				R.string.LockValueDisable,
				new RemoveAdminListener(this)
			);
		}
		dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * Reloads every setting, with defaults when absent: the system notification sound, weekday
	 * index 1, renew index 1 and 9:00. Stored indexes are parsed with Integer.parseInt and used
	 * directly as indexes into the label arrays, so they must be numeric and within the array
	 * sizes.
	 */
	public void refreshSummaries() {
		if (isDeviceAdminActive(this)) {
			lockValueView.setText(R.string.LockValueOn);
		}
		else {
			// When the lock is off, the label adds an explanatory message after the Off text.
			String lockStatus = getResources().getString(R.string.LockValueOff) +
				" " + getResources().getString(R.string.msgLockValueOff);
			lockValueView.setText(lockStatus);
		}
		ringtoneUri = prefs.getString(
			"ringtone",
			"content://settings/system/notification_sound"
		);
		Ringtone ringtone = RingtoneManager.getRingtone(
			this,
			Uri.parse(ringtoneUri)
		);
		ringtoneTitle = ringtone.getTitle(this);
		ringtoneValueView.setText(ringtoneTitle);
		firstWeekDay = Integer.parseInt(
			prefs.getString("firstweekday", "1")
		);
		String[] weekDaysNames = getResources().getStringArray(
			R.array.FirstWeekDay
		);
		weekDayValueView.setText(weekDaysNames[firstWeekDay]);
		renewOption = Integer.parseInt(prefs.getString("renewnotify", "1"));
		String[] renewLabels =
			getResources().getStringArray(R.array.RenewLabels);
		renewValueView.setText(renewLabels[renewOption]);
		String hhDefault = prefs.getString("hhDefault", "9");
		String mmDefault = prefs.getString("mmDefault", "0");
		defaultHour = Integer.parseInt(hhDefault);
		defaultMinute = Integer.parseInt(mmDefault);
		// The defaults 9 and 0 show as 09:00 on a 24 hour device.
		defaultTimeValueView.setText(
			MyApp.formatTime(defaultHour, defaultMinute, this)
		);
	}

	/**
	 * Only successful results are handled; cancelling the ringtone picker keeps the old tone.
	 */
	@Override
	protected void onActivityResult(
			int requestCode,
			int resultCode,
			Intent intent)
	{
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 1 only refreshes the labels.
			case 1:
				refreshSummaries();
				break;
			case 5:
				Uri pickedUri =
					intent.getParcelableExtra(
						RingtoneManager.EXTRA_RINGTONE_PICKED_URI
					);
				// A null picked URI leaves the preference unchanged.
				if (pickedUri != null) {
					ringtoneUri = pickedUri.toString();
					prefs.edit().putString("ringtone", ringtoneUri).apply();
					refreshSummaries();
					break;
				}
				break;
			}
		}
	}
}
