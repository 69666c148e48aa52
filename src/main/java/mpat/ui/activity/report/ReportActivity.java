package mpat.ui.activity.report;

import android.os.Bundle;
import android.widget.TextView;

import modulebase.ui.action.MBaseNormalBar;
import mpat.R;

/**
 * The reports of a patient: arg0 name, arg1 mobile, arg2 ID card, arg3 the hospital's card type.
 */
public class ReportActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, "检查报告");
        ((TextView) findViewById(R.id.mpat_text_tv)).setText("姓名：" + getStringExtra("arg0") + "\n手机号：" + getStringExtra("arg1")
                + "\n身份证号：" + getStringExtra("arg2") + "\n证件类型：" + getStringExtra("arg3"));
    }
}
