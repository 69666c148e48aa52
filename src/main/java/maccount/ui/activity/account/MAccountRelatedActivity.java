/*
 * Shows the account settings screen with three tappable items: rebinding the phone, changing the
 * password and logging out. All taps arrive in onClick. The first two items open other screens.
 * Logout opens a confirm dialog whose answer comes back through onDialogBack: cancel closes the
 * dialog, and confirm opens the activity the application resolves for "MainActivity" and then
 * finishes this screen.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import maccount.R;
import maccount.ui.activity.phone.MAccountPhoneBindingOldActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;

public class MAccountRelatedActivity extends MBaseNormalBar {
    TextView accountPhoneTv,accountPasswordTv;
    private HintDialog outLoginDialog;
    CardView userOutLoginCv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_related);

        setBarBack();
        setBarColor();
        setBarTvText(1,"账户相关");
        accountPhoneTv=findViewById(R.id.account_phone_tv);
        accountPasswordTv=findViewById(R.id.account_password_tv);
        userOutLoginCv=findViewById(R.id.user_out_login_cv);

        // This activity is the click listener for all three views, and onClick tells them apart by
        // view id after the base class has seen the click.
        accountPhoneTv.setOnClickListener(this);
        accountPasswordTv.setOnClickListener(this);
        userOutLoginCv.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id==R.id.account_phone_tv){
            ActivityJumper.startActivity(MAccountPhoneBindingOldActivity.class);
        }
        else if(id==R.id.account_password_tv){
            String[] args={"2"};
            ActivityJumper.startActivity(MAccountPwdForgetActivity.class,args);
        }
        else if(id==R.id.user_out_login_cv){
            // The dialog is built on the first logout tap and reused after that. Its texts,
            // colours and listener are set again before every show, so each tap shows the same
            // configured dialog.
            if (outLoginDialog==null){
                outLoginDialog=new HintDialog(this);
            }
            outLoginDialog.setBtnsText("取消","退出");
            outLoginDialog.setMsg("确定退出登录");
            outLoginDialog.setMsgGravity(Gravity.CENTER);
            // ARGB colours given in the same order as setBtnsText: opaque grey for cancel and
            // opaque red for exit.
            outLoginDialog.setBtnsColor(0xff999999,0xffff4859);
            outLoginDialog.setOnDialogBackListener(this);
            outLoginDialog.show();
        }
    }

    @Override
    public void onDialogBack(int code, int state, String... args) {
        //取消
        if (state==1){
            outLoginDialog.dismiss();
        }
        //退出登录
        if (state==2){
            // Finishing after the jump takes this screen off the back stack, so the user cannot
            // return to it after logging out.
            ActivityJumper.startActivity(application.findActivityClass("MainActivity"),new String[]{"1"});
            finish();
        }
    }
}
