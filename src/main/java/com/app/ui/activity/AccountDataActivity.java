/*
 * Shows the account screen for the doc record held by the application object, with its avatar and
 * name and one status panel. setViewSate reads docStatus and shows at most one of three panels.
 * For WAITCERT it starts a countdown that handleMessage repeats through the handler once a second,
 * and then goes to the login screen. onResume reads the record again and rebuilds the screen only
 * when the status has changed. Logging out from the dialog and destroying the screen during the
 * countdown both clear the saved doc and the login info.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tynet.huiliao.doc.R;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.attestation.AttDataActivity;
import maccount.ui.activity.attestation.AttDocActivity;

import modulebase.net.res.user.Doc;
import modulebase.net.common.NetEnv;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;

/**
 * describe : 账号信息
 */
public class AccountDataActivity extends MBaseNormalBar{

    private ImageView homeDocHeadIv;
    private TextView homeDocNameTv;
    private LinearLayout docAttestationLl;
    private RelativeLayout docCheckFailRl;
    private RelativeLayout docCheckInRl;
    private TextView docCheckInTv;
    private TextView docCheckPhoneTv;
    private TextView docCheckFailMsgTv;

    private Doc docInfo;

    /**
     * Starts as an empty string, and setViewSate never leaves it null, so the equals call in
     * onResume can always be made on it.
     */
    private String docStatus="";//doc现在的状态
    /**
     * Set only in the WAITCERT branch, and onDestroy uses it to decide whether to stop the
     * countdown and log out.
     */
    private boolean isCheckIn;//审核中状态
    /**
     * Seconds left in the WAITCERT countdown, counted down by handleMessage and never reset in
     * this class.
     */
    private int timeOut=5;//超时时间
    private HintDialog outLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_data);
        setBarColor();
        setBarTvText(1,"主页");
        barViewGone();

        homeDocHeadIv=(ImageView)findViewById(R.id.home_doc_head_iv);
        homeDocNameTv=(TextView)findViewById(R.id.home_doc_name_tv);
        findViewById(R.id.home_login_out_tv).setOnClickListener(this);

        docAttestationLl=(LinearLayout) findViewById(R.id.doc_attestation_ll);
        findViewById(R.id.doc_attestation_tv).setOnClickListener(this);

        docCheckFailRl=(RelativeLayout) findViewById(R.id.doc_check_fail_rl);
        docCheckFailMsgTv=(TextView) findViewById(R.id.doc_check_fail_msg_tv);
        findViewById(R.id.doc_check_fail_tv).setOnClickListener(this);

        docCheckInRl=(RelativeLayout) findViewById(R.id.doc_check_in_rl);
        docCheckInTv=(TextView)findViewById(R.id.doc_check_in_tv);
        docCheckPhoneTv=(TextView)findViewById(R.id.doc_check_phone_tv);
        docCheckPhoneTv.setOnClickListener(this);

        // The record must be loaded before setViewSate and setDoc run, because both read from it.
        docInfo= application.getDoc();

        setViewSate();
        setDoc();

    }

    /**设置doc用户信息*/
    private void setDoc(){
        ImageLoader.loadImage(this,docInfo.docAvatar,GenderUtil.getDefaultAvatar(docInfo.docGender),homeDocHeadIv);
        homeDocNameTv.setText(docInfo.docName);
    }


    /**根据状态，设置相应的页面*/
    private void setViewSate(){
        // All three panels are hidden first so that, when onResume calls this again, only the
        // panel for the new status stays visible.
        docAttestationLl.setVisibility(View.GONE);
        docCheckFailRl.setVisibility(View.GONE);
        docCheckInRl.setVisibility(View.GONE);

        docStatus=docInfo.docStatus;
        // A Java switch on a null String throws NullPointerException, so a missing status becomes
        // "" and matches no case.
        if(docStatus==null) docStatus="";

        switch (docStatus){
            case "ENABLE"://启用
                break;

            case "DISABLE"://禁用
                break;

            case "WAITCERT"://待认证
                docCheckInRl.setVisibility(View.VISIBLE);
                isCheckIn=true;
                // Called directly so the first countdown text appears at once, and the later ticks
                // come from the delayed messages it posts.
                handleMessage(null);
                break;

            case "TOCERT"://未认证或者认证审核未通过
                docAttestationLl.setVisibility(View.VISIBLE);
                break;

            case "NOPASS"://认证审核未通过
                docCheckFailRl.setVisibility(View.VISIBLE);
                docCheckFailMsgTv.setText(docInfo.rejectReason);
                break;
        }
    }


    @Override
    protected void onResume() {
        //刷新用户信息
        docInfo=application.getDoc();
        //当现在的状态与之前的状态不一样的时候，重新装页面
        if(!docStatus.equals(docInfo.docStatus)){
            setDoc();
            setViewSate();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if(isCheckIn){
            // Removes the pending tick so that handleMessage does not run after the activity is
            // gone, then logs out as onDialogBack does.
            getHandler().removeMessages(1);
            application.saveDoc(null);
            NetEnv.setLoginInfo(null);
        }

        super.onDestroy();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // With timeOut at 5, the text reads 5s at once, then 4, 3 and 2 on the later ticks. At the
        // tick that shows 1s, the count reaches 0 and the activity jumps to login without posting
        // another message, about 4 seconds after the start.
        String checkHint= "您已成功提交申请，请耐心等待审核,"+timeOut+"s后自动退出登录";
        docCheckInTv.setText(checkHint);
        timeOut--;
        if(timeOut==0){
            ActivityJumper.startActivity(MAccountLoginActivity.class);
            finish();
            return;
        }
        getHandler().sendEmptyMessageDelayed(1,1000);
    }

    @Override
    protected void onClick(int id) {
        if(id==R.id.doc_check_phone_tv){
            // Dials whatever number the phone text view is showing.
            ActivityJumper.callPhone(docCheckPhoneTv.getText().toString());
            return;
        }

        if(id==R.id.home_login_out_tv){
            // The dialog is created once and reused, and it is set up again on each click. Its
            // button result comes back through onDialogBack.
            if(outLoginDialog==null)outLoginDialog=new HintDialog(this);
            outLoginDialog.setBtnsText("取消","退出");
            outLoginDialog.setMsg("确定退出登录");
            outLoginDialog.setMsgGravity(Gravity.CENTER);
            outLoginDialog.setBtnsColor(0xff999999,0xffff4859);
            outLoginDialog.setOnDialogBackListener(this);
            outLoginDialog.show();
            return;
        }

        if(id==R.id.doc_attestation_tv){
            // Passes a new Doc that carries only the id and the identity, practice and certificate
            // fields, not the whole stored record.
            Doc doc=new Doc();
            doc.id=docInfo.id;
            doc.docName=docInfo.docName;
            doc.docIdcard=docInfo.docIdcard;
            doc.firstPracticeSite=docInfo.firstPracticeSite;
            doc.firstPracticeDept=docInfo.firstPracticeDept;
            doc.docIdcardAUrl=docInfo.docIdcardAUrl;
            doc.docIdcardBUrl=docInfo.docIdcardBUrl;
            doc.docLicenceUrl=docInfo.docLicenceUrl;
            doc.credentialsPic=docInfo.credentialsPic;
            doc.majorPic=docInfo.majorPic;

            ActivityJumper.startActivity(AttDocActivity.class,doc);
            return;
        }

        if(id==R.id.doc_check_fail_tv){
            ActivityJumper.startActivity(AttDataActivity.class);
            return;
        }

    }

    //只要是点了调用全局的AlertDialog都会有的回调
    @Override
    public void onDialogBack(int requestCode, int typeCode, String... values) {
        // A typeCode of 2 clears the saved doc and the login info, then sends the user to the
        // login screen and closes this one.
        if(typeCode==2){
            application.saveDoc(null);
            NetEnv.setLoginInfo(null);
            ActivityJumper.startActivity(MAccountLoginActivity.class);
            finish();
        }
    }

}
