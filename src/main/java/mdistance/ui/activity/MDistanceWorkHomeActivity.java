/*
 * Shows the shared text layout with a back button and bar color, titled from the
 * router_distance_home string; it loads no data and handles no input.
 */
package mdistance.ui.activity;

import android.os.Bundle;

import dranodor.R;
import modulebase.ui.action.MBaseNormalBar;

/**
 * The remote-consultation workbench (router name).
 */
public class MDistanceWorkHomeActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, getString(R.string.router_distance_home));
    }
}
