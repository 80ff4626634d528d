/*
 * Fills a 42-cell month grid, one cell per day, from a Calendar shared with the caller. Whatever
 * date the calendar holds when the first cell is built becomes that cell's date. Each time getView
 * inflates a new cell, it reads the calendar's date and queries that day's reminders through
 * MainActivity.queryAlarms to show up to three colour dots and a priority circle. It then styles
 * the cell as selected, today or outside the selected month, tags it with its date, and advances
 * the calendar one day. Cells must therefore be built in position order, each exactly once, for
 * the dates to line up.
 */
package com.telrodex.android.nsagenda;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

public class CalendarGridAdapter extends BaseAdapter
{

    private Context context;
    /**
     * Holds the date of the cell being built and is moved forward one day after each new cell, so
     * its state carries over between getView calls.
     */
    private final Calendar calendar;
    /**
     * The selected date is compared directly with Calendar.MONTH and Calendar.YEAR values, so the
     * month must use Calendar's zero-based numbering (0 for January) for the matches to work.
     */
    private final int selectedDay;
    private final int selectedMonth;
    private final int selectedYear;
    /**
     * Passed to MainActivity.queryAlarms once for each new cell.
     */
    private final SQLiteDatabase database;

    public CalendarGridAdapter(Context context, int day, int month, int year, Calendar calendar, SQLiteDatabase db)
    {
        this.context = context;
        this.selectedDay = day;
        this.selectedMonth = month;
        this.selectedYear = year;
        this.calendar = calendar;
        this.database = db;
    }

    @Override
    public int getCount()
    {
        // Six rows of seven days is enough for any month's layout, including leading and trailing
        // days from the neighbouring months.
        return 42;
    }

    @Override
    public Object getItem(int position)
    {
        // Cells carry no item object; their content comes from the calendar and database inside
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // Fetched on each call so the cell for the current day can be recognised.
        final Calendar now = Calendar.getInstance();

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a newly inflated cell is filled and advances the calendar; a view passed in for
        // reuse is returned unchanged, still showing the date it was built for.
        if (view == null)
        {
            view = li.inflate(R.layout.grid_cell, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(MyApp.cellWidth, MyApp.cellHeight));

            view.setBackgroundColor(ContextCompat.getColor(context, R.color.CellBg));

            // Read before the calendar is advanced at the end of this block, so they describe this
            // cell and not the next one.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);

            // A null result leaves the dots and priority circle hidden.
            Cursor cur = MainActivity.queryAlarms(day, month, year, dayOfWeek, weekOfMonth, database);

            TextView catColor0 = (TextView) view.findViewById(R.id.catColor_0);
            TextView catColor1 = (TextView) view.findViewById(R.id.catColor_1);
            TextView catColor2 = (TextView) view.findViewById(R.id.catColor_2);

            ViewGroup.LayoutParams params0 = catColor0.getLayoutParams();
            // Each dot is a quarter of the cell height; for example, a 100 px cell gets 25 px
            // dots.
            params0.width = MyApp.cellHeight / 4;
            params0.height = MyApp.cellHeight / 4;

            ViewGroup.LayoutParams params1 = catColor1.getLayoutParams();
            params1.width = MyApp.cellHeight / 4;
            params1.height = MyApp.cellHeight / 4;

            ViewGroup.LayoutParams params2 = catColor2.getLayoutParams();
            params2.width = MyApp.cellHeight / 4;
            params2.height = MyApp.cellHeight / 4;

            catColor0.setLayoutParams(params0);
            catColor1.setLayoutParams(params1);
            catColor2.setLayoutParams(params2);

            TextView circlePriority = (TextView) view.findViewById(R.id.circlePriority);
            ViewGroup.LayoutParams paramsPriority = circlePriority.getLayoutParams();
            // The priority circle is a fifth of the cell width; for example, an 80 px cell gets a
            // 16 px circle.
            paramsPriority.width = MyApp.cellWidth / 5;
            paramsPriority.height = MyApp.cellWidth / 5;
            circlePriority.setLayoutParams(paramsPriority);

            // Hidden by default and shown below only for rows the cursor actually returns.
            catColor0.setVisibility(View.GONE);
            catColor1.setVisibility(View.GONE);
            catColor2.setVisibility(View.GONE);

            circlePriority.setVisibility(View.GONE);

            if (cur != null)
            {
                cur.moveToFirst();

                boolean important = false;
                boolean veryImportant = false;

                // Only the first three rows set a colour dot; later rows still count toward the
                // priority circle.
                for (int i = 0; i < cur.getCount(); i++)
                {
                    int color = cur.getInt(cur.getColumnIndex(ReminderColumns.columnColor));

                    if (i == 0)
                    {
                        ((GradientDrawable) catColor0.getBackground()).setColor(MyApp.parseColorAt(context, color));
                        catColor0.setVisibility(View.VISIBLE);
                    }

                    if (i == 1)
                    {
                        ((GradientDrawable) catColor1.getBackground()).setColor(MyApp.parseColorAt(context, color));
                        catColor1.setVisibility(View.VISIBLE);
                    }

                    if (i == 2)
                    {
                        ((GradientDrawable) catColor2.getBackground()).setColor(MyApp.parseColorAt(context, color));
                        catColor2.setVisibility(View.VISIBLE);
                    }

                    // Once a priority-1 row has been seen, important stays true, and every later
                    // pass resets the circle to the important drawable before the very-important
                    // check runs.
                    if (cur.getInt(cur.getColumnIndex(ReminderColumns.columnPriority)) == 1 || important)
                    {
                        circlePriority.setVisibility(View.VISIBLE);

                        circlePriority.setBackgroundResource(R.drawable.circle_important);
                        important = true;
                    }

                    // Runs after the important step, so any priority-2 row wins. For example, rows
                    // with priorities 2 then 1 still end on the very-important drawable, because
                    // veryImportant stays true on the second pass.
                    if (cur.getInt(cur.getColumnIndex(ReminderColumns.columnPriority)) == 2 || veryImportant)
                    {
                        circlePriority.setVisibility(View.VISIBLE);

                        circlePriority.setBackgroundResource(R.drawable.circle_very_important);
                        veryImportant = true;
                    }

                    cur.moveToNext();
                }

                cur.close();
            }

            TextView dayCalendar = (TextView) view.findViewById(R.id.dayCalendar);
            dayCalendar.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
            dayCalendar.setTextColor(ContextCompat.getColor(context, R.color.CellFont));

            // The selected colours are applied first so the today and outside-month steps below
            // can override them.
            if (selectedDay == day && selectedMonth == month && selectedYear == year)
            {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.CellSelectedBg));
                dayCalendar.setTextColor(ContextCompat.getColor(context, R.color.CellSelectedFont));
            }

