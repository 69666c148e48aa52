package com.app.ui.activity.launch;

import android.os.Bundle;

import com.tynet.huiliao.doc.R;

import maccount.ui.activity.account.MAccountLoginActivity;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

/**
 * The start page: the main screen when the saved doctor is logged in, else the login screen.
 */
public class LaunchDefaultActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        barViewGone();
        if (application.isLogin()) {
            application.onInit();
            ActivityJumper.startActivity(application.findActivityClass("MainActivity"));
        } else {
            ActivityJumper.startActivity(MAccountLoginActivity.class);
        }
        finish();
    }
}
