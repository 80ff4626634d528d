/*
 * Starts the DBRoulette activity from ExpiredActivity when the view is clicked.
 */
package com.telrodex.android.nsagenda;

import android.content.Intent;
import android.view.View;

class ExpiredRouletteListener implements View.OnClickListener
{

    final ExpiredActivity activity;

    ExpiredRouletteListener(ExpiredActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(View v)
    {

        Intent intent = new Intent(activity, DBRoulette.class);
        activity.startActivity(intent);
    }
}
