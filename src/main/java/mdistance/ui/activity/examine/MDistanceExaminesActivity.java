/*
 * Shows the shared text layout with a back button and bar color, titled from the
 * router_distance_examines string; it loads no data and handles no input.
 */
package mdistance.ui.activity.examine;

import android.os.Bundle;

import dranodor.R;
import modulebase.ui.action.MBaseNormalBar;

/**
 * The remote examinations (router name).
 */
public class MDistanceExaminesActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, getString(R.string.router_distance_examines));
    }
}
