/*
 * Opens the messaging screen with the number and text stored on the slider's reminder,
 * rescheduling the alarm first so it still renews after the slider closes.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.view.View;

class SmsClickListener implements View.OnClickListener
{
    final SliderActivity a;

    SmsClickListener(SliderActivity activity) {a = activity;}

    @Override
    public void onClick(View v)
    {
        a.keepScreenAwake();
        a.rescheduleAlarm();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("address", a.reminder.actionContact);
        intent.putExtra("sms_body", a.reminder.actionMessage);
        a.startActivity(intent);

        a.closeSlider();
    }
}
