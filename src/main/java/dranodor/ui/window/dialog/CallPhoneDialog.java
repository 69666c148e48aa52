/*
 * A two-button hint dialog titled 拨打电话 whose message is the number; the 呼叫 button dials it.
 */
package dranodor.ui.window.dialog;

import android.app.Activity;
import android.view.View;

import dranodor.R;

import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;

/**
 * Shows a phone number; its call button dials it.
 */
public class CallPhoneDialog extends HintDialog {
    private String phone;

    public CallPhoneDialog(Activity activity) {
        super(activity);
        setTitle("拨打电话");
        setBtnsText("取消", "呼叫");
    }

    public void setPhone(String phone) {
        this.phone = phone;
        // The number is kept for the call and also shown as the message.
        setMsg(phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the base handler, and only the confirm button dials. setPhone must come first
        // for there to be a number.
        if (v.getId() == R.id.dialog_confirm_tv) ActivityJumper.callPhone(phone);
    }
}
