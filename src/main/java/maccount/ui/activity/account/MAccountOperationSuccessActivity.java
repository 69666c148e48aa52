/*
 * Shows the result page after a phone change or password reset, chosen by the "arg0" extra.
 * getBarText and getViewText pick the title and body text for the three known values and return ""
 * for any other. Both the button and the back key send the user on: modify_phone and reset_psw go
 * back to the main page, out_reset_psw (reset while logged out) opens the login page, and the page
 * then closes.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import maccount.R;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

public class MAccountOperationSuccessActivity extends MBaseNormalBar {
    TextView typeTv;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maccount_operation_success);
        typeTv=(TextView)findViewById(R.id.type_tv);
        findViewById(R.id.login_tv).setOnClickListener(this);

        // type is read once here and drives the texts, the button and the back key.
        type = getStringExtra("arg0");
        setBarTvText(1,getBarText(type));
        typeTv.setText(getViewText(type));

    }
    public  String getBarText(String type ){
        String bar="";
        switch (type){
            case "modify_phone": //修改手机号流程
                bar="成功修改绑定手机号";
                break;
            case "reset_psw"://重置密码流程
                bar="修改成功";
                break;
            case "out_reset_psw"://未登录重置密码流程
                bar="修改成功";
                break;
        }
        // Any type outside the three cases keeps the empty string.
        return bar;
    }
    public  String getViewText(String type ){
        String view="";
        switch (type){
            case "modify_phone": //修改手机号流程
                view="修改成功";
                break;
            case "reset_psw"://重置密码流程
                view="修改成功";
                break;
            case "out_reset_psw"://未登录重置密码流程
                view="修改成功";
                break;
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_tv) {
            // An unknown type matches no case and the page just closes.
            switch (type){
                case "modify_phone": //修改手机号流程
                ActivityJumper.backToActivity(application.findActivityClass("MainActivity"));
                    break;
                case "reset_psw"://重置密码流程
                    ActivityJumper.backToActivity(application.findActivityClass("MainActivity"));
                    break;
                case "out_reset_psw"://未登录重置密码流程
                   ActivityJumper.startActivity(MAccountLoginActivity.class);
                    break;
            }
            // finish() runs after any navigation, so this page never stays under the next one.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the same way as the login button, then lets the default back handling close the
        // page.
        switch (type){
            case "modify_phone": //修改手机号流程
                ActivityJumper.backToActivity(application.findActivityClass("MainActivity"));
                break;
            case "reset_psw"://重置密码流程
                ActivityJumper.backToActivity(application.findActivityClass("MainActivity"));
                break;
            case "out_reset_psw"://未登录重置密码流程
                ActivityJumper.startActivity(MAccountLoginActivity.class);
                break;
        }
        super.onBackPressed();
    }
}
