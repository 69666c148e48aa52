/*
 * Asks for a name for a new common prescription. The confirm button validates the name and reports
 * it, and the cancel button only closes the dialog.
 */
package mivolia.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import mivolia.R;

import modulebase.ui.view.dialog.DialogCallbacks;
import modulebase.utile.other.ToastUtil;

/** Asks the name of a new common prescription; "保存" reports it as onDialogBack(0, 2, name). */
public class AddCommonPresDialog extends DialogCallbacks {
    private EditText nameEt;

    public AddCommonPresDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_dialog_add_common_pres);
        nameEt = findViewById(R.id.common_name_et);
        findViewById(R.id.dialog_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog without calling the listener.
        if (v.getId() == R.id.dialog_cancel_tv) {
            dismiss();
            return;
        }
        String name = nameEt.getText().toString().trim();
        // An empty or all-whitespace name keeps the dialog open, and the listener is not called.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请给常用方起个名字");
            return;
        }
        dismiss();
        // Cleared after a successful save so the same instance starts empty when it is shown
        // again.
        nameEt.setText("");
        if (onDialogBackListener != null) onDialogBackListener.onDialogBack(0, 2, name);
    }
}
