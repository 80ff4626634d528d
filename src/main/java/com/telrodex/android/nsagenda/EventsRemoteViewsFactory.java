/*
 * Supplies the rows of an app widget's event list. onCreate opens "dbAgenda" and loads upcoming
 * alarms from AlarmScheduler, and onDataSetChanged reloads them. getViewAt reads entry i through
 * its toString as comma-separated milliseconds, reminder id, day-divider code and month-divider
 * code. It then loads that reminder by id for its time, colour, message, priority and flags.
 * database is set only in onCreate, which must run first.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Calendar;

class EventsRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{

	/**
	 * Null until onCreate fills it; getCount and getViewAt need it loaded.
	 */
	private ArrayList events;
	private Context context;
	private SQLiteDatabase database;
	private int appWidgetId;

	public EventsRemoteViewsFactory(Context context, Intent intent)
	{
		events = null;
		this.context = context;
		appWidgetId = intent.getIntExtra("appWidgetId", 0);
	}

	public Object getEvent(int i)
	{
		return events.get(i);
	}

	@Override
	public int getCount()
	{
		return events.size();
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public RemoteViews getLoadingView()
	{
		// Returning null lets the widget host use its default loading row.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int i)
	{
		RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.events_row);
		// For example, an entry ending in ",12,1,-1" is reminder 12, shown under the today divider
		// and with no month divider.
		String fields[] = getEvent(i).toString().split(",");
		long date = Long.parseLong(fields[0]);
		int reminderId = Integer.parseInt(fields[1]);
		int dayDivider = Integer.parseInt(fields[2]);
		int monthDivider = Integer.parseInt(fields[3]);
		Reminder reminder = MainActivity.loadReminder(reminderId, database);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);
		
		int layoutId = R.id.tlDate;
		// Day of month followed by the month name from formatDateName with style 0. The weekday
		// below uses style 2 and the month divider style 1.
		String dateText = (new StringBuilder())
			.append(calendar.get(Calendar.DAY_OF_MONTH))
			.append(" ")
			.append(MyApp.formatDateName(calendar.get(Calendar.MONTH), 0, context))
			.toString();
		remoteviews.setTextViewText(layoutId, dateText);
		
		layoutId = R.id.tlWeekday;
		dateText = (new StringBuilder())
			.append(MyApp.formatDateName(calendar.get(Calendar.DAY_OF_WEEK), 2, context))
			.toString();
		remoteviews.setTextViewText(layoutId, dateText);
		
		layoutId = R.id.tlTime;
		dateText = (new StringBuilder())
			.append(MyApp.formatTime(reminder.hour.intValue(), reminder.minute.intValue(), context))
			.toString();
		remoteviews.setTextViewText(layoutId, dateText);
		
		// Imposta il colore del dot/punto
		int color = MyApp.parseColorAt(context, reminder.color);
		remoteviews.setTextViewText(R.id.tlColor, "");
		remoteviews.setInt(R.id.tlColor, "setBackgroundColor", color);
		// The dot width is a seventh of the screen width, halved, in whole pixels. A 1080 px
		// screen gives 154, then 77.
		remoteviews.setInt(R.id.tlColor, "setWidth", context.getResources().getDisplayMetrics().widthPixels / 7 / 2);
		
		// Imposta il messaggio
		remoteviews.setTextViewText(R.id.tlMessage, reminder.message);

		// Imposta il tempo rimanente
		String message = MyApp.formatTimeLeft(context, calendar.getTimeInMillis(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		if(message.equals("scaduto")){
			remoteviews.setViewVisibility(R.id.tlDateDiff, View.GONE);
		} else{
			remoteviews.setViewVisibility(R.id.tlDateDiff, View.VISIBLE);
			remoteviews.setTextViewText(R.id.tlDateDiff, message);			
		}
		
		// Imposta l'icona della priorità
		int priority = reminder.priority;
		// The icon is shown by default and hidden for priority 0. Priorities 1 and 2 pick the
		// yellow and red circles, and other values keep the layout's image.
		remoteviews.setViewVisibility(R.id.icPriority, View.VISIBLE);
		if(priority == 0)
			remoteviews.setViewVisibility(R.id.icPriority, View.GONE);
		if(priority == 1)
			remoteviews.setImageViewResource(R.id.icPriority, R.drawable.circle_yellow);
		if(priority == 2)
			remoteviews.setImageViewResource(R.id.icPriority, R.drawable.circle_red);

		// Imposta le icone di allarme ecc.
		int alarm = reminder.alarm;
		int repeat = reminder.repeatType;
		int preAlarm = reminder.preAlarm;
		int action = reminder.action;
		// As in the list adapter, all six icons are hidden first, then shown per flag; actions 3
		// and 4 share the email icon.
		remoteviews.setViewVisibility(R.id.icAlarm, View.GONE);
		remoteviews.setViewVisibility(R.id.icRepeat, View.GONE);
		remoteviews.setViewVisibility(R.id.icPrealarm, View.GONE);
		remoteviews.setViewVisibility(R.id.icCall, View.GONE);
		remoteviews.setViewVisibility(R.id.icEmail, View.GONE);
		remoteviews.setViewVisibility(R.id.icSms, View.GONE);
		if(alarm > 0) remoteviews.setViewVisibility(R.id.icAlarm, View.VISIBLE);
		if(repeat > 0) remoteviews.setViewVisibility(R.id.icRepeat, View.VISIBLE);
		if(preAlarm > 0) remoteviews.setViewVisibility(R.id.icPrealarm, View.VISIBLE);
		if(action == 1) remoteviews.setViewVisibility(R.id.icCall, View.VISIBLE);
		if(action == 2) remoteviews.setViewVisibility(R.id.icSms, View.VISIBLE);
		if(action == 3 || action == 4) remoteviews.setViewVisibility(R.id.icEmail, View.VISIBLE);

		// Imposta il divisore mesi
		if(monthDivider == -1){
			remoteviews.setViewVisibility(R.id.divMonths, View.GONE);
		} else{
			remoteviews.setViewVisibility(R.id.divMonths, View.VISIBLE);
			remoteviews.setTextViewText(R.id.divMonths, MyApp.formatDateName(monthDivider, 1, context));
		}
		
		// Imposta il divisore giorni
		if(dayDivider == 0){
			remoteviews.setViewVisibility(R.id.divDays, View.GONE);
		} else{
			remoteviews.setViewVisibility(R.id.divDays, View.VISIBLE);		
			if(dayDivider == 1)
				remoteviews.setTextViewText(R.id.divDays, context.getResources().getString(R.string.lbToday));
			if(dayDivider == 2)
				remoteviews.setTextViewText(R.id.divDays, context.getResources().getString(R.string.lbTomorrow));
		}
		
		// Imposta il fillInIntent
		Bundle bundle = new Bundle();
		bundle.putInt("EXTRA_ITEM_ID", reminderId);
		Intent fillInIntent = new Intent();
		fillInIntent.putExtras(bundle);
		remoteviews.setOnClickFillInIntent(R.id.tlLayout, fillInIntent);
		
		return remoteviews;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public void onCreate()
	{
		database = context.openOrCreateDatabase("dbAgenda", Context.MODE_PRIVATE, null);
		events = new AlarmScheduler(context).getUpcomingAlarms(database);
	}

	@Override
	public void onDataSetChanged()
	{
		events = new AlarmScheduler(context).getUpcomingAlarms(database);
	}

	@Override
	public void onDestroy()
	{
		events.clear();
		database.close();
	}
}
