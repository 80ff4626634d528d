package com.telrodex.android.nsagenda;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {
    @Test
    public void opensOnToday() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Calendar today = Calendar.getInstance();
        long id = TestSupport.store(a, TestSupport.reminder(today, 23, 59, "Dentist"));
        GridView grid = a.findViewById(R.id.gridCalendar);
        System.out.println(((TextView) a.findViewById(R.id.txtMonth)).getText());
        System.out.println(((TextView) a.findViewById(R.id.txtDay)).getText());
        System.out.println(((TextView) a.findViewById(R.id.txtNrAlarms)).getText() + " id " + id);
        System.out.println(grid.getChildCount() + " " + grid.getAdapter().getCount());
    }
}
