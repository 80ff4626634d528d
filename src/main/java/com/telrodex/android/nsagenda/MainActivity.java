/*
 * Shows a month calendar grid and the reminders due on the selected day, kept in a SQLite database
 * with a reminder table and an alarm table of repetition rules joined to it. onCreate builds the
 * toolbars, grids and list, and in trial mode may send the user to ExpiredActivity. Then
 * refreshCursor and updateViews load the day, in that order. refreshCursor derives the selected*
 * fields from selectedDate and runs queryAlarms, and updateViews reads those fields and the new
 * cursor to rebuild the grid and labels. When the edit screen returns, onActivityResult writes the
 * reminder row, and saveReminder replaces its alarm rows and reschedules alarms. All of these
 * share the one open database handle and the current cursor.
 */
package com.telrodex.android.nsagenda;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * Opens the "dbAgenda" database at schema version 1; created with the field, so it exists
	 * before onCreate runs, and every later getWritableDatabase call goes through it.
	 */
	private final SQLiteOpenHelper dbHelper = new DatabaseHelper(this, this,
			"dbAgenda", null, 1);
	
	/**
	 * Static reference to the last created instance, assigned in onCreate so code outside this
	 * class can reach the running activity.
	 */
	public static Activity activity;
		
	/**
	 * Result of queryAlarms for the selected day; replaced on each refreshCursor, given to
	 * cursorAdapter, and closed in onDestroy and restartDatabase.
	 */
	private Cursor cursor;
	private CursorAdapter cursorAdapter;
	
	
	/**
	 * Column names and view ids handed to EventCursorAdapter together as its from/to mapping for
	 * each list row.
	 */
	private String[] listFromColumns = new String[] { ReminderColumns.columnHour,
			ReminderColumns.columnColor, ReminderColumns.columnMessage };			
	
	private int[] listToViews = new int[] { R.id.tlTime, R.id.tlColor,
			R.id.tlMessage };
		
	Toolbar searchToolbar;
	ImageView searchExitButton;
	ImageView searchNextButton;
	ImageView searchPrevButton;
	EditText searchEdit;
	
	/**
	 * Cached fields of selectedDate, set by refreshCursor and read by updateViews, so they are
	 * only current after refreshCursor has run.
	 */
	int selectedDay;
	int selectedMonth;
	int selectedYear;
	int selectedWeekday;
	int selectedWeekOfMonth;
	/**
	 * Calendar day constant (SUNDAY = 1, MONDAY = 2) that starts each grid row; onCreate
	 * overwrites it from preferences.
	 */
	int firstWeekday = Calendar.MONDAY;
	
	boolean trialExpired = false;
	
	/**
	 * Id of the reminder last written by onActivityResult: the new row id on insert, or the edited
	 * reminder's id on update.
	 */
	Long rowId;
	/**
	 * Day currently shown; onCreate sets it to today at midnight, and resetToToday resets it.
	 */
	Calendar selectedDate;
	
    CalendarGridAdapter calendarAdapter;
	
	GridView headerGrid;
	GridView calendarGrid;
		
	ShareActionProvider shareProvider;
	
	SharedPreferences prefs;
	
	/**
	 * Shared writable handle used by every query and write here; it is reopened in
	 * restartDatabase, onActivityResult and saveReminder.
	 */
	SQLiteDatabase database;
	
	/**
	 * Builds the UI, runs the trial check, opens the database, starts the daily alarm schedule and
	 * shows today's reminders. If launched with an "id_slider" extra, it also opens that reminder
	 * for editing with request code 2.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
				
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);
		toolbar.setLogo(R.drawable.ic_launcher);
		
		final ListView list = (ListView) findViewById(R.id.list);

		final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new NewEventClickListener(this));
		
		searchToolbar = (Toolbar) findViewById(R.id.toolbar_search);
		searchToolbar.setVisibility(View.GONE);
		searchExitButton = (ImageView) findViewById(R.id.actionSearchExit);
		searchNextButton = (ImageView) findViewById(R.id.actionSearchNext);
		searchPrevButton = (ImageView) findViewById(R.id.actionSearchPrev);
		searchEdit = (EditText) findViewById(R.id.editSearch);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		
		searchExitButton.setOnClickListener(new CloseSearchClickListener(this));
		searchNextButton.setOnClickListener(new ForwardSearchClickListener(this));	
		searchPrevButton.setOnClickListener(new BackwardSearchClickListener(this));
				

		activity = this;

		// Trial builds show a subtitle. An expired license, or a failed check while the license
		// site is reachable, sends the user to ExpiredActivity.
		if(MyApp.showDownload) { 
			toolbar.setSubtitle(R.string.trialVersion);
			
			if(LicenseUtils.isExpired()) {		    	
				startActivity(new Intent(MainActivity.this, ExpiredActivity.class));
				// finish() does not return from onCreate, so the setup below still runs before the
				// activity closes.
				MainActivity.this.finish();
			}
			
			else {
				if(LicenseUtils.isSiteReachable(getBaseContext())) {
					LicenseUtils.registerDeviceId(this);
					
					trialExpired = LicenseUtils.isLicenseValid(getApplicationContext());
				}
				
				// If license check fails, showExpiredMessage
				if(MyApp.showDownload && trialExpired) {
					startActivity(new Intent(MainActivity.this, ExpiredActivity.class));
					MainActivity.this.finish();
				}

			}										
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Opened before any query or AlarmScheduler call below, since refreshCursor and the intent
		// handling both need it.
		database = dbHelper.getWritableDatabase();
		
		AlarmScheduler alarmScheduler = new AlarmScheduler(this);
		alarmScheduler.scheduleDaily();
		
		// Truncated to midnight so the day's timestamp matches the midnight-based values used by
		// queryAlarms and stored by saveReminder.
		if(selectedDate==null) {
			selectedDate = Calendar.getInstance();
			selectedDate.set(Calendar.HOUR_OF_DAY,0);
			selectedDate.set(Calendar.MINUTE,0);
			selectedDate.set(Calendar.SECOND, 0);
			selectedDate.set(Calendar.MILLISECOND,0);
		}	
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
				
		// A seventh of the screen width becomes the column width of both grids, so seven columns
		// span the screen.
		MyApp.cellWidth = screenWidth / 7;
		MyApp.cellHeight = screenWidth / 9;
		
		float density = getResources().getDisplayMetrics().density;	
		Log.i("EVO", "col" + MyApp.cellWidth + " " + screenWidth + "x" + screenHeight + " d" + density);

        headerGrid = (GridView)findViewById(R.id.gridHeader);
        headerGrid.setColumnWidth(MyApp.cellWidth);
        headerGrid.setVerticalSpacing(1);
        headerGrid.setHorizontalSpacing(1);
        headerGrid.setStretchMode(GridView.NO_STRETCH);
        headerGrid.setNumColumns(7);
        headerGrid.setBackgroundColor(ContextCompat.getColor(this, R.color.CellPadding));       
        headerGrid.setGravity(Gravity.CENTER);

        ViewGroup.LayoutParams lp = headerGrid.getLayoutParams();
        lp.width = screenWidth;
        // The header row is half a column high; on a 1080 px screen that is 1080 / 7 = 154, then
        // 154 / 2 = 77 px.
        lp.height = (screenWidth / 7) / 2;
        headerGrid.setLayoutParams(lp);        
		
		// The preference stores a zero-based index; adding 1 maps "0" to Calendar.SUNDAY (1) and
		// the default "1" to Calendar.MONDAY (2).
		firstWeekday = Integer.parseInt(prefs.getString("firstweekday", "1")) + 1;
		
		String[] weekdaysArr = getResources().getStringArray(R.array.WeekDays);

		// this is the array that will hold the values for the grid view
		String[] gridViewValues = weekdaysArr;
		
		// Shift the weekday names by one when the week starts on the second day
		
		if(firstWeekday==Calendar.MONDAY) {
			// A rotated copy is built only for a Monday start; any other firstWeekday uses the
			// resource order as is.
			gridViewValues = new String[weekdaysArr.length];
			
			int n=1;
			
			// Each slot takes the next name and wraps at the end, so with 7 names slot 0 gets name
			// 1, slot 5 gets name 6, and slot 6 wraps to name 0.
			for(int i=0;i<=weekdaysArr.length - 1; i++) {
				if(n > weekdaysArr.length - 1) n=0;
				gridViewValues[i] = weekdaysArr[n];
				n++;
			}
		}

		
		ArrayAdapter<String> gridViewArrayAdapter = new ArrayAdapter<String>(this, 
				R.layout.grid_header, gridViewValues);
		
		headerGrid.setAdapter(gridViewArrayAdapter);
		
        calendarGrid = (GridView)findViewById(R.id.gridCalendar);
        calendarGrid.setColumnWidth(MyApp.cellWidth);
        calendarGrid.setVerticalSpacing(1);
        calendarGrid.setHorizontalSpacing(1);
        calendarGrid.setStretchMode(GridView.NO_STRETCH);
        calendarGrid.setNumColumns(7);
        calendarGrid.setBackgroundColor(ContextCompat.getColor(this, R.color.CellPadding));    
                
        lp = calendarGrid.getLayoutParams();
        lp.width = screenWidth;
        // Room for six week rows of a ninth of the width plus one pixel of spacing each; on 1080
        // px that is 120 * 6 + 6 = 726 px.
        lp.height = ((screenWidth / 9) * 6) + 6;
        calendarGrid.setLayoutParams(lp);   
		
		// cursor is still null here; the adapter gets its first real cursor from refreshCursor
		// below.
		cursorAdapter = new EventCursorAdapter(this, R.layout.list_row,	cursor, listFromColumns, listToViews,1);

		list.setAdapter(cursorAdapter);
		list.setDivider(new ColorDrawable(0xFF94B8FF));
		list.setDividerHeight(1);
		list.setEmptyView(findViewById(R.id.list_empty));

		// refreshCursor must come first, because updateViews reads the selected* fields and the
		// cursor count that it sets.
		refreshCursor();
		updateViews();	

		// Bundle.getInt returns 0 when "id_slider" is absent; if no reminder has that id,
		// loadReminder returns null and no editor opens.
		if(getIntent().getExtras()!=null) {
			int reminderId = getIntent().getExtras().getInt("id_slider");

			Reminder rem = loadReminder(reminderId, database);

			if(rem!=null) {
				Bundle extras = new Bundle();
				extras.putParcelable("values", rem);
				Intent editIntent = new Intent(this, EditActivity.class);
				editIntent.putExtras(extras);					
				startActivityForResult(editIntent, 2);
			}
		}

		list.setOnItemClickListener(new ReminderItemClickListener(this));
		calendarGrid.setOnItemClickListener(new DayItemClickListener(this));
		
		// The grid takes both item clicks for picking a day and touch events for swipe handling
		// through separate listeners.
		calendarGrid.setOnTouchListener(new CalendarSwipeListener(this, this));		
		
		ImageButton nextButton = (ImageButton) findViewById(R.id.btnNext);
		ImageButton previousButton = (ImageButton) findViewById(R.id.btnPrevious);

		nextButton.setOnClickListener(new EventsButtonClickListener(this));
		previousButton.setOnClickListener(new TodayClickListener(this));
		
	}

	/**
	 * Hides the download entry outside trial builds and attaches a share provider whose text is
	 * built by createShareIntent.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);				
		
		MenuItem menuDownload = menu.findItem(R.id.action_main_download);
		
		if(!MyApp.showDownload) menuDownload.setVisible(false);
		
		MenuItem menuShare = menu.findItem(R.id.action_main_share);		
		shareProvider = new ShareActionProvider(this);
		shareProvider.setShareIntent(createShareIntent());		
		MenuItemCompat.setActionProvider(menuShare, shareProvider);						
		
		return true;
	}
	
	/**
	 * Plain-text send intent; the body joins the share message and a link string, both from
	 * resources.
	 */
	private Intent createShareIntent() {
		  Intent shareIntent = new Intent(Intent.ACTION_SEND);
		  shareIntent.setType("text/plain");
		  shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.msgShareSubject));
		  shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.msgShareText) 
				  + getResources().getString(R.string.trialVerLinkGoogleBrowser));
		  return shareIntent;
		}
	
	/**
	 * Closes the day cursor and the shared database when the activity is torn down.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		cursor.close();
		database.close();	
	}
	
	/**
	 * A released Back key calls onBackPressed, then still passes the event to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the selected day when the screen comes back, so reminders deleted by the
		// editor or the alarm screen are no longer listed.
		refreshCursor();
		updateViews();
	}
	
	@Override
	protected void onStop() {
		super.onStop();	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
				
		if (id == R.id.action_main_settings) {
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
			return true;
		}	
		
		else if (id == R.id.action_main_search) {
			// Shows the search bar and focuses its field; the search buttons wired in onCreate
			// handle moving through results.
			searchToolbar.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			
            return true;
		}
		else if (id == R.id.action_main_videoguide) {
			Intent browser = new Intent(Intent.ACTION_VIEW,
			Uri.parse("https://youtu.be/0mStKsKw5jw"));
			startActivity(browser);
			return true;
		}
		else if (id == R.id.action_main_backup) {
			// The backup entry closes and reopens the database around DBRoulette through
			// restartDatabase.
			restartDatabase();
			return true;
		}
		else if (id == R.id.action_main_help) {
			Intent helpIntent = new Intent(this, HelpActivity.class);			
			startActivity(helpIntent);
			return true;
		}
		else if (id == R.id.action_main_about) {	
			Intent infoIntent = new Intent(this, InfoActivity.class);
			startActivity(infoIntent);
			return true;
		}
		else if (id == R.id.action_main_download) {
			String downloadLink;
			
			// Picks between two resource links depending on whether MyApp.storePackage is present
			// on the device.
			if(isPackageInstalled(MyApp.storePackage)) {				
				downloadLink = this.getResources().getString(R.string.fullVerLinkAppGoogle);
			}				
			else {
				downloadLink = this.getResources().getString(R.string.fullVerLinkGoogleBrowser);
			}				
				
			Intent browser = new Intent(Intent.ACTION_VIEW,
					Uri.parse(downloadLink));
				startActivity(browser);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}	
		
	// Check whether a package is installed on the device
	public boolean isPackageInstalled(String packagename) {
		// getPackageInfo throws NameNotFoundException for a package that is not installed, so
		// reaching the next line means it exists.
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
	
	@Override
	public void finish() {		
		super.finish();
	}
		
	// Set instance variables to currently selected day
	public void refreshCursor()
	{
		// Copies the parts of selectedDate into the cached fields, queries that day's reminders,
		// stores the date and hands the cursor to the list.
		selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
		selectedMonth = selectedDate.get(Calendar.MONTH);
		selectedYear = selectedDate.get(Calendar.YEAR);
		selectedWeekday = selectedDate.get(Calendar.DAY_OF_WEEK);
		selectedWeekOfMonth = selectedDate.get(Calendar.WEEK_OF_MONTH);
					
		cursor = queryAlarms(selectedDay, selectedMonth, selectedYear,
				selectedWeekday, selectedWeekOfMonth, database);

		// Saves the selected date in milliseconds under "eDate" in the default preferences.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("eDate", String.valueOf(
				selectedDate.getTimeInMillis()));
		editor.apply();
		
		// CursorAdapter.changeCursor also closes the previous cursor, so the old day's result is
		// released here.
		cursorAdapter.changeCursor(cursor);
	}	
	
	/**
	 * Rebuilds the calendar grid from the cached selected* fields and updates the month, day and
	 * reminder-count labels; it relies on refreshCursor having run first.
	 */
	public void updateViews()
	{
		Calendar startDate = Calendar.getInstance();
		startDate.set(Calendar.YEAR, selectedYear);
		startDate.set(Calendar.MONTH, selectedMonth);
		startDate.set(Calendar.DAY_OF_MONTH, selectedDay);
		startDate.set(Calendar.HOUR_OF_DAY,0);
		startDate.set(Calendar.MINUTE,0);
		startDate.set(Calendar.SECOND, 0);
		startDate.set(Calendar.MILLISECOND,0);

		// Moves the copy back to the grid's first cell, so the calendar adapter gets both the
		// selected day and where the six-week block begins.
		startDate = getWeekStart(startDate);			
		
		calendarAdapter = new CalendarGridAdapter(this, 
				selectedDay, selectedMonth, selectedYear, startDate, database);
		calendarGrid.setAdapter(calendarAdapter);
				
		TextView txtMonth = (TextView) findViewById(R.id.txtMonth);
		txtMonth.setText(MyApp.formatDateName(selectedMonth, 1, this) + " " + selectedYear);
		
		TextView txtDay = (TextView) findViewById(R.id.txtDay);
		txtDay.setText(MyApp.formatDateName(selectedWeekday, 3, this) + " - " + 
				selectedDay + " " + 
				MyApp.formatDateName(selectedMonth, 1, this) + " " + 
				selectedYear);
		
		TextView txtCount = (TextView) findViewById(R.id.txtNrAlarms);

		// The count in brackets is shown only when the day has reminders; an empty day clears the
		// label.
		if (cursor.getCount() > 0)
			txtCount.setText("(" + cursor.getCount() + ")");
		else
			txtCount.setText("");
	}
	
	/**
	 * Sets the date to day 1 of its month, then steps back 1 to 7 days to the firstWeekday before
	 * it. This changes and returns the Calendar passed in. With a Monday start (2) and day 1 a
	 * Wednesday (4), normalDay = 4 + 7 - 2 = 9, the offset is 2, and the grid begins on the Monday
	 * two days earlier.
	 */
	public Calendar getWeekStart(Calendar currentDate) {

		// Locate date of the first day of month 
		currentDate.set(Calendar.DAY_OF_MONTH, 1);			
		int dayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK);
		
		// Weekday of day 1 relative to the first weekday, shifted by 7
		int normalDay = dayOfWeek + 7 - firstWeekday;
		
		// Reduce to a distance of 1 to 7 days
		int offset = normalDay;
		// Adding 7 keeps normalDay positive; only values above 7 are reduced. When day 1 already
		// falls on firstWeekday, normalDay is 7 and the grid starts a full week earlier, so the
		// first row always holds previous-month days.
		if(normalDay > 7) offset -= 7;
		
		// Move back to the nearest first weekday before day 1 of the month 
		currentDate.add(Calendar.DAY_OF_YEAR,-offset);

		return currentDate;
	}
	
	/**
	 * Uses the current time without truncating it, but queryAlarms and updateViews rebuild
	 * midnight from the day, month and year fields.
	 */
	public void resetToToday() {							
		selectedDate = Calendar.getInstance();
		
		refreshCursor();		
		updateViews();
	}
	
	/**
	 * Shows a backup reminder once 14 days have passed since the stored "lastbackup" timestamp,
	 * then stamps today so the reminder waits another 14 days.
	 */
	public void checkBackup() {
		
		String sBackupDate = prefs.getString("lastbackup", "x");
		
		Calendar current = Calendar.getInstance();
		current.set(Calendar.HOUR_OF_DAY,0);
		current.set(Calendar.MINUTE,0);
		current.set(Calendar.SECOND, 0);
		current.set(Calendar.MILLISECOND,0);
		
		Long lTodayDate = current.getTimeInMillis();	
		Long lLastBackupDate = lTodayDate;
				
		// "x" marks a missing key; the last-backup date then equals today, the difference is 0,
		// and nothing is shown or written.
		if(!sBackupDate.equals("x"))
			lLastBackupDate = Long.parseLong(sBackupDate);		
		
		// 86400000 ms is one day; a stamp 15 days old gives 15 * 86400000 >= 14 * 86400000, so the
		// toast shows and today is saved.
		if(lTodayDate - lLastBackupDate >= DateUtils.DAY_IN_MILLIS * 14)
		{
			MyApp.showToast(this, R.string.msgBackupData, Toast.LENGTH_LONG);
			MyApp.showToast(this, R.string.msgBackupData, Toast.LENGTH_LONG);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("lastbackup", String.valueOf(lTodayDate));
			editor.apply();
		}
	}
	
	/**
	 * Closes the database and cursor, opens DBRoulette, then reopens the database and reloads the
	 * day's data.
	 */
	public void restartDatabase() {
				
		database.close();
		cursor.close();

		// startActivity returns at once, so the reopen and refresh below run as soon as DBRoulette
		// has been launched.
		startActivity(new Intent(MainActivity.this, DBRoulette.class));
		
		database = dbHelper.getWritableDatabase();					
		
		refreshCursor();
		cursorAdapter.changeCursor(cursor);
		updateViews();
	}
	
	// Store the reminder returned by the edit screen
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {				
		
		// Only RESULT_OK is handled; a cancelled edit leaves the database untouched. The returned
		// reminder is copied into ContentValues and written to the reminder table.
		switch (resultCode) {
		case Activity.RESULT_OK:				
			// The edit screen returns a Bundle under "values" that holds the Reminder parcelable
			// under "reminder".
			Bundle extrasReminder = data.getBundleExtra("values");					
			Reminder rem = extrasReminder.getParcelable("reminder");
			
			ContentValues values = new ContentValues();				
			values.put(ReminderColumns.columnAction, rem.action);
			values.put(ReminderColumns.columnActionContact, rem.actionContact);
			values.put(ReminderColumns.columnActionSubject, rem.actionSubject);
			values.put(ReminderColumns.columnActionMessage, rem.actionMessage);
			values.put(ReminderColumns.columnActionAttachment, rem.actionAttachment);
			values.put(ReminderColumns.columnAlarm, rem.alarm);
			values.put(ReminderColumns.columnColor, rem.color);
			values.put(ReminderColumns.columnDate, rem.date);
			values.put(ReminderColumns.columnDateTo, rem.dateTo);
			values.put(ReminderColumns.columnHour, rem.hour);
			values.put(ReminderColumns.columnImage, rem.image);
			values.put(ReminderColumns.columnInsistent, rem.insistent);			
			values.put(ReminderColumns.columnMessage, rem.message);				
			values.put(ReminderColumns.columnMinute, rem.minute);
			values.put(ReminderColumns.columnPreAlarm, rem.preAlarm);
			values.put(ReminderColumns.columnPriority, rem.priority);
			values.put(ReminderColumns.columnRepeatSunday, rem.repeatSunday);
			values.put(ReminderColumns.columnRepeatThursday, rem.repeatThursday);
			values.put(ReminderColumns.columnRepeatMonday, rem.repeatMonday);
			values.put(ReminderColumns.columnRepeatTuesday, rem.repeatTuesday);
			values.put(ReminderColumns.columnRepeatWednesday, rem.repeatWednesday);
			values.put(ReminderColumns.columnRepeatSaturday, rem.repeatSaturday);
			values.put(ReminderColumns.columnRepeatTimes, rem.repeatTimes);
			values.put(ReminderColumns.columnRepeatType, rem.repeatType);
			values.put(ReminderColumns.columnRepeatFriday, rem.repeatFriday);
			values.put(ReminderColumns.columnRingtone, rem.ringtone);
			values.put(ReminderColumns.columnStatus, rem.status);
			values.put(ReminderColumns.columnVibration, rem.vibration);			
			values.put(ReminderColumns.columnInt1, rem.int1);
			values.put(ReminderColumns.columnInt2, rem.int2);
			values.put(ReminderColumns.columnInt3, rem.int3);
			values.put(ReminderColumns.columnString1, rem.string1);
			values.put(ReminderColumns.columnString2, rem.string2);
			values.put(ReminderColumns.columnString3, rem.string3);
			values.put(ReminderColumns.columnLong1, rem.long1);
			values.put(ReminderColumns.columnLong2, rem.long2);
			
			// The writable database is fetched again before writing, so a handle replaced
			// elsewhere is not used stale.
			database = dbHelper.getWritableDatabase();
			rowId = 0l;

			// Request code 1 inserts a new row and takes its generated id; request code 2 updates
			// the existing row selected by rem.id.
			switch (requestCode) {
			case 1:
				rowId = database.insert(ReminderColumns.reminderTableName, null, values);
				break;
			case 2:
				rowId = rem.id;	
				// The row is selected by its numeric id, so the update touches only that reminder.
				database.update(ReminderColumns.reminderTableName, values, "_id=" + rem.id, null);				
				break;
			}
			
			// Refresh data after database changes			
			saveReminder(rem, rowId);
			// saveReminder must run before the refresh so the alarm rows the query joins on
			// already match the new reminder.
			refreshCursor();
			updateViews();		
			
			break;				
		}
	}
	
	// Builds the query for the reminders due on the given day
	public static Cursor queryAlarms(int currentDay, int currentMonth, 
			int currentYear, int currentWeekday, int currentWeekOfMonth, SQLiteDatabase db) {

		// current date
		Calendar current = Calendar.getInstance();
		// Rebuilds the requested day at midnight in the default time zone; saveReminder builds its
		// stored start dates the same way.
		current.set(Calendar.YEAR,currentYear);
		current.set(Calendar.MONTH,currentMonth);
		current.set(Calendar.DAY_OF_MONTH, currentDay);
		current.set(Calendar.HOUR_OF_DAY,0);
		current.set(Calendar.MINUTE,0);
		current.set(Calendar.SECOND, 0);
		current.set(Calendar.MILLISECOND,0);
		Long currentUnix = current.getTimeInMillis();

		// Check for daylight saving time
		          
		TimeZone tz = current.getTimeZone();		      		      
					      
		// returns true when the time passed is DST time
		if (tz.inDaylightTime(new Date(currentUnix))) {
			// The same daylight-saving adjustment is made in saveReminder, so stored start times
			// and this day's value stay comparable in the arithmetic below.
			currentUnix+=tz.getDSTSavings();
		}
		
		// Condition for reminders repeating on a given week and weekday of the month
		
		String repWeekDay;
		
		// The week number compared with the stored repWeek is WEEK_OF_MONTH as is when
		// isFirstWeekdayOfMonth returns true, and one less otherwise; the stored weekday must
		// equal this day's DAY_OF_WEEK.
		if(MyApp.isFirstWeekdayOfMonth(currentUnix,currentWeekday))
		repWeekDay = "(" + AlarmTable.columnRepWeek + "=" + currentWeekOfMonth + ")" +
				" AND (" + AlarmTable.columnRepWeekday + "=" + currentWeekday + ")";
		else
		repWeekDay = "(" + AlarmTable.columnRepWeek + "=" + (currentWeekOfMonth-1) + ")" +
				" AND (" + AlarmTable.columnRepWeekday + "=" + currentWeekday + ")";	

		// Returns reminder rows joined to their alarm rows whose start is on or before the day and
		// whose end is on or after it. Four rules can match. 'X' in repDay means an interval in ms
		// counted from the start. Rows for a weekday in the month use repWeek and repWeekday.
		// Fixed dates allow '*' wildcards. 'X' in repYear or repMonth means a year or month count
		// from repStart. Results are ordered by HH and MM.
		return db.rawQuery(
				"SELECT * FROM " + ReminderColumns.reminderTableName + 
				" LEFT JOIN " + AlarmTable.tableName + 
				" ON " + ReminderColumns.reminderTableName + "." + ReminderColumns.columnId + "=" +
				AlarmTable.tableName + "." + AlarmTable.columnReminderId + 

				" WHERE " + AlarmTable.columnRepYearStart + " <= " + currentUnix + 
				" AND " + AlarmTable.columnRepEnd + " >= " + currentUnix + 
				" AND ( (( " + currentUnix + " - " + AlarmTable.columnRepYearStart + ") % " + 
				AlarmTable.columnRepInterval + " = 0 AND + " + AlarmTable.columnRepDay + " = 'X' ) OR (" +  		
				
		repWeekDay + ") OR (" + 		
		
		"(" + AlarmTable.columnRepYear + "=" + currentYear + " OR " + AlarmTable.columnRepYear + " = '*" + "' ) AND (" + 
				AlarmTable.columnRepMonth + "=" + currentMonth + " OR " + AlarmTable.columnRepMonth + " = '*" + "' ) AND (" + 
				AlarmTable.columnRepDay + "=" + currentDay + " OR " + AlarmTable.columnRepDay + " = '*" + "' )) OR (" +
				"(( " + currentYear + " - " + AlarmTable.columnRepStart + " ) % " + AlarmTable.columnRepInterval + 
				" = 0 AND + " + AlarmTable.columnRepYear + " = 'X'  AND " + 
				AlarmTable.columnRepMonth + "=" + currentMonth + " AND " +
				AlarmTable.columnRepDay + "=" + currentDay + ") " +		
				"OR ((("+ ((currentYear * 12) + currentMonth) + ") - " + AlarmTable.columnRepStart + " ) % " + AlarmTable.columnRepInterval + 
				" = 0 AND + " + AlarmTable.columnRepMonth + " = 'X'  AND " + 									
				AlarmTable.columnRepDay + "=" + currentDay + ")))" +
				
				" ORDER BY HH, MM", null);
	}	

	// Fill in reminder from database
	public static Reminder loadReminder(int id, SQLiteDatabase db) {
		// Reads every column of the reminder with the given id into a new Reminder, or returns
		// null if no row matches; the cursor is closed on both paths.
		Reminder rem = new Reminder();

		Cursor cursor = db.query(ReminderColumns.reminderTableName, ReminderColumns.allColumns,
				ReminderColumns.columnId + "=" + id, null, null, null, null);

		// Ids are unique, so only the first row is read.
		if (cursor.moveToNext()) {
			rem.id = (long) id;
			rem.action = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnAction));
			rem.actionContact = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnActionContact));
			rem.actionSubject = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnActionSubject));
			rem.actionMessage = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnActionMessage));
			rem.actionAttachment = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnActionAttachment));			
			rem.alarm = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnAlarm));
			rem.color = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnColor));
			rem.date = cursor.getLong(cursor.getColumnIndex(ReminderColumns.columnDate));
			rem.dateTo = cursor.getLong(cursor.getColumnIndex(ReminderColumns.columnDateTo));	
			rem.hour = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnHour));			
			rem.image = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnImage));
			rem.insistent = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnInsistent));
			rem.message = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnMessage));
			rem.minute = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnMinute));
			rem.preAlarm = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnPreAlarm));
			rem.priority = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnPriority));
			rem.repeatSunday = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatSunday));
			rem.repeatThursday = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatThursday));
			rem.repeatMonday = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatMonday));
			rem.repeatTuesday = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatTuesday));
			rem.repeatWednesday = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatWednesday));
			rem.repeatSaturday = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatSaturday));
			rem.repeatTimes = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatTimes));
			rem.repeatType = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatType));
			rem.repeatFriday = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatFriday));
			rem.ringtone = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnRingtone));
			rem.status = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnStatus));				
			rem.vibration = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnVibration));
			rem.int1 = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnInt1));
			rem.int2 = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnInt2));
			rem.int3 = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnInt3));
			rem.string1 = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnString1));
			rem.string2 = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnString2));
			rem.string3 = cursor.getString(cursor.getColumnIndex(ReminderColumns.columnString3));		
			rem.long1 = cursor.getLong(cursor.getColumnIndex(ReminderColumns.columnLong1));
			rem.long2 = cursor.getLong(cursor.getColumnIndex(ReminderColumns.columnLong2));
			
			cursor.close();
			return rem;
		}
		else {			
			cursor.close();
			return null;
		}		
	}
	
	// Stores new reminder in alarm calendar table
	public void saveReminder(Reminder reminder, long reminderId) {
		
		// Replaces all alarm rows of the reminder with rows for its repeat type, shows a saved
		// toast, then cancels and reschedules its alarms.
		database = dbHelper.getWritableDatabase();
        
        Calendar calendar = Calendar.getInstance();
        // reminder.date holds epoch milliseconds; its day, month, year and weekday feed the rows
        // below.
        calendar.setTime(new Date(reminder.date));        
        
        // Set day at midnight
        // current date
        Calendar current = Calendar.getInstance();
        current.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        current.set(Calendar.MONTH,calendar.get(Calendar.MONTH));
        current.set(Calendar.YEAR,calendar.get(Calendar.YEAR));                                
        current.set(Calendar.HOUR_OF_DAY,0);
        current.set(Calendar.MINUTE,0);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MILLISECOND,0);
        // Midnight of the reminder's day, used as repYearStart so that queryAlarms' (day - start)
        // % interval lands on 0 for due days.
        Long currentUnix = current.getTimeInMillis();
		
        // Check for daylight saving time
        TimeZone tz = current.getTimeZone();		      		      
        // Kept in step with queryAlarms so both sides carry the same daylight-saving offset.
        if (tz.inDaylightTime(new Date(currentUnix))) {
			currentUnix+=tz.getDSTSavings();
		}        
                    
        // repeatType 0 is one date, 1 every N days, 2 chosen weekdays every N weeks, 3 every N
        // months, 4 a weekday in a week of the month, 5 every N years; repeatTimes + 1 is N. Other
        // values write no alarm rows.
        switch(reminder.repeatType) {
            case 0: // No repetition, insert in calendar table for a specific date
                
                ContentValues values = new ContentValues();
                // A fixed date matches the query's date clause through exact day, month and year
                // values.
                values.put(AlarmTable.columnReminderId, reminderId);
                values.put(AlarmTable.columnRepDay, calendar.get(Calendar.DAY_OF_MONTH));
                values.put(AlarmTable.columnRepMonth, calendar.get(Calendar.MONTH));
                values.put(AlarmTable.columnRepYear, calendar.get(Calendar.YEAR));
                values.putNull(AlarmTable.columnRepWeek);
                values.putNull(AlarmTable.columnRepWeekday);
                values.putNull(AlarmTable.columnRepInterval);
                values.put(AlarmTable.columnRepYearStart, currentUnix);
                values.putNull(AlarmTable.columnRepStart);
                values.put(AlarmTable.columnRepEnd, reminder.dateTo);
                
        		// Each case removes the reminder's old alarm rows before inserting, so an edit
        		// leaves only the new schedule.
        		database.delete(AlarmTable.tableName, 
        				AlarmTable.columnReminderId + " = " + reminderId, null);
        		database.insert(AlarmTable.tableName, null, values);

                break;
            
            case 1: // Repeat each day
                                                                                            
		        values = new ContentValues();
		        values.put(AlarmTable.columnReminderId, reminderId);			        
		        values.put(AlarmTable.columnRepDay, "X");
		        values.putNull(AlarmTable.columnRepMonth);
		        values.putNull(AlarmTable.columnRepYear);
		        values.putNull(AlarmTable.columnRepWeek);
		        values.putNull(AlarmTable.columnRepWeekday);			        			       
		        
		        // One day is 86400 s; with repeatTimes = 1 the interval is 172800 s, so a reminder
		        // starting Monday matches Wednesday, Friday and so on.
		        int dayInSecs = 86400 * (reminder.repeatTimes + 1);
		        
		        // Appending "000" turns seconds into milliseconds as a string, e.g. 172800 becomes
		        // "172800000", to match the millisecond start and day values.
		        values.put(AlarmTable.columnRepInterval, dayInSecs+"000");
		        values.put(AlarmTable.columnRepYearStart, currentUnix);
		        values.putNull(AlarmTable.columnRepStart);
		        values.put(AlarmTable.columnRepEnd, reminder.dateTo);			        
	    		  
	    		database.delete(AlarmTable.tableName, 
	    				AlarmTable.columnReminderId + " = " + reminderId, null);
	    		database.insert(AlarmTable.tableName, null, values);

                break;
                
                
            case 2: // Repeat each week
            	
        		// CURRENT DATE
        		
        		Calendar tmpDate = Calendar.getInstance();
                // Walks the seven days from the reminder's midnight, one day at a time.
                tmpDate.setTimeInMillis(currentUnix);
            	
        		values = new ContentValues();

        		values.put(AlarmTable.columnReminderId, reminderId);			        
        		values.put(AlarmTable.columnRepDay, "X");
        		values.putNull(AlarmTable.columnRepMonth);
        		values.putNull(AlarmTable.columnRepYear);
        		values.putNull(AlarmTable.columnRepWeek);
        		values.putNull(AlarmTable.columnRepWeekday);
        		
        		// The delete happens once before the loop, because the loop may insert several
        		// rows for the same reminder.
        		database.delete(AlarmTable.tableName, 
        				AlarmTable.columnReminderId + " = " + reminderId, null);
        		
        		// Each ticked weekday found within the first seven days gets its own row, starting
        		// on that day, so each repeats on its own weekday.
        		for(int day = 1; day < 8; day++) {
        			int dayOfWeek = tmpDate.get(Calendar.DAY_OF_WEEK);			        			
        						        
        			if( (dayOfWeek==Calendar.MONDAY && reminder.repeatMonday==1) || 
        				(dayOfWeek==Calendar.TUESDAY && reminder.repeatTuesday==1) || 			        				
        				(dayOfWeek==Calendar.WEDNESDAY && reminder.repeatWednesday==1) ||
        				(dayOfWeek==Calendar.THURSDAY && reminder.repeatThursday==1) ||
        				(dayOfWeek==Calendar.FRIDAY && reminder.repeatFriday==1) ||
        				(dayOfWeek==Calendar.SATURDAY && reminder.repeatSaturday==1) ||
        				(dayOfWeek==Calendar.SUNDAY && reminder.repeatSunday==1) ) {
        				
        				// 604800 s is one week; repeatTimes = 0 gives a weekly interval and 1
        				// every second week.
        				int weekInSecs = 604800 * (reminder.repeatTimes + 1);
        				
        				values.put(AlarmTable.columnRepInterval, weekInSecs+"000");
        				// The start is this matching day's midnight, not the reminder's date, so
        				// the modulo in queryAlarms counts from that weekday.
        				values.put(AlarmTable.columnRepYearStart, tmpDate.getTimeInMillis());
        				values.putNull(AlarmTable.columnRepStart);
        				values.put(AlarmTable.columnRepEnd, reminder.dateTo);			        			
        			
        				database.insert(AlarmTable.tableName, null, values);
        			}
        			tmpDate.add(Calendar.DAY_OF_YEAR, 1);
        		}
                
                break;
                
            case 3: // Repeat each month                			       
        		
        		values = new ContentValues();

        		values.put(AlarmTable.columnReminderId, reminderId);			        
        		values.put(AlarmTable.columnRepDay, calendar.get(Calendar.DAY_OF_MONTH));
        		values.put(AlarmTable.columnRepMonth, "X");
        		values.putNull(AlarmTable.columnRepYear);
        		values.putNull(AlarmTable.columnRepWeek);
        		values.putNull(AlarmTable.columnRepWeekday);
        		
        		// Compute months
			    long monthInterval = reminder.repeatTimes + 1;
		        // Months are counted as year * 12 + month. A start in January 2024 gives 24288;
		        // with an interval of 2, March 2024 (24290) matches, because 24290 - 24288 = 2 and
		        // 2 % 2 = 0.
		        int yearInMonths = calendar.get(Calendar.YEAR) * 12;
		        long month = yearInMonths + calendar.get(Calendar.MONTH);
			        
			    // The interval here is a count of months, not milliseconds; queryAlarms compares
			    // it against month numbers built the same way.
			    values.put(AlarmTable.columnRepInterval, monthInterval);
			    values.put(AlarmTable.columnRepYearStart, currentUnix);
			    values.put(AlarmTable.columnRepStart, month);
			    values.put(AlarmTable.columnRepEnd, reminder.dateTo);			        			

        		database.delete(AlarmTable.tableName, 
        				AlarmTable.columnReminderId + " = " + reminderId, null);
			    
        		database.insert(AlarmTable.tableName, null, values);			    			
                
                break;
                
            case 4: // Repeat each x weekdays of a month
            		
                values = new ContentValues();

                values.put(AlarmTable.columnReminderId, reminderId);			        
                values.putNull(AlarmTable.columnRepDay);
                values.putNull(AlarmTable.columnRepMonth);
                values.putNull(AlarmTable.columnRepYear);
                // Stores the reminder's weekday and repeatTimes + 1 as the week of the month;
                // queryAlarms matches these against the viewed day's week and weekday.
                values.put(AlarmTable.columnRepWeek, reminder.repeatTimes + 1);
                values.put(AlarmTable.columnRepWeekday, calendar.get(Calendar.DAY_OF_WEEK));
                values.putNull(AlarmTable.columnRepInterval);
                values.put(AlarmTable.columnRepYearStart, currentUnix);
                values.putNull(AlarmTable.columnRepStart);
                values.put(AlarmTable.columnRepEnd, reminder.dateTo);			        
                
        		database.delete(AlarmTable.tableName, 
        				AlarmTable.columnReminderId + " = " + reminderId, null);
        		database.insert(AlarmTable.tableName, null, values);

                break;

            case 5: // Repeat each x years                
                
        		values = new ContentValues();

        		values.put(AlarmTable.columnReminderId, reminderId);			        
        		// Keeps the day and month fixed and marks the year with 'X', so only the year
        		// count is checked by interval.
        		values.put(AlarmTable.columnRepDay, calendar.get(Calendar.DAY_OF_MONTH));
        		values.put(AlarmTable.columnRepMonth, calendar.get(Calendar.MONTH));
        		values.put(AlarmTable.columnRepYear, "X");
        		values.putNull(AlarmTable.columnRepWeek);
        		values.putNull(AlarmTable.columnRepWeekday);
        		
        		// Compute years
			    long yearInterval = reminder.repeatTimes + 1;
			        
			    // A count of years: with a start in 2024 and repeatTimes = 1, 2026 matches because
			    // (2026 - 2024) % 2 = 0.
			    values.put(AlarmTable.columnRepInterval, yearInterval);
			    values.put(AlarmTable.columnRepYearStart, currentUnix);
			    // repStart holds the plain start year, the base queryAlarms subtracts from the
			    // viewed year.
			    values.put(AlarmTable.columnRepStart, calendar.get(Calendar.YEAR));
			    values.put(AlarmTable.columnRepEnd, reminder.dateTo);			        			

        		database.delete(AlarmTable.tableName, 
        				AlarmTable.columnReminderId + " = " + reminderId, null);

        		database.insert(AlarmTable.tableName, null, values);		        
                        
                
                break;    
        
        }
        
		// Shown after the alarm table is written, whichever repeat type was used.
		MyApp.showToast(this, R.string.msgSaved, Toast.LENGTH_LONG);
			
		// Add new alarms to scheduler
		AlarmScheduler alarmScheduler = new AlarmScheduler(this);	
		// The reminder's pending alarms are cancelled by its id before scheduling, so an edited
		// reminder keeps no alarms from its old schedule.
		alarmScheduler.cancelReminder((int) reminderId);
		alarmScheduler.scheduleReminders(2, database);
	} 
}
