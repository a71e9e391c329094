/*
 * Stand-in for Google+'s +1 button (com.google.android.gms.plus.PlusOneButton), which can't be had
 * here: a plain view that shows the word "+1" and keeps the url it is given.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class PlusOneButton extends TextView {
    private String url;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#D84315"));
        setPadding(24, 12, 24, 12);
    }

    public void a(String url, int activityRequestCode) {
        this.url = url;
    }
}
