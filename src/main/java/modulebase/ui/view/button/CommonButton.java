/*
 * A TextView with centred text whose background is a rounded GradientDrawable with a fill colour
 * and an optional outline. The three setters only store values; setCommonButtonDrawable must be
 * called after them to rebuild the background with the new colours and width.
 */
package modulebase.ui.view.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import modulebase.R;

/**
 * A rounded button: a fill colour (the main colour unless set) and an optional outline. The
 * colours set take effect with setCommonButtonDrawable.
 */
public class CommonButton extends TextView {
    /**
     * Stroke width and stroke colour start at 0, so by default setStroke draws no outline.
     */
    private int defaultColor, strokeColor, strokeWidth;

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultColor = getResources().getColor(R.color.mbaseHomophony1);
        setGravity(Gravity.CENTER);
        setCommonButtonDrawable();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setCommonButtonDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(defaultColor);
        // The corner radius is 4 dp converted to pixels; a density of 3 gives a 12-pixel radius.
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 4);
        drawable.setStroke(strokeWidth, strokeColor);
        setBackground(drawable);
    }
}
