/*
 * Shows two pages in a ViewPager, switched by two text tabs. onCreate builds the pages, the
 * adapter and the tabs before it calls setTab(0) and onArgs, because both read those fields. The
 * intent extras are read when the activity is created and again on each new intent. They can log
 * out at once, or show a dialog that cannot be cancelled and whose callback logs out. Logging out
 * clears the saved doctor and the network login info, calls the application's exit, opens the
 * login screen and finishes this activity. onDestroy hands destruction to every page before the
 * superclass runs.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.TextView;

import com.belvelin.ui.home.HomePage;
import com.tynet.huiliao.doc.R;

import java.util.ArrayList;
import java.util.List;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.home.MinePage;
import modulebase.net.common.NetEnv;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.adapter.MBasePageAdapter;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;

/**
 * The main screen: the home page and the mine page in a pager, chosen by the tabs below.
 * arg0 "1" logs out; "2" with arg1 the message is a log-out forced by the server.
 */
public class MainActivity extends MBaseNormalBar {
    private ViewPager viewPager;
    private TextView[] tabs;
    private List<MBaseViewPage> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        barViewGone();
        pages = new ArrayList<>();
        pages.add(new HomePage(this));
        pages.add(new MinePage(this));
        viewPager = findViewById(R.id.main_vp);
        viewPager.setAdapter(new MBasePageAdapter(pages));
        // The tab order must match the page order, home at 0 and mine at 1, because setTab uses
        // one index for both arrays.
        tabs = new TextView[]{findViewById(R.id.main_home_tv), findViewById(R.id.main_mine_tv)};
        for (TextView tab : tabs) tab.setOnClickListener(this);
        setTab(0);
        onArgs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // refreshIntent runs before onArgs, so the extras are read again after the new intent has
        // been handed over.
        refreshIntent(intent);
        onArgs();
    }

    private void onArgs() {
        String arg = getStringExtra("arg0");
        if ("1".equals(arg)) {
            logout();
        } else if ("2".equals(arg)) {
            HintDialog dialog = new HintDialog(this);
            dialog.setMsg(getStringExtra("arg1"));
            dialog.setMsgGravity(Gravity.CENTER);
            dialog.setSingleBtn(true);
            // The back key cannot dismiss the dialog, so its button is the only way out, and that
            // button reaches onDialogBack.
            dialog.setCancelable(false);
            dialog.setOnDialogBackListener(this);
            dialog.show();
        }
    }

    @Override
    public void onDialogBack(int requestCode, int typeCode, String... values) {
        // The request and type codes are ignored, so any dialog callback logs out.
        logout();
    }

    private void logout() {
        application.saveDoc(null);
        NetEnv.setLoginInfo(null);
        application.onExit();
        ActivityJumper.startActivity(MAccountLoginActivity.class);
        finish();
    }

    @Override
    protected void onClick(int id) {
        // Any id other than the home tab selects index 1, so only the two tab views should be
        // routed here.
        setTab(id == R.id.main_home_tv ? 0 : 1);
    }

    private void setTab(int index) {
        viewPager.setCurrentItem(index, false);
        // Exactly one tab is marked selected, the one whose position equals index.
        for (int i = 0; i < tabs.length; i++) tabs[i].setSelected(i == index);
        // onOption is called only on the page now shown, and it receives that page's index.
        pages.get(index).onOption(index);
    }

    @Override
    protected void onDestroy() {
        for (MBaseViewPage page : pages) page.onDestory();
        super.onDestroy();
    }
}
