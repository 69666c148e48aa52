package com.nurse.ui.activity.service;

import android.os.Bundle;

import dranodor.R;
import modulebase.ui.action.MBaseNormalBar;

/**
 * The doctor's services, opened from a consult's menu with arg0 = the consult id.
 */
public class MyServiceActivity extends MBaseNormalBar {
    String consultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_activity_text);
        setBarBack();
        setBarColor();
        setBarTvText(1, getString(R.string.router_my_service));
        consultId = getStringExtra("arg0");
    }
}
