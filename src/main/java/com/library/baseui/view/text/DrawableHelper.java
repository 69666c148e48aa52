package com.library.baseui.view.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** A text with an icon beside it. */
public class DrawableHelper {

    /** position: 0 left, 1 top, 2 right, 3 bottom. */
    public static void setTextDrawable(Context context, TextView tv, int drawableRes, String text, int position) {
        Drawable[] drawables = new Drawable[4];
        drawables[position] = context.getResources().getDrawable(drawableRes);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        tv.setText(text);
    }
}
