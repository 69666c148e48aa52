/*
 * Blocking consent dialog for the service and privacy protocols. Declining finishes the host
 * activity. Consenting stores a preference flag and closes the dialog. Either protocol link opens
 * ProtocolWebActivity with argument "0" (service) or "1" (privacy) and leaves the dialog in place.
 * The constructor casts its context to Activity, so it must be given an Activity.
 */
package maccount.ui.dialog.privacy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import maccount.R;
import maccount.ui.activity.help.ProtocolWebActivity;

import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.dialog.DialogCallbacks;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.PrefUtil;

/**
 * 隐私协议
 */

public class PrivacyPolicyDialog extends DialogCallbacks {

    private Activity activity;

    public PrivacyPolicyDialog( Context context) {
        super( context ,R.style.WaitingDialog);
        // The cast throws ClassCastException for a non-Activity context. The activity is kept so a
        // refusal can finish it.
        activity= (Activity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy_update);
        initViews();
        // With back-press and outside-tap cancelling disabled, the only ways out are the consent
        // and refusal buttons.
        setCancelable(false);
    }


    private void initViews() {
        findViewById(R.id.register_service_protocol_tv).setOnClickListener(this);
        findViewById(R.id.register_private_protocol_tv).setOnClickListener(this);
        findViewById(R.id.privacy_no_consent_tv).setOnClickListener(this);
        findViewById(R.id.privacy_consent_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 不同意
        if (v.getId() == R.id.privacy_no_consent_tv) {
            dismiss();
            activity.finish();
        }

        // 同意
        if (v.getId() == R.id.privacy_consent_tv) {
            dismiss();
            // The key string is stored as its own value.
            PrefUtil.put(PrefUtil.PRIVACY_CONSENT, PrefUtil.PRIVACY_CONSENT);

        }

        // Protocol links do not call dismiss, so the dialog is still showing when the user returns
        // from the web page.
        if (v.getId() == R.id.register_service_protocol_tv) {//服务协议
            MBaseWeb web = new MBaseWeb();
            String[] strings = {"0"};
            ActivityJumper.startActivity(ProtocolWebActivity.class, web, strings);
        }else if (v.getId() == R.id.register_private_protocol_tv) {//隐私政策
            MBaseWeb web = new MBaseWeb();
            String[] strings = {"1"};
            ActivityJumper.startActivity(ProtocolWebActivity.class, web, strings);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
