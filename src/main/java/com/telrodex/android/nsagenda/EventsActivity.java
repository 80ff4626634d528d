/*
 * The upcoming-events screen that MainActivity's btnNext opens: the reminders of the next 31 days
 * with their day and month dividers. Tapping one reopens the main screen on it.
 */
package com.telrodex.android.nsagenda;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

public class EventsActivity extends Activity
{
	/**
	 * Assigned in onCreate so other screens can finish this one before they reopen MainActivity.
	 */
	public static Activity activity;

	/**
	 * Kept open while the list shows, since EventsAdapter loads each row's reminder from it.
	 */
	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events);
		activity = this;

		database = openOrCreateDatabase("dbAgenda", MODE_PRIVATE, null);

		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new EventsAdapter(this, new AlarmScheduler(this).getUpcomingAlarms(database), database));
		list.setEmptyView(findViewById(R.id.list_empty));
		list.setOnItemClickListener(new EventItemClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		database.close();
	}
}
