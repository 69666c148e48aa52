/*
 * Collects a refusal reason. The title and button texts are stored first and placed on the views
 * when the dialog is created, and the listener goes to the base class. A click on either button
 * reports its side and the trimmed reason to that listener.
 */
package mivolia.ui.dialog.pre;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mivolia.R;
import modulebase.ui.view.dialog.DialogCallbacks;

/**
 * Asks for the reason of a refusal: the left button reports 1, the right one 2 with the text.
 */
public class PreRefuseDialog extends DialogCallbacks {
    /**
     * Read only once, in onCreate. Call setTitle and setButtons before the dialog is first shown,
     * or the views keep whatever was stored at creation.
     */
    private String title, cancelText, confirmText;
    private EditText reasonEt;

    public PreRefuseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_dialog_pre_refuse);
        reasonEt = (EditText) findViewById(R.id.reason_et);
        ((TextView) findViewById(R.id.dialog_title_tv)).setText(title);
        TextView cancelTv = (TextView) findViewById(R.id.dialog_cancel_tv);
        TextView confirmTv = (TextView) findViewById(R.id.dialog_confirm_tv);
        cancelTv.setText(cancelText);
        confirmTv.setText(confirmText);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtons(String cancelText, String confirmText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setListener(DialogCallback listener) {
        setOnDialogBackListener(listener);
    }

    @Override
    public void onClick(View v) {
        // With no listener, a click does nothing. The dialog is not dismissed here either way.
        if (onDialogBackListener == null) return;
        // The second argument is 1 for the cancel view and 2 for any other clicked view. The text
        // is trimmed, so a reason of only spaces arrives as "".
        onDialogBackListener.onDialogBack(0, v.getId() == R.id.dialog_cancel_tv ? 1 : 2,
                reasonEt.getText().toString().trim());
    }
}
