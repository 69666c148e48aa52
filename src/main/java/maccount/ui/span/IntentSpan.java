/*
 * Clickable span that starts a stored Intent from a stored Context when tapped. It draws with no
 * underline, in either a caller color or the paint's link color.
 */
package maccount.ui.span;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class IntentSpan extends ClickableSpan {

    private Context context;
    private Intent intent;
    /**
     * -1 works as the "keep link color" marker, so opaque white (int value -1) cannot be asked for
     * explicitly.
     */
    int textColor = -1;//不修改

    public IntentSpan(int textColor,final Context context, final Intent intent) {
        if (textColor != -1)
            this.textColor = textColor;
        this.context = context;
        this.intent = intent;
    }


    @Override
    public void onClick(View view) {
        context.startActivity(intent);
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        if (textColor == -1)
            ds.setColor(ds.linkColor);
        else
            ds.setColor(textColor);
        ds.setUnderlineText(false); //去掉下划线
    }

}
