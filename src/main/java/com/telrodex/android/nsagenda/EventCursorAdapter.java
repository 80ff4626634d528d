/*
 * Fills each row of the reminders list from a cursor over the reminder table. newView inflates the
 * row layout given to the constructor. bindView reads the current row's time, colour, message,
 * priority and flag columns into that row's views. Icon sizes come from MyApp.cellWidth, and
 * the time-left label uses a date kept in the default shared preferences under "eDate". Rows are
 * recycled, so bindView resets every optional view before showing it.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/*
 *	Adapter personalizzato. Permette di popolare la ListView dell'interfaccia con gli eventi
 *	dalla tabella dei promemoria.
 */
public class EventCursorAdapter extends SimpleCursorAdapter{

	private Context context;
	private int layoutResId;
	/**
	 * Default shared preferences, read once per bound row for the "eDate" value.
	 */
	SharedPreferences preferences;

	public EventCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		this.context = context;
		this.layoutResId = layout;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Runs for every visible row, new or recycled, with the cursor already on that row. Columns
	 * are looked up by name, so the cursor must carry every ReminderColumns column read here.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView textLayout = null;

		// Imposta l'orario
		textLayout = (TextView)view.findViewById(R.id.tlTime);
		// Hour and minute are reused further down by the time-left calculation.
		int hour = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnHour));
		int minute = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnMinute));
		textLayout.setText(MyApp.formatTime(hour, minute, context));

		RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.tlLayout);
		// Every row gets the same disabled-cell background; nothing in this adapter varies it per
		// row.
		layout.setBackgroundColor(ContextCompat.getColor(context, R.color.CellDisabledBg));

		TextView tvBullet = (TextView)view.findViewById(R.id.tlColor);
		ViewGroup.LayoutParams layoutParams = tvBullet.getLayoutParams();
		// The bullet side is half of MyApp.cellWidth, in pixels, and the priority icon below
		// gets a third. For example, 90 gives a 45 by 45 bullet and a 30 by 30 icon.
		layoutParams.width = MyApp.cellWidth / 2;
		layoutParams.height = MyApp.cellWidth / 2;
		tvBullet.setLayoutParams(layoutParams);

		// Imposta il colore del dot/punto
		int color = MyApp.parseColorAt(context, cursor.getInt(
				cursor.getColumnIndex(ReminderColumns.columnColor)));
		// The text is blanked so only the coloured background shows. That background must be a
		// GradientDrawable, or the cast below throws ClassCastException.
		tvBullet.setText("");
		((GradientDrawable)tvBullet.getBackground()).setColor(color);

		// Imposta il testo
		textLayout = (TextView)view.findViewById(R.id.tlMessage);
		textLayout.setText(cursor.getString(cursor.getColumnIndex(ReminderColumns.columnMessage)));

		// Imposta il tempo rimanente
		TextView tvDay = (TextView)view.findViewById(R.id.tlDateDiff);
		// The base date is the same for every row, parsed from the "eDate" preference (default
		// "1"). A stored value that is not a whole number throws NumberFormatException.
		String message = MyApp.formatTimeLeft(context, Long.parseLong(
				preferences.getString("eDate", "1")), hour, minute);
		if (message.equals("scaduto")) tvDay.setVisibility(View.GONE);
		else{
			tvDay.setVisibility(View.VISIBLE);
			tvDay.setText(message);
		}

		// Icona di priorità
		int priority = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnPriority));
		ImageView imgPriority = (ImageView)view.findViewById(R.id.icPriority);
		layoutParams = imgPriority.getLayoutParams();
		layoutParams.width = MyApp.cellWidth / 3;
		layoutParams.height = MyApp.cellWidth / 3;
		imgPriority.setLayoutParams(layoutParams);
		// A priority other than 0, 1 or 2 sets no background.
		if (priority == 0) imgPriority.setBackgroundResource(R.drawable.circle_none);
		if (priority == 1) imgPriority.setBackgroundResource(R.drawable.circle_important);
		if (priority == 2) imgPriority.setBackgroundResource(R.drawable.circle_very_important);

		// Icone di allarme, ripetizione, preallarme e azione
		ImageView imAlarm = (ImageView)view.findViewById(R.id.icAlarm);
		ImageView imRep = (ImageView)view.findViewById(R.id.icRepeat);
		ImageView imPre = (ImageView)view.findViewById(R.id.icPrealarm);
		ImageView imCall = (ImageView)view.findViewById(R.id.icCall);
		ImageView imMail = (ImageView)view.findViewById(R.id.icEmail);
		ImageView imSms = (ImageView)view.findViewById(R.id.icSms);
		int alarm = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnAlarm));
		int rep = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnRepeatType));
		int pre = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnPreAlarm));
		int action = cursor.getInt(cursor.getColumnIndex(ReminderColumns.columnAction));
		// All six icons are hidden first because row views are reused; only this row's own flags
		// turn icons back on.
		imAlarm.setVisibility(View.GONE);
		imRep.setVisibility(View.GONE);
		imPre.setVisibility(View.GONE);
		imCall.setVisibility(View.GONE);
		imMail.setVisibility(View.GONE);
		imSms.setVisibility(View.GONE);
		if (alarm > 0) imAlarm.setVisibility(View.VISIBLE);
		if (rep > 0) imRep.setVisibility(View.VISIBLE);
		if (pre > 0) imPre.setVisibility(View.VISIBLE);
		if (action == 1) imCall.setVisibility(View.VISIBLE);
		if (action == 2) imSms.setVisibility(View.VISIBLE);
		// Actions 3 and 4 share the email icon; any other action value shows no action icon.
		if (action == 3 || action == 4) imMail.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates the constructor's layout with attachToRoot false, since the ListView adds the row
	 * itself.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup){
		LayoutInflater inflater = LayoutInflater.from(context);
		return inflater.inflate(layoutResId, viewGroup, false);
	}

}
