/*
 * Stand-in for Google+'s +1 button (com.google.android.gms.plus.PlusOneButton), which can't be had
 * here: a plain view that shows the word "+1"; the url it is given goes nowhere.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class PlusOneButton extends TextView {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#D84315"));
        setPadding(24, 12, 24, 12);
    }

    public void initialize(String url, int activityRequestCode) {
    }
}
