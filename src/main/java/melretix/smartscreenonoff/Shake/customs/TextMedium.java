/*
 * TextView that sets a medium typeface from a bundled font file in each of its three constructors,
 * so the font applies whether the view is built in code or inflated from a layout.
 */
package melretix.smartscreenonoff.Shake.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.FontUtils;

/**
 * The lint suppression permits extending the platform TextView instead of its AppCompat
 * counterpart.
 */
@SuppressLint("AppCompatCustomView")
public class TextMedium extends TextView {
    public TextMedium(Context context) {
        super(context);
        applyFont("SanFranciscoMedium.ttf", context);
    }

    public TextMedium(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont("SanFranciscoMedium.ttf", context);
    }

    public TextMedium(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont("SanFranciscoMedium.ttf", context);

    }

    /**
     * Looks the typeface up by file name through FontUtils and sets it on this view; being public,
     * it lets callers switch fonts later.
     */
    public void applyFont(String name, Context context) {
        Typeface tf = FontUtils.getTypeface(name, context);
        setTypeface(tf);
    }
}
