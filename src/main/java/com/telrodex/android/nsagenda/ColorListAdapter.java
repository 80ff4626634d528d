package com.telrodex.android.nsagenda;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;

// Adapter for the color selector list
public class ColorListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    private int selectedIndex;

    public ColorListAdapter(Context context, ArrayList items, int selectedIndex) {
        this.items = items;
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View cvw, ViewGroup parent) {
        ColorRowHolder holder;

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        if (cvw == null) {
            cvw = inflater.inflate(R.layout.color_row, null);

            // Creates a ViewHolder and store references to the two children views
            holder = new ColorRowHolder();
            holder.colorText = (TextView) cvw.findViewById(R.id.rowColorValue);
            holder.selectedCheck = (CheckedTextView) cvw.findViewById(R.id.rowColorSelected);
            cvw.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the CheckedTextView.
            holder = (ColorRowHolder) cvw.getTag();
        }

        // Bind the data efficiently with the holder.
        int color = MyApp.parseColorAt(context, position);
        holder.colorText.setTextColor(color);
        holder.colorText.setBackgroundColor(color);
        holder.selectedCheck.setChecked(false);
        if (position == selectedIndex) holder.selectedCheck.setChecked(true);

        return cvw;
    }
}
