/*
 * Drives the home-screen list widget. onUpdate gives each widget a remote list fed by
 * MyWidgetService, a click template for list items and an open-app button, both routed back to
 * this receiver as broadcasts. onReceive handles those two actions by finishing each screen that
 * registered itself in a static field, then starting MainActivity in a new task, passing the item
 * id for item clicks.
 */
package com.telrodex.android.nsagenda;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

public class MyWidgetProvider extends AppWidgetProvider {
	/**
	 * These three overrides only defer to the base class.
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action string must match the one set on the click template in onUpdate.
		if (intent.getAction().equals("OPEN_ITEM_ACTION")) {
			// Falls back to 0 when the clicked item's intent carries no EXTRA_ITEM_ID.
			int itemId = intent.getIntExtra("EXTRA_ITEM_ID", 0);
			if (HelpActivity.activity != null) {
				HelpActivity.activity.finish();
			}
			if (ExpiredActivity.activity != null) {
				ExpiredActivity.activity.finish();
			}
			if (InfoActivity.instance != null) {
				InfoActivity.instance.finish();
			}
			if (EditActivity.currentActivity != null) {
				EditActivity.currentActivity.finish();
			}
			if (EventsActivity.activity != null) {
				EventsActivity.activity.finish();
			}
			if (DBRoulette.activity != null) {
				DBRoulette.activity.finish();
			}
			if (MainActivity.activity != null) {
				MainActivity.activity.finish();
			}
			Intent itemIntent = new Intent(context, MainActivity.class);
			Bundle extras = new Bundle();
			// MainActivity receives the item under the key id_slider.
			extras.putInt("id_slider", itemId);
			itemIntent.putExtras(extras);
			// Needed because a broadcast receiver's context is not an Activity, so there is no
			// existing task to start into.
			itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(itemIntent);
		}
		if (intent.getAction().equals("OPEN_APP_ACTION")) {
			if (HelpActivity.activity != null) {
				HelpActivity.activity.finish();
			}
			if (ExpiredActivity.activity != null) {
				ExpiredActivity.activity.finish();
			}
			if (InfoActivity.instance != null) {
				InfoActivity.instance.finish();
			}
			if (EditActivity.currentActivity != null) {
				EditActivity.currentActivity.finish();
			}
			if (EventsActivity.activity != null) {
				EventsActivity.activity.finish();
			}
			if (DBRoulette.activity != null) {
				DBRoulette.activity.finish();
			}
			if (MainActivity.activity != null) {
				MainActivity.activity.finish();
			}
			Intent appIntent = new Intent(context, MainActivity.class);
			appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(appIntent);
		}
		// The base class turns the standard widget broadcasts into onUpdate, onDeleted, onEnabled
		// and onDisabled calls.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(
			Context context,
			AppWidgetManager appWidgetManager,
			int[] appWidgetIds)
	{
		for (int i = 0; i <appWidgetIds.length; i++) {
			Intent widgetServiceIntent =
				new Intent(context, MyWidgetService.class);

			widgetServiceIntent.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				appWidgetIds[i]
			);

			// Extras are ignored when intents are compared, so writing the intent's own URI,
			// widget id included, into its data makes each widget's intent distinct; otherwise
			// widgets would share one list factory.
			widgetServiceIntent.setData(
				Uri.parse(
					widgetServiceIntent.toUri(Intent.URI_INTENT_SCHEME)
				)
			);

			RemoteViews views = new RemoteViews(
				context.getPackageName(),
				R.layout.widget_main
			);


			views.setRemoteAdapter(
				R.id.listWidget,
				widgetServiceIntent
			);

			views.setEmptyView(
				R.id.listWidget,
				R.id.emptyWidget
			);

			// Asks the list to fetch its data again through the factory.
			AppWidgetManager.getInstance(context)
				.notifyAppWidgetViewDataChanged(
					appWidgetIds[i],
					R.id.listWidget
				);

			Intent clickIntentTemplate =
				new Intent(context, MyWidgetProvider.class);

			clickIntentTemplate.setAction("OPEN_ITEM_ACTION");

			clickIntentTemplate.putExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				appWidgetIds[i]
			);

			// The same data step gives each widget its own PendingIntent even though every request
			// code is 0; FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
			clickIntentTemplate.setData(
				Uri.parse(
					clickIntentTemplate.toUri(Intent.URI_INTENT_SCHEME)
				)
			);

			PendingIntent clickPendingIntentTemplate
				= PendingIntent.getBroadcast(
					context,
					0,
					clickIntentTemplate,
					PendingIntent.FLAG_UPDATE_CURRENT
				);

			// Clicks on list rows go through this template, merged with each row's fill-in intent.
			views.setPendingIntentTemplate(
				R.id.listWidget,
				clickPendingIntentTemplate
			);

			//Open App intent
			Intent openAppIntent = new Intent(context, MyWidgetProvider.class);
			openAppIntent.setAction("OPEN_APP_ACTION");

			// With no per-widget extras this data is identical for every widget, so all widgets
			// share one PendingIntent.
			openAppIntent.setData(
				Uri.parse(
					openAppIntent.toUri(Intent.URI_INTENT_SCHEME)
				)
			);

			PendingIntent appPendingIntent = PendingIntent.getBroadcast(
				context,
				0,
				openAppIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
			);

			views.setOnClickPendingIntent(
				R.id.btnGoToApp,
				appPendingIntent
			);

			appWidgetManager.updateAppWidget(appWidgetIds[i], views);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
