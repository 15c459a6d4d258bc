package com.telrevel.wheelofcolors;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton extends Button {
    public MyButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(attrs);
    }

    private void applyCustomFont(final AttributeSet attrs) {
        // Skipped in the layout editor and when built without XML attributes. The customFont
        // attribute is read as a file name under assets/fonts.
        if (!this.isInEditMode() && attrs != null) {
            final TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.MyButton);
            final String fontName = a.getString(R.styleable.MyButton_customFont);
            if (fontName != null) {
                final Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(),
                        "fonts/" + fontName);
                this.setTypeface(typeface);
            }
            // Recycled only on the path that obtained the array.
            a.recycle();
        }
    }
}
