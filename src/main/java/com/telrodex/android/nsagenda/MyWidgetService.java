/*
 * Gives each widget list a new EventsRemoteViewsFactory, built from the application context and
 * the intent set by MyWidgetProvider, which holds the widget id.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		RemoteViewsFactory result = new EventsRemoteViewsFactory(
			this.getApplicationContext(),
			intent
		);
		return result;
	}
}
