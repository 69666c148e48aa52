/*
 * Shows the shared text layout with a back button and bar color, titled from the
 * router_check_report string; it loads no data and handles no input.
 */
package mdistance.ui.activity.pat;

import android.os.Bundle;

import dranodor.R;
import modulebase.ui.action.MBaseNormalBar;

/**
 * A patient's check reports (router name).
 */
public class CheckReportActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, getString(R.string.router_check_report));
    }
}
