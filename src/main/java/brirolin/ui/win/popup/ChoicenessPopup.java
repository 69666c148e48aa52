/*
 * A popup with two actions that both close it; only the cancel-choice action reports back, as
 * position 0 with no data, to the listener held by the base class.
 */
package brirolin.ui.win.popup;

import android.app.Activity;
import android.view.View;

import brirolin.R;

import modulebase.ui.view.popup.PopupCallbacks;

/**
 * The chosen consult's option: cancel the choice (position 0) or close.
 */
public class ChoicenessPopup extends PopupCallbacks implements View.OnClickListener {

    public ChoicenessPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void onInitView() {
        setLayout(R.layout.brirolin_popup_choiceness);
        findView(R.id.choice_cancel_tv).setOnClickListener(this);
        findView(R.id.popup_close_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the callback for either view, so the listener always sees a closed
        // popup.
        dismiss();
        if (v.getId() == R.id.choice_cancel_tv && popupBackListener != null) {
            popupBackListener.onPopupBack(0, 0, null);
        }
    }
}
