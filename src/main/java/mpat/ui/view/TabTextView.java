package mpat.ui.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A tab's title: its colour follows the tab's selected state.
 */
public class TabTextView extends TextView {
    public TabTextView(Context context) {
        super(context);
    }
}
