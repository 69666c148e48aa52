/*
 * Shows a read-only summary of a PreSubmitBean as one multi-line text. The bean may arrive before
 * or after the views exist, and the confirm button only closes the dialog.
 */
package mivolia.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mivolia.R;

import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.view.dialog.DialogCallbacks;
import modulebase.utile.other.GenderUtil;

/** The patient of the prescription being written: name, gender, age, phone, address, diagnosis. */
public class PreSubmitInfoDialog extends DialogCallbacks {
    private TextView infoTv;
    private PreSubmitBean bean;

    public PreSubmitInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_dialog_pre_submit_info);
        infoTv = findViewById(R.id.pat_info_tv);
        findViewById(R.id.dialog_confirm_tv).setOnClickListener(this);
        update();
    }

    public void setData(PreSubmitBean bean) {
        this.bean = bean;
        update();
    }

    /**
     * Called from both onCreate and setData. The null guard makes either order work: data set
     * before showing is drawn at creation, and data set later redraws at once.
     */
    private void update() {
        if (infoTv == null || bean == null) return;
        infoTv.setText("患者：" + bean.compatName + "  " + GenderUtil.getGenderText(bean.compatGender) + "  " + bean.compatAge + "岁"
                + "\n电话：" + bean.compatMobile + "\n地址：" + bean.compatAddress + "\n诊断：" + bean.diagnosis);
    }

    @Override
    public void onClick(View v) {
        // The only listened view is the confirm button, and it closes without reporting to any
        // listener.
        dismiss();
    }
}
