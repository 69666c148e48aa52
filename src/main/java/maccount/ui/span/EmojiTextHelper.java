/*
 * Turns a range of a TextView's text into a tappable link that starts a given Intent, styled by
 * IntentSpan. It also holds a static table of bracketed tokens mapped to names.
 */
package maccount.ui.span;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class EmojiTextHelper {

    private static Map<String, String> emojiMap = new HashMap<String, String>();

    static {
        emojiMap.put("[哭]", "face_1");
        emojiMap.put("[怒]", "face_2");
    }

    public void setLinkText(Context context, TextView textView, String text, Intent intent, int startIndex, int endIndex, int textColor) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        //需要点击操作的地方
        IntentSpan clickableSpan = createLinkSpan(textColor, context, intent);//设置Link的样式
        // Start is inclusive and end exclusive, for example text "Read terms" with 5 and 10 links
        // "terms". Indices outside the text make the span call throw. With EXCLUSIVE_EXCLUSIVE,
        // text inserted at either edge stays outside the link.
        ssb.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
        // Without LinkMovementMethod, the TextView does not deliver taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
    }

    public IntentSpan createLinkSpan(int textColor, Context context, Intent intent) {
        return new IntentSpan(textColor, context, intent);
    }

}
