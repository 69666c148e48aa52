/*
 * Shows only a bar with a back action, the bar colour and the photos title over an empty text
 * layout.
 */
package dranodor.ui.activity.photos;

import android.os.Bundle;

import dranodor.R;
import modulebase.ui.action.MBaseNormalBar;

/**
 * The doctor's photos (router name).
 */
public class MDocPhotosActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, getString(R.string.router_photos));
    }
}