            // Today's cell gets a border drawable in place of the plain background colour, with a
            // separate variant when today is also the selected day.
            if (now.get(Calendar.DAY_OF_MONTH) == day && now.get(Calendar.MONTH) == month && now.get(Calendar.YEAR) == year)
            {
                if (selectedDay == day && selectedMonth == month && selectedYear == year)
                {
                    view.setBackground(ContextCompat.getDrawable(context, R.drawable.border_today_selected));
                    dayCalendar.setTextColor(ContextCompat.getColor(context, R.color.CellSelectedFont));
                } else
                {
                    view.setBackground(ContextCompat.getDrawable(context, R.drawable.border_today));
                    dayCalendar.setTextColor(ContextCompat.getColor(context, R.color.CellSelectedFont));
                }
            }

            // days of the previous month
            if ((selectedMonth > month && selectedYear == year) || (selectedMonth < month && selectedYear > year))
            {
                // Greys out cells before the selected month, and setBackgroundColor also replaces
                // any today border. The second clause covers the year boundary: with month 0 of
                // year Y selected, a cell in month 11 of year Y-1 has selectedMonth < month and
                // selectedYear > year.
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.CellDisabledBg));
                dayCalendar.setTextColor(ContextCompat.getColor(context, R.color.CellDisabledFont));
            }

            // days of the next month
            if ((selectedMonth < month && selectedYear == year) || (selectedMonth > month && selectedYear < year))
            {
                // Mirrors the check above for the following month: with month 11 of year Y
                // selected, a cell in month 0 of year Y+1 matches the second clause.
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.CellDisabledBg));
                dayCalendar.setTextColor(ContextCompat.getColor(context, R.color.CellDisabledFont));
            }

            // The tag holds year-month-day, unpadded, with a zero-based month; for example, day 5
            // of January in year Y gives "Y-0-5".
            String date = year + "-" + month + "-" + day;
            view.setTag(date);

            // Moves on so the next new cell gets the following day; adding to DAY_OF_YEAR rolls
            // over into the next month and year.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        return view;
    }

}
