/*
 * Shows whether a patient has the VIP service, as plain text. The patient's name comes from the
 * arg0 extra and the state from the FollowDocpat passed under "bean".
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.action.MBaseNormalBar;
import mpat.R;
import mpat.net.res.pat.FollowDocpat;

/**
 * A follow's VIP status: the follow in "bean", the patient's name in arg0.
 */
public class PatVipActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, "VIP服务");
        // The cast needs a FollowDocpat under "bean". A true getVipStatus prints 已开通 (opened) and
        // false prints 未开通, for example "患者：<name>" and then "VIP服务：已开通" on the next line.
        FollowDocpat follow = (FollowDocpat) getObjectExtra("bean");
        ((TextView) findViewById(R.id.mpat_text_tv)).setText("患者：" + getStringExtra("arg0")
                + "\nVIP服务：" + (follow.getVipStatus() ? "已开通" : "未开通"));
    }
}
