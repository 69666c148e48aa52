/*
 * Shows the shared text layout under a bar with a back button, the bar colour and the title 患者详情
 * (patient details).
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;

import modulebase.ui.action.MBaseNormalBar;
import mpat.R;

/**
 * A patient's details.
 */
public class PatDetailsActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, "患者详情");
    }
}
