/*
 * Shows one of two fixed status explanations in a focusable popup that closes on an outside touch.
 */
package mivolia.ui.view.popup.prescribe.status;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import mivolia.R;

/**
 * Explains a prescription's status under the status it was opened from: 0 approved, 1 voided.
 */
public class StatusPopupWindow extends PopupWindow {
    private static final String[] TEXTS = {"处方已审核通过，等待患者选择取药方式", "患者未在规定时间内支付，处方已作废"};
    private final TextView textView;

    public StatusPopupWindow(Activity activity) {
        // The final true makes the window focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.mivolia_popup_status, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        textView = (TextView) getContentView().findViewById(R.id.status_tv);
        setOutsideTouchable(true);
    }

    public void setStatusType(int type) {
        // The type must be 0 or 1. Any other value throws ArrayIndexOutOfBoundsException.
        textView.setText(TEXTS[type]);
    }
}
