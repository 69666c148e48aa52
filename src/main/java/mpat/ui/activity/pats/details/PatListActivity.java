/*
 * Shows the shared text layout under a bar with a back button, the bar colour and the title 我的患者
 * (my patients).
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;

import modulebase.ui.action.MBaseNormalBar;
import mpat.R;

/**
 * The doctor's patients.
 */
public class PatListActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, "我的患者");
    }
}
