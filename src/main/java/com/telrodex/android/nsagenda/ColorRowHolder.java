package com.telrodex.android.nsagenda;

import android.widget.CheckedTextView;
import android.widget.TextView;

// A ViewHolder records references to the children views in a layout file.
// Once a view as been inflated, we can avoid looking up children views
// using findViewById() to improve performance.
class ColorRowHolder {
    TextView colorText;
    CheckedTextView selectedCheck;
}
