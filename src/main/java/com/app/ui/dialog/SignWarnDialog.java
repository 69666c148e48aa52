/*
 * Shows a sign-in warning dialog with two clickable views that share this dialog as their
 * listener. The close icon only dismisses it. The sign text dismisses it and then opens
 * AttDocSignActivity.
 */
package com.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tynet.huiliao.doc.R;

import maccount.ui.activity.attestation.AttDocSignActivity;

import modulebase.ui.view.dialog.DialogCallbacks;
import modulebase.utile.other.ActivityJumper;

public class SignWarnDialog extends DialogCallbacks {
    public SignWarnDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_warn);

        findViewById(R.id.dialog_colse_iv).setOnClickListener(this);
        findViewById(R.id.dialog_sign_tv).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both views registered in onCreate reach this method, so they are told apart by view id,
        // and any other id does nothing.
        int id = v.getId();
        if (id == R.id.dialog_colse_iv) {
            dismiss();

        } else if (id == R.id.dialog_sign_tv) {
            dismiss();
            ActivityJumper.startActivity(AttDocSignActivity.class);
        }
    }
}
