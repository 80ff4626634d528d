/*
 * Caches the views of one events_row layout, so EventsAdapter looks each one up once per inflated
 * row and reuses them through the row's tag.
 */
package com.telrodex.android.nsagenda;

import android.widget.ImageView;
import android.widget.TextView;

class EventRowHolder
{
    TextView     dateView;
    TextView     weekdayView;
    TextView     timeView;

    TextView     colorView;
    TextView     messageView;

    TextView     dateDiffView;

    ImageView    priorityIcon;
    ImageView    alarmIcon;
    ImageView    repeatIcon;
    ImageView    prealarmIcon;
    ImageView    callIcon;
    ImageView    emailIcon;
    ImageView    smsIcon;
    TextView     daysView;
    TextView     monthsView;

}
