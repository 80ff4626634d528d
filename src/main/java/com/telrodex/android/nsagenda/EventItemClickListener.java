/*
 * Opens the main screen for a tapped event row. It reads the reminder id that EventsAdapter stores
 * as the tag of the row's message view and passes it to a new MainActivity as the "id_slider"
 * extra. It then closes both the running MainActivity instance and this events screen.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class EventItemClickListener implements AdapterView.OnItemClickListener
{

    final EventsActivity activity;

    EventItemClickListener(EventsActivity act)
    {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        TextView tlMessage = (TextView) view.findViewById(R.id.tlMessage);

        Intent i = new Intent(activity, MainActivity.class);

        Bundle extras = new Bundle();
        // The tag is the reminder id set by EventsAdapter; toString followed by parseInt turns it
        // back into an int.
        extras.putInt("id_slider", Integer.parseInt(tlMessage.getTag().toString()));
        i.putExtras(extras);

        // Ends the instance held in MainActivity's static field so the one started next takes its
        // place.
        MainActivity.activity.finish();
        activity.startActivity(i);
        activity.finish();
    }

}
