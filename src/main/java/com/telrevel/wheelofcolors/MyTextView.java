/*
 * TextView whose typeface is loaded from a font file in the app's assets, named by the customFont
 * layout attribute.
 */
package com.telrevel.wheelofcolors;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    private void applyCustomFont(AttributeSet attrs) {
        // Skipped in the layout editor preview and when no attributes are given.
        if (!isInEditMode() && attrs != null) {
            // The customFont attribute is taken as the font file name under assets/fonts.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            String fontName = a.getString(R.styleable.MyTextView_customFont);
            // If the attribute is missing, the view keeps its default typeface.
            if (fontName != null) {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                        "fonts/" + fontName);
                setTypeface(typeface);
            }
            // The TypedArray is recycled whether or not a font name was found.
            a.recycle();
        }
    }
}
