package com.app.ui.activity.launch;

import android.os.Bundle;

import com.tynet.huiliao.doc.R;

import maccount.ui.activity.account.MAccountLoginActivity;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

/**
 * The start page routes the saved doctor as the login does: ENABLE to the main screen; TOCERT,
 * NOPASS and WAITCERT to the account page; anyone else, or nobody saved, to the login screen.
 */
public class LaunchDefaultActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        barViewGone();
        String docStatus = application.isLogin() ? application.getDoc().docStatus : null;
        if (docStatus == null) docStatus = "";
        switch (docStatus) {
            case "TOCERT":
            case "NOPASS":
            case "WAITCERT": //AccountDataActivity shows the panel of each
                ActivityJumper.startActivity(application.findActivityClass("AccountDataActivity"));
                break;
            case "ENABLE":
                application.onInit();
                ActivityJumper.startActivity(application.findActivityClass("MainActivity"));
                break;
            default:
                ActivityJumper.startActivity(MAccountLoginActivity.class);
        }
        finish();
    }
}
