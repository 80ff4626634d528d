/*
 * Opens the phone number stored on the slider's reminder, cancelling its alarm and notification
 * first.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/*********************************************************************************************
 * Invoke call action with the stored phone number to the given reminder
 * (1) Wake up display (2) Cancel the given alarm (3) Start call (4) Close SliderActivity
 *********************************************************************************************/

class SliderCallClickListener implements View.OnClickListener
{
    final SliderActivity activity;

    SliderCallClickListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v)
    {
        activity.keepScreenAwake();
        activity.cancelAlarm();

        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; the user still
        // has to start the call.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + activity.reminder.actionContact));
        activity.startActivity(intent);

        activity.closeSlider();
    }
}
