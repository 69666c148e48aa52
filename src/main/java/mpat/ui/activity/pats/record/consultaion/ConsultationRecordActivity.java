/*
 * Shows the shared text layout under a bar with a back button, the bar colour and the title 咨询记录
 * (consultation records).
 */
package mpat.ui.activity.pats.record.consultaion;

import android.os.Bundle;

import modulebase.ui.action.MBaseNormalBar;
import mpat.R;

/**
 * A patient's consultation records.
 */
public class ConsultationRecordActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, "咨询记录");
    }
}
