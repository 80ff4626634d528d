/*
 * Opens the messaging screen with the number and text stored on the slider's reminder,
 * cancelling its alarm and notification first.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.view.View;

class SmsClickListener implements View.OnClickListener
{
    final SliderActivity activity;

    SmsClickListener(SliderActivity activity) {this.activity = activity;}

    @Override
    public void onClick(View v)
    {
        activity.keepScreenAwake();
        activity.cancelAlarm();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("address", activity.reminder.actionContact);
        intent.putExtra("sms_body", activity.reminder.actionMessage);
        activity.startActivity(intent);

        activity.closeSlider();
    }
}
