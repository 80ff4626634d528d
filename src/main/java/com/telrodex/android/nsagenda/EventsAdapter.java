/*
 * Binds each list entry to a recycled events_row; each entry is a comma-separated string of event
 * time in millis, reminder id, day divider and month divider. For each row it loads the reminder
 * through MainActivity.loadReminder. It then fills the date, weekday, time, colour swatch,
 * message, time left, priority and flag icons, and the optional day and month headers. The message
 * view's tag carries the reminder id that EventItemClickListener reads on a tap.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class EventsAdapter extends BaseAdapter
{
    /**
     * Each element's toString must give "millis,id,dayDivider,monthDivider"; for example,
     * "T,12,1,-1" is reminder 12 at time T with a today header and no month header.
     */
    private ArrayList items;
    private LayoutInflater inflater;

    private Context context;
    private final SQLiteDatabase database;

    public EventsAdapter(Context context, ArrayList items, SQLiteDatabase db)
    {
        this.items = items;

        this.context = context;

        this.database = db;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, since entries have no stable ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        EventRowHolder rowHolder;

        if (convertView == null)
        {

            // create a new view of my layout and inflate it in the row
            convertView = inflater.inflate(R.layout.events_row, parent, false);

            // resuable row holder 
            rowHolder = new EventRowHolder();
            rowHolder.dateView = (TextView) convertView.findViewById(R.id.tlDate);
            rowHolder.weekdayView = (TextView) convertView.findViewById(R.id.tlWeekday);
            rowHolder.timeView = (TextView) convertView.findViewById(R.id.tlTime);
            rowHolder.colorView = (TextView) convertView.findViewById(R.id.tlColor);
            rowHolder.messageView = (TextView) convertView.findViewById(R.id.tlMessage);
            rowHolder.priorityIcon = (ImageView) convertView.findViewById(R.id.icPriority);
            rowHolder.alarmIcon = (ImageView) convertView.findViewById(R.id.icAlarm);
            rowHolder.repeatIcon = (ImageView) convertView.findViewById(R.id.icRepeat);
            rowHolder.prealarmIcon = (ImageView) convertView.findViewById(R.id.icPrealarm);
            rowHolder.callIcon = (ImageView) convertView.findViewById(R.id.icCall);
            rowHolder.emailIcon = (ImageView) convertView.findViewById(R.id.icEmail);
            rowHolder.smsIcon = (ImageView) convertView.findViewById(R.id.icSms);
            rowHolder.dateDiffView = (TextView) convertView.findViewById(R.id.tlDateDiff);
            rowHolder.daysView = (TextView) convertView.findViewById(R.id.divDays);
            rowHolder.monthsView = (TextView) convertView.findViewById(R.id.divMonths);

            // attach the holder to the view, so we can reuse it later
            convertView.setTag(rowHolder);
        } else
        {
            //reuse existing row view (holder) instead of inflating it again
            rowHolder = (EventRowHolder) convertView.getTag();
        }

        // get the data we want to put in that row: time, reminder id, day divider, month divider
        String entry = getItem(position).toString();

        // Needs at least four fields; fewer throw ArrayIndexOutOfBoundsException, and non-numeric
        // text throws NumberFormatException.
        String[] arrayEvent = entry.split(",");

        long timeInMillis = Long.parseLong(arrayEvent[0]);
        int reminderId = Integer.parseInt(arrayEvent[1]);
        int dayDivider = Integer.parseInt(arrayEvent[2]);
        int monthDivider = Integer.parseInt(arrayEvent[3]);

        // One database lookup per bound row. The reminder supplies the time, colour, message and
        // flags, while the date shown comes from the entry's millis.
        Reminder reminder = MainActivity.loadReminder(reminderId, database);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        rowHolder.dateView.setText(calendar.get(Calendar.DAY_OF_MONTH) + " " + MyApp.formatDateName(calendar.get(Calendar.MONTH), 0, context));
        rowHolder.weekdayView.setText(MyApp.formatDateName(calendar.get(Calendar.DAY_OF_WEEK), 2, context));
        rowHolder.timeView.setText(MyApp.formatTime(reminder.hour, reminder.minute, context));

        ViewGroup.LayoutParams params = rowHolder.colorView.getLayoutParams();
        // The swatch is half the cell width; for example, an 80 px cell gives a 40 px square.
        params.width = MyApp.cellWidth / 2;
        params.height = MyApp.cellWidth / 2;
        rowHolder.colorView.setLayoutParams(params);

        int color = MyApp.parseColorAt(context, reminder.color);

        rowHolder.colorView.setText("");
        ((GradientDrawable) rowHolder.colorView.getBackground()).setColor(color);

        rowHolder.messageView.setText(reminder.message);
        // EventItemClickListener reads this tag back to open this reminder.
        rowHolder.messageView.setTag(reminder.id);

        // Time left is measured to this occurrence, using the hour and minute taken from the
        // entry's millis.
        String diff = MyApp.formatTimeLeft(context, calendar.getTimeInMillis(), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        // Compares against the literal returned by formatTimeLeft for past events, which hides
        // the remaining-time label.
        if (diff.equals("scaduto"))
        {
            rowHolder.dateDiffView.setVisibility(View.GONE);
        } else
        {
            rowHolder.dateDiffView.setVisibility(View.VISIBLE);
            rowHolder.dateDiffView.setText(diff);
        }

        int priority = reminder.priority;

        // Reset on every bind because a recycled row may still show the state of another reminder.
        rowHolder.priorityIcon.setVisibility(View.VISIBLE);

        if (priority == 0)
        {
            rowHolder.priorityIcon.setVisibility(View.GONE);
        }
        if (priority == 1)
        {
            rowHolder.priorityIcon.setImageResource(R.drawable.circle_yellow);
        }
        if (priority == 2)
        {
            rowHolder.priorityIcon.setImageResource(R.drawable.circle_red);
        }

        int alarm = reminder.alarm;
        int repeat = reminder.repeatType;
        int prealarm = reminder.preAlarm;
        int action = reminder.action;

        // All flag icons are hidden first so a recycled row shows only this reminder's flags.
        rowHolder.alarmIcon.setVisibility(View.GONE);
        rowHolder.repeatIcon.setVisibility(View.GONE);
        rowHolder.prealarmIcon.setVisibility(View.GONE);
        rowHolder.callIcon.setVisibility(View.GONE);
        rowHolder.emailIcon.setVisibility(View.GONE);
        rowHolder.smsIcon.setVisibility(View.GONE);

        if (alarm > 0)
        {
            rowHolder.alarmIcon.setVisibility(View.VISIBLE);
        }
        if (repeat > 0)
        {
            rowHolder.repeatIcon.setVisibility(View.VISIBLE);
        }
        if (prealarm > 0)
        {
            rowHolder.prealarmIcon.setVisibility(View.VISIBLE);
        }
        if (action == 1)
        {
            rowHolder.callIcon.setVisibility(View.VISIBLE);
        }
        if (action == 2)
        {
            rowHolder.smsIcon.setVisibility(View.VISIBLE);
        }
        // Actions 3 and 4 share the email icon.
        if (action == 3 || action == 4)
        {
            rowHolder.emailIcon.setVisibility(View.VISIBLE);
        }

        // -1 marks no month divider; any other value is passed as a month field to
        // formatDateName.
        if (monthDivider == -1)
        {
            rowHolder.monthsView.setVisibility(View.GONE);
        } else
        {
            rowHolder.monthsView.setVisibility(View.VISIBLE);
            rowHolder.monthsView.setText(MyApp.formatDateName(monthDivider, 1, context));
        }

        // 0 hides the day header, 1 shows the today label and 2 shows the tomorrow label.
        if (dayDivider == 0)
        {
            rowHolder.daysView.setVisibility(View.GONE);
        } else
        {
            rowHolder.daysView.setVisibility(View.VISIBLE);

            if (dayDivider == 1)
            {
                rowHolder.daysView.setText(context.getResources().getString(R.string.lbToday));
            }
            if (dayDivider == 2)
            {
                rowHolder.daysView.setText(context.getResources().getString(R.string.lbTomorrow));
            }
        }

        return convertView;
    }

}
