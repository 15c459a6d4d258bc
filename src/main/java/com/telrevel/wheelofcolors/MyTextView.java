package com.telrevel.wheelofcolors;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.wheel.StyleIds;

public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    private void applyCustomFont(AttributeSet attrs) {
        if (!isInEditMode() && attrs != null) {
            // This reads StyleIds.wheelIds, while MyButton reads StyleIds.styleIds. Index 0 is
            // taken as the font file name.
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleIds.wheelIds);
            String fontName = a.getString(0);
            if (fontName != null) {
                // A new Typeface is created from assets on every inflation.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + fontName);
                setTypeface(typeface);
            }
            a.recycle();
        }
    }
}
