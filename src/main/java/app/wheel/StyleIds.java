package app.wheel;

import com.telrevel.wheelofcolors.R;

/**
 * Styleable arrays of the custom views; index 0 of each is the font file name under assets/fonts.
 */
public final class StyleIds {
    public static final int[] styleIds = R.styleable.MyButton;
    public static final int[] wheelIds = R.styleable.MyTextView;

    private StyleIds() {
    }
}
