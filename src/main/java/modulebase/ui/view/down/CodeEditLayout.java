package modulebase.ui.view.down;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.library.baseui.view.countdown.CountDownView;

/**
 * The code row: the code's EditText and the CountDownView beside it (children in the layout).
 */
public class CodeEditLayout extends LinearLayout {

    public CodeEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private <T extends View> T child(Class<T> cls) {
        for (int i = 0; i < getChildCount(); i++) {
            if (cls.isInstance(getChildAt(i))) return cls.cast(getChildAt(i));
        }
        return null;
    }

    /** The countdown's length in seconds. */
    public void setTime(int time) {
        child(CountDownView.class).setTime(time);
    }

    public String getCode() {
        return child(EditText.class).getText().toString().trim();
    }
}
