/*
 * Share button of the alarm slider. It keeps the screen on and cancels the alarm. For a reminder
 * whose action is 3 or 4, it opens a mail chooser filled from the saved reminder, then closes the
 * slider. Action 3 sends plain text as message/rfc822; action 4 parses the message as HTML markup
 * and sends it as text/html.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;

// Share Button
class SliderEmailClickListener implements View.OnClickListener {
    final SliderActivity activity;

    SliderEmailClickListener(SliderActivity act) {
        this.activity = act;
    }

    public void onClick(View v) {    // Share
        activity.keepScreenAwake();
        activity.cancelAlarm();
        Intent i;
        Uri u;
        // Any other action sends nothing, yet the alarm is still cancelled and the slider still
        // closed.
        switch (activity.reminder.action) {
            case 3:// Email
                i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{activity.reminder.actionContact});
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.reminder.actionSubject);
                i.putExtra(android.content.Intent.EXTRA_TEXT, activity.reminder.actionMessage);
                // An empty string means no attachment; any other path becomes a file: URI.
                if (!activity.reminder.actionAttachment.isEmpty()) {
                    u = Uri.parse("file://" + activity.reminder.actionAttachment);
                    i.putExtra(android.content.Intent.EXTRA_STREAM, u);
                }
                // The chooser wraps the send intent and takes its place, so the user picks the
                // mail app.
                i = Intent.createChooser(i, null);
                activity.startActivity(i);

                break;

            case 4:// Email html
                i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/html");
                i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{activity.reminder.actionContact});
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.reminder.actionSubject);
                i.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(activity.reminder.actionMessage));
                if (!activity.reminder.actionAttachment.isEmpty()) {
                    u = Uri.parse("file://" + activity.reminder.actionAttachment);
                    i.putExtra(android.content.Intent.EXTRA_STREAM, u);
                }
                i = Intent.createChooser(i, null);
                activity.startActivity(i);

                break;
        }
        // Runs after startActivity, so the slider closes even while the mail app is opening.
        activity.closeSlider();
    }
}
