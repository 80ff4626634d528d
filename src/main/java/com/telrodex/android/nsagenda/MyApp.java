/*
 * Application subclass plus static helpers shared by the screens. onCreate loads the installed
 * version name into appVersion once per process, and the Build values and flags are read directly
 * by other classes. The helpers turn calendar indexes into localized month and weekday names,
 * format an alarm time and the time left until it, build the CREATE TABLE statements for the
 * reminder and repeat tables, test whether a weekday falls in a month's first week, and query the
 * package manager.
 */
package com.telrodex.android.nsagenda;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyApp extends Application {

	public static final String	osRelease = Build.VERSION.RELEASE;
	public static final String	deviceManufacturer = Build.MANUFACTURER;
	public static final String	deviceModel = Build.MODEL;
	public static final int		sdkVersion = Build.VERSION.SDK_INT;
	public static final Boolean	trueFlag = true;
	/**
	 * Fixed at false, which keeps the download link hidden in InfoActivity.
	 */
	public static final Boolean	showDownload = false;
	static int cellHeight = 0;
	static int cellWidth = 0;
	public static String pendingText = "";
	public static String appVersion = "";
	public static String storePackage = "com.android.vending";

	@Override
	public void onCreate() {
		super.onCreate();
		PackageManager manager;
		PackageInfo info;
		// Reset first; if the lookup throws, the version stays an empty string.
		appVersion = "";
		try {
			manager = getPackageManager();
			info = manager.getPackageInfo(getPackageName(), 0);
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * position indexes the Colors string array; an index outside it throws
	 * ArrayIndexOutOfBoundsException, and an unparsable entry makes Color.parseColor throw
	 * IllegalArgumentException.
	 */
	public static int parseColorAt(Context context, int position) {
			Resources res = context.getResources();
			String[] colorArrayStrings = res.getStringArray(R.array.Colors);
			return Color.parseColor(colorArrayStrings[position]);
	}

	/**
	 * nameType picks the table: 3 is a long weekday, 2 a short weekday, 1 a full month, and 0 the
	 * first three characters of the month name; any other value returns an empty string. Weekdays
	 * are 1-based like Calendar.DAY_OF_WEEK and months 0-based like Calendar.MONTH, so (1, 2)
	 * reads WeekDays[0] and (0, 0) reads the start of Months[0].
	 */
	public static String formatDateName(
			int monthOrWeekday,
			int nameType,
			Context context)
	{
		String outputLabel = "";
		String[] monthsArray;
		String[] weekDaysArray;
		String[] weekDaysArrayLong;
		//Load month names
		monthsArray = context.getResources().getStringArray(R.array.Months);
		//Load short week day names
		weekDaysArray = context.getResources().getStringArray(R.array.WeekDays);
		//Load here for long week names
		weekDaysArrayLong = context.getResources().getStringArray(R.array.WeekDaysLong);
		//Get names base on type
		switch (nameType) {
		case 3:
			//Long weekdays
			outputLabel = weekDaysArrayLong[monthOrWeekday - 1];
			break;
		case 2:
			//Short weekdays
			outputLabel = weekDaysArray[monthOrWeekday - 1];
			break;
		case 1:
			//Long months
			outputLabel = monthsArray[monthOrWeekday];
			break;
		case 0:
			//Short months
			outputLabel = TextUtils.substring(
				monthsArray[monthOrWeekday],
				0,
				3
			);
			break;
		}
		return outputLabel;
	}

	/**
	 * Builds a short countdown label from now to the alarm's date at its hour and minute, using
	 * the abbreviation resources. Worked cases: 1 day 5 h 40 min gives days, then 6 hours, and
	 * stops; 3 h 20 min gives hours then minutes; 9 days 13 h gives 10 days; under a minute gives
	 * <1 plus the minute label; a time already passed gives a fixed literal.
	 */
	public static String formatTimeLeft(
		Context context,
		Long alarmMillis,
		int alarmHour,
		int alarmMinute)
	{
		String outputLabel = "";
		String labelTime = "";
		String labelDays = context.getResources().getString(
			R.string.DaysAbbrLabel
		);
		String labelHours = context.getResources().getString(
			R.string.HoursAbbrLabel
		);
		String labelMinutes = context.getResources().getString(
			R.string.MinutesAbbrLabel
		);
		Calendar tempDate = Calendar.getInstance();
		tempDate.setTimeInMillis(alarmMillis);
		// Only the date part of alarmMillis is kept; hour and minute are replaced, while its
		// seconds and milliseconds carry over.
		tempDate.set(Calendar.HOUR_OF_DAY, alarmHour);
		tempDate.set(Calendar.MINUTE, alarmMinute);
		alarmMillis = tempDate.getTimeInMillis();

		tempDate = Calendar.getInstance();
		Long currentTimeMillis = tempDate.getTimeInMillis();
		long deltaNow = alarmMillis - currentTimeMillis;
		Long deltaDays = 0L;
		Long deltaHours = 0L;
		Long deltaMinutes = 0L;
		if (alarmMillis > currentTimeMillis) {
			// Whole days, then remaining hours, then remaining minutes, each found by truncating
			// division of milliseconds (86,400,000 per day, 3,600,000 per hour, 60,000 per
			// minute).
			deltaDays = deltaNow / (24L * 60L * 60L * 1000L);
			deltaHours = ((deltaNow - (deltaDays * 24L * 60L * 60L * 1000L)) /
				(60L * 60L * 1000L));
			deltaMinutes =
				((deltaNow -
					(deltaDays * 24L * 60L * 60L * 1000L) -
					(deltaHours * 60L * 60L * 1000L)) /
				(60L * 1000L)
			);
			// With a day or more ahead, hours round up past 30 minutes below, so 23 of them carry
			// into one more day.
			if ((deltaDays > 0L) && (deltaHours == 23L) && (deltaMinutes > 30L)) {
				deltaDays++;
				deltaHours = 0L;
				deltaMinutes = 0L;
			}
			if (deltaDays > 0L) {
				// Beyond a week only days are shown, rounded up when more than 12 hours remain: 8
				// days 13 h returns 9 days.
				if (deltaDays > 7L) {
					if (deltaHours > 12L) {
						deltaDays++;
					}
					labelTime += deltaDays + labelDays;
					return labelTime;
				}
				labelTime += deltaDays + labelDays;
			}
			if (deltaHours > 0L) {
				// With days present the label stops at hours, rounding up past 30 minutes: 2 days
				// 4 h 31 min gives 2 days and 5 hours.
				if (deltaDays > 0L) {
					if (deltaMinutes > 30L) {
						labelTime += deltaHours + 1L + labelHours;
					}
					else {
						labelTime += deltaHours + labelHours;
					}
					return labelTime;
				}
				labelTime += deltaHours + labelHours;
			}
			if (deltaMinutes > 0L) {
				labelTime += deltaMinutes + labelMinutes;
			}
			if ((deltaDays == 0L) && (deltaHours == 0L) && (deltaMinutes > 0L)) {
				labelTime = deltaMinutes + labelMinutes;
			}
			// When the alarm is less than a full minute ahead, all three parts are zero and the
			// label becomes <1 followed by the minute abbreviation.
			if ((deltaDays == 0L) && (deltaHours == 0L) && (deltaMinutes == 0L)) {
				labelTime += "<1" + labelMinutes;
			}
			outputLabel = labelTime;
		}
		else {
			// Reached when the alarm time is now or earlier; this literal is not taken from
			// resources.
			outputLabel = "scaduto";
		}
		return outputLabel;
	}

	/**
	 * Returns the builder rather than a String so callers can read or extend it. Each column but
	 * the last ends with a comma and a space; the final long2 column closes the list before the
	 * parenthesis.
	 */
	public static StringBuilder buildMainTableSql() {
		StringBuilder sqlStatement = new StringBuilder()
		.append("CREATE TABLE ")
		.append(ReminderColumns.reminderTableName)
		.append(" ( ")
		.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append("color INTEGER, ")
		.append("message TEXT, ")
		.append("date REAL, ")
		.append("dateto REAL, ")
		.append("hh INTEGER, ")
		.append("mm INTEGER, ")
		.append("prealarm INTEGER, ")
		.append("rep_type INTEGER, ")
		.append("rep_times INTEGER, ")
		.append("rep_lun INTEGER, ")
		.append("rep_mar INTEGER, ")
		.append("rep_mer INTEGER, ")
		.append("rep_gio INTEGER, ")
		.append("rep_ven INTEGER, ")
		.append("rep_sab INTEGER, ")
		.append("rep_dom INTEGER, ")
		.append("action INTEGER, ")
		.append("action_contact TEXT, ")
		.append("action_subject TEXT, ")
		.append("action_msg TEXT, ")
		.append("action_file TEXT, ")
		.append("action_attachment TEXT, ")
		.append("priority INTEGER, ")
		.append("alarm INTEGER, ")
		.append("vibration INTEGER, ")
		.append("insistent INTEGER, ")
		.append("image TEXT, ")
		.append("ringtone TEXT, ")

		.append("status INTEGER, ")
		.append("int1 INTEGER, ")
		.append("int2 INTEGER, ")
		.append("int3 INTEGER, ")
		.append("string1 TEXT, ")
		.append("string2 TEXT, ")
		.append("string3 TEXT, ")
		.append("long1 REAL, ")
		.append("long2 REAL ")

		.append(" )");
		return sqlStatement;
	}

	/**
	 * Statement for the repeat table named by AlarmTable.tableName; its key column is __id with
	 * two underscores, and id_reminder is declared REAL.
	 */
	public static StringBuilder buildRepeatTableSql() {
		StringBuilder sqlStatement = new StringBuilder()
		.append("CREATE TABLE ")
		.append(AlarmTable.tableName)
		.append(" ( ")
		.append("__id INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append("id_reminder REAL, ")
		.append("rep_start REAL, ")
		.append("rep_year_start VARCHAR(255), ")
		.append("rep_end REAL, ")
		.append("rep_interval VARCHAR(255), ")
		.append("rep_day VARCHAR(255), ")
		.append("rep_month VARCHAR(255), ")
		.append("rep_year VARCHAR(255), ")
		.append("rep_week VARCHAR(255), ")
		.append("rep_weekday VARCHAR(255) ")
		.append(" )");
		return sqlStatement;
	}

	public static void showToast(Context context, int textID, int duration) {
		Toast.makeText(
			context,
			textID,
			duration
			).show();
	}

	/**
	 * Starts at noon on the 1st of the month that buildedTime falls in and walks days 1 to 7,
	 * returning true when one of them is in WEEK_OF_MONTH 1 and has DAY_OF_WEEK equal to
	 * buildedWeekDay (Calendar constants, 1 = Sunday). Week numbering follows the default locale:
	 * with Sunday as the first day and a month starting on a Wednesday, days 1 to 4 are week 1, so
	 * Monday gives false.
	 */
	public static boolean isFirstWeekdayOfMonth(
			long buildedTime,
			int buildedWeekDay)
	{
		Calendar buildedInstance = Calendar.getInstance();
		buildedInstance.setTimeInMillis(buildedTime);

		Calendar currentInstance = Calendar.getInstance();
		currentInstance.set(
			Calendar.YEAR,
			buildedInstance.get(Calendar.YEAR)
		);
		currentInstance.set(
			Calendar.MONTH,
			buildedInstance.get(Calendar.MONTH)
		);
		currentInstance.set(Calendar.DATE, 1);
		currentInstance.set(Calendar.HOUR_OF_DAY, 12);
		currentInstance.set(Calendar.MINUTE, 0);
		currentInstance.set(Calendar.SECOND, 0);
		currentInstance.set(Calendar.MILLISECOND, 0);
		for (int i=1;i<8;i++) {
			if (
				(currentInstance.get(Calendar.WEEK_OF_MONTH) == 1) &&
				(currentInstance.get(Calendar.DAY_OF_WEEK) == buildedWeekDay)
			) {
				return true;
			}
			currentInstance.add(Calendar.DAY_OF_YEAR, 1);
		}
		return false;
	}

	/**
	 * Follows the device's 12 or 24 hour setting and lowercases the result: 21:05 shows as 21:05
	 * or, in an English locale, 09:05 pm.
	 */
	public static String formatTime(int hhAlarm, int mmAlarm, Context context) {
		SimpleDateFormat dateFormat;
		if (DateFormat.is24HourFormat(context)) {
			dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		}
		else {
			dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
		}
		Calendar tempDate = Calendar.getInstance();
		tempDate.set(Calendar.HOUR_OF_DAY, hhAlarm);
		tempDate.set(Calendar.MINUTE, mmAlarm);
		Date alarmTime = tempDate.getTime();
		return dateFormat.format(alarmTime).toLowerCase(Locale.getDefault());
	}

	/**
	 * True when the package manager knows the package; the backup and trial screens ask it.
	 */
	public static boolean isPackageInstalled(Context context, String packagename) {
		try {
			context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
