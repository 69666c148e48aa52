/*
 * Shows a drug's instructions in the base web activity's WebView, loading HTML passed as arg0. The
 * bar title comes from arg1 and falls back to "药品说明".
 */
package mivolia.ui.activity.prescribe.drug;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import mivolia.R;
import modulebase.ui.activity.MBaseWebActivity;
import modulebase.ui.view.web.WebViewFly;

/**
 *  药品详情说明
 */
public class DrugInstructionsActivity extends MBaseWebActivity {
    private WebView wv;
    private TextView drug_instruction_tv;
    private ImageView drug_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_drug_instruction);
        setBarColor();
        setBarBack();

        initViews();
    }

    private void initViews() {
        wv = findViewById(R.id.wv);
        setWebView((WebViewFly) findViewById(R.id.wv));
        setLoadingHtmlData(getStringExtra("arg0"));
        // 设置标题
        if (getStringExtra("arg1") != null) {
            setBarTvText(1, getStringExtra("arg1"));
        } else {
            setBarTvText(1, "药品说明");
        }
    }
}
