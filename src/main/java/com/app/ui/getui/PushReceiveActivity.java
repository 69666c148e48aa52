/*
 * Acts as an invisible entry point for a tapped push: onCreate routes to the right page and then
 * finishes at once. Routing goes to a launch page when no user is logged in. Otherwise the JSON in
 * the "data" extra is parsed into a PushVo, and the result is a logout, an undefined route, or the
 * route's own page. Every failure path falls back to MainActivity, so a tap always opens
 * something.
 */
package com.app.ui.getui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainApplication;
import com.app.ui.activity.launch.LaunchDefaultActivity;
import com.app.ui.activity.launch.LaunchRecommendActivity;
import com.app.ui.notify.VibratorHelper;
import com.base.json.JsonUtil;

import java.io.File;

import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.net.common.NetEnv;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.CacheUtil;
import modulebase.utile.other.LogUtil;

/**
 * 消息跳转入口;
 * 不展示页面,
 * 满足不同情况下的点击消息占位,跳转到正确的页面
 */
public class PushReceiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routePush();
        // finish() runs right after routing, so this activity never shows a page of its own.
        finish();
    }

    private void routePush() {
        MainApplication application = (MainApplication) getApplication();
        // onExit is always called first and onInit only after the login check, so a logged-out
        // user is sent to a launch page without onInit.
        application.onExit();
        //没有登录,打开启动页
        if (!application.isLogin()) {
            openStartPage();
            return;
        }

        //登录了
        application.onInit();
        // The "data" extra carries the raw push JSON, and an absent or malformed value leads to
        // the MainActivity fallback below.
        String data = getIntent().getStringExtra("data");
        LogUtil.log("接收信息:" + data);

        PushVo pushVo = JsonUtil.fromJson(data, PushVo.class);
        if (pushVo == null) {
            LogUtil.log("转化对象pushVo失败:" + data);
            //跳转到首页面
            ActivityJumper.startActivity(MainActivity.class);
            return;
        }

        //判断是不是退出的消息
        if (pushVo.isLoginOut()) {
            // The stored doc and the network login info are both cleared before the login page
            // opens, so the next requests carry no old session.
            application.saveDoc(null);
            NetEnv.setLoginInfo(null);
            //跳转到登录页面
            ActivityJumper.startActivity(MAccountLoginActivity.class);

            VibratorHelper.getInstance().vibrate();
            return;
        }

        PushRoute pushRoute = pushVo.getRefreshClass();
        if (pushRoute == null) {
            LogUtil.log("消息没有定义:" + data);
            ActivityJumper.startActivity(MainActivity.class);
            return;
        }

        // A route with no activity class is treated like an undefined route and opens
        // MainActivity.
        if (pushRoute.activityClass != null) {
            openTargetActivity(pushRoute, pushVo);
            return;
        }
        LogUtil.log("没有指定页面");

        ActivityJumper.startActivity(MainActivity.class);
    }

    /**
     * The extras built here match those in NotificationHelper.handlePush for the same type, so the
     * target page reads the same keys however it is reached.
     */
    private void openTargetActivity(PushRoute pushRoute, PushVo pushVo) {
        Intent intent = new Intent(this,pushRoute.activityClass);
        intent.putExtra("push","true");
        // Types 0, 1 and 2 add extras, as the notification's tap does. Any other type opens its
        // page with just "push".
        if(pushRoute.type == 0){
            intent.putExtra("consultId",pushVo.consultId);
            intent.putExtra("followId",pushVo.followId);
            intent.putExtra("consultType",pushVo.consultType);

        }
        if(pushRoute.type == 1){
            intent.putExtra("serveTitle",pushVo.serveTitle);
            intent.putExtra("netOrderId",pushVo.appointmentId);
            intent.putExtra("content", pushVo.alertBody);
        }
        if(pushRoute.type == 2){
            intent.putExtra("arg0",pushVo.recipeOrderId);
        }
        startActivity(intent);
    }

    private void openStartPage() {
        // If the cache path exists, the recommend launch page opens; otherwise the default launch
        // page opens.
        String path = CacheUtil.getCachePath();
        boolean isExist = new File(path).exists();
        if (isExist) {
            ActivityJumper.startActivity(LaunchRecommendActivity.class);
        } else {
            ActivityJumper.startActivity(LaunchDefaultActivity.class);
        }
    }
}
