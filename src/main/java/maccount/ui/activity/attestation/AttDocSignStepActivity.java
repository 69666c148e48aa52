/*
 * Shows a fixed layout with a back button, the bar colour and a title naming the upload steps for
 * the electronic signature screenshot; it holds no state.
 */
package maccount.ui.activity.attestation;

import android.os.Bundle;

import maccount.R;
import modulebase.ui.action.MBaseNormalBar;

/**
 * 电子签名截图上传流程
 */
public class AttDocSignStepActivity extends MBaseNormalBar{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_att_doc_sign_step);
        setBarBack();
        setBarColor();
        setBarTvText(1, "电子签名截图上传流程");
    }

}
