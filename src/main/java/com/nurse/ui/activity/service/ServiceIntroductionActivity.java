/*
 * Shows the nursing service's introduction under a bar with a back action, with the shared text
 * layout as its body.
 */
package com.nurse.ui.activity.service;

import android.os.Bundle;

import dranodor.R;
import modulebase.ui.action.MBaseNormalBar;

/**
 * The nursing service's introduction (router name).
 */
public class ServiceIntroductionActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_text);
        setBarBack();
        setBarColor();
        // Slot 1 of the bar holds the title text.
        setBarTvText(1, getString(R.string.router_service_intro));
    }
}
