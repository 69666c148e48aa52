package maccount.ui.activity.help;

import maccount.R;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

/**
 * The service agreement (arg0 "0") or the privacy policy (arg0 "1") in the web screen.
 */
public class ProtocolWebActivity extends MBaseWebFlyActivity {

    @Override
    protected void setContentOther(MBaseWeb webBean) {
        boolean privacy = "1".equals(getStringExtra("arg0"));
        setBarTvText(1, privacy ? "隐私政策" : "服务协议");
        setLoadingHtmlData(getString(privacy ? R.string.maccount_privacy_html : R.string.maccount_service_html));
        loadingSucceed();
    }
}
