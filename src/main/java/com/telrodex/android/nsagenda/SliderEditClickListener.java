/*
 * Leaves the alarm slider for the main screen. It keeps the screen on, finishes any open app
 * activities held in static references, cancels the alarm, starts a new MainActivity carrying
 * the alarm id, and closes the slider.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/*********************************************************************************
 * Open MainActivity after closing Slider for the given reminder
 *********************************************************************************/

class SliderEditClickListener implements View.OnClickListener
{
    final SliderActivity activity;

    SliderEditClickListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v)
    {
        // Called first so the display stays on while the slider hands over to MainActivity.
        activity.keepScreenAwake();

        //Close active activities first
        if (HelpActivity.activity != null)
            HelpActivity.activity.finish();
        // Each static reference is checked for null, so finishing is skipped for activities that
        // are not open.
        if (ExpiredActivity.activity != null)
            ExpiredActivity.activity.finish();
        if (InfoActivity.instance != null)
            InfoActivity.instance.finish();
        if (EditActivity.currentActivity != null)
            EditActivity.currentActivity.finish();
        if (EventsActivity.activity != null)
            EventsActivity.activity.finish();
        if (DBRoulette.activity != null)
            DBRoulette.activity.finish();
        // The old MainActivity is finished so the one started below receives the id_slider extra.
        if (MainActivity.activity != null)
            MainActivity.activity.finish();

        //Cancel the given alarm
        activity.cancelAlarm();

        //Go to MainActivity -> Active showcase event
        Intent intent = new Intent(activity, MainActivity.class);
        Bundle b = new Bundle();
        // MainActivity reads id_slider to know which alarm to show.
        b.putInt("id_slider", activity.alarmId);
        intent.putExtras(b);
        activity.startActivity(intent);

        //Close slider activity
        activity.closeSlider();
    }
}
