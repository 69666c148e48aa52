/*
 * Shows the practitioner's signature stamp and runs signing of one item through the BJCASDK
 * signing SDK. onCreate reads three string extras, sets the SDK server and clientId from NetEnv,
 * and asks PreSignatureManager for signature info; a what-300 reply in onBack stores openId and
 * phone and loads the stamp image. Tapping the sign button runs onSignature, which needs a phone,
 * an openId, a local certificate, SDK user info (cached in userBean) and a matching openId before
 * it calls sign. The status that sign returns either ends the flow (posting a PreTextEvent or
 * returning to a screen, then finishing) or opens a HintDialog. The dialog's kind is kept in
 * typeSignature so onDialogBack can choose between downloading the certificate and signing again.
 */
package mivolia.ui.activity.prescribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.bean.UserBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.values.EnvType;

import com.google.gson.Gson;

import java.util.ArrayList;

import mivolia.R;
import mivolia.net.prescription.PreSignatureManager;
import mivolia.net.res.pre.PreSignatureRes;
import mivolia.ui.activity.prescribe.me.MePreCheckActivity;
import mivolia.ui.activity.prescribe.me.MePreCheckDetailsActivity;
import mivolia.ui.activity.prescribe.me.MePreDetailsActivity;
import mivolia.ui.activity.prescribe.me.MePresPagerActivity;
import mivolia.ui.event.pre.PreTextEvent;

import modulebase.net.common.NetEnv;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.LogUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 执业医师签名信息、显示
 */
public class PreSignatureActivity extends MBaseNormalBar {
    //签名、页面显示
    private ImageView signatureIv;
    //用户信息的获取
    private PreSignatureManager preSignatureManager;
    /**
     * Built on first use in onDialog and reused afterwards; this activity receives its button
     * callbacks.
     */
    private HintDialog dialogHint;
    /**
     * Cached SDK user info, so later taps skip the getUserInfo call; cleared when its openId does
     * not match.
     */
    private UserBean userBean;
    /**
     * Kind of the dialog last shown (0–8), read in onDialogBack; a local String of the same name
     * hides it in onSignatureResult.
     */
    private int typeSignature;
    private String preId;
    private String uniqueId;
    /**
     * Taken from the "arg2" extra; decides where to go after a successful signature.
     */
    private String activityBack;
    /**
     * Set in onInitBJCASDK before any SDK call passes it, and must match the server chosen there.
     */
    private String clientId;
    /**
     * openId and phone are filled only by a what-300 reply in onBack; until then onSignature
     * refuses to sign.
     */
    private String openId;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mivolia_activity_pre_signature, true);

        this.setBarTvText(1, "签名");
        this.setBarColor();
        this.setBarBack();

        // arg0 is the single item later handed to the SDK sign call.
        uniqueId=this.getStringExtra("arg0");
        preId=this.getStringExtra("arg1");
        activityBack=this.getStringExtra("arg2");
        signatureIv= (ImageView) this.findViewById(R.id.signature_iv);
        this.findViewById(R.id.signature_tv).setOnClickListener(this);
        // The SDK is configured before the request starts, so clientId is set before any click can
        // reach an SDK call.
        this.onInitBJCASDK();
        preSignatureManager=new PreSignatureManager(this);
        this.doRequest();
    }

    //初始化医网签
    private void onInitBJCASDK(){
        LogUtil.log("医网签版本号："+BJCASDK.getInstance().getVersion());
        // The test environment pairs the integrate clientId with the integrate server; otherwise
        // both use the public values.
        if(NetEnv.isTestEnv()){
            clientId="CLIENT_ID_INTEGRATE";
            BJCASDK.getInstance().setServerUrl(EnvType.INTEGRATE);
        }else{
            clientId="CLIENT_ID_PUBLIC";
            BJCASDK.getInstance().setServerUrl(EnvType.PUBLIC);
        }
    }

    /**
     * The reply comes back in onBack, with what 300 on success.
     */
    @Override
    protected void doRequest() {
        //获取签名信息
        preSignatureManager.request();
    }

    @Override
    protected void onClick(int resId) {
        if(resId==R.id.signature_tv){//医网签
            this.onSignature();
        }
    }

    /**
     * The checks run in order and each failure stops the flow. For example, with a certificate
     * present and userBean already cached, it goes straight to the openId check and sign.
     */
    private void onSignature(){
        if(TextUtils.isEmpty(phone)){
            ToastUtil.showToast("手机号为空，不能签名");
            return;
        }
        if(TextUtils.isEmpty(openId)){
            ToastUtil.showToast("openId为空，不能签名");
            return;
        }
        //不存在证书、下载、在线签名
        if(!BJCASDK.getInstance().existsCert(this)){
            this.onDialog(0);//证书不存在、需下载、在线签名、确认下载
            return;
        }
        if(userBean!=null){//已拿到userBean
            this.onSignatureData();
            return;
        }
        this.dialogShow();
        // The SDK result is JSON and Gson parses it into a UserBean. onUser handles null or
        // unsuccessful results.
        BJCASDK.getInstance().getUserInfo(this, clientId, new YWXListener() {
            @Override
            public void callback(String result) {
                LogUtil.log("Linfo",result);
                Gson gson = new Gson();
                UserBean userBean = gson.fromJson(result, UserBean.class);
                onUser(userBean);
            }
        });
    }

    //验证签名信息
    private void onUser(UserBean userBean){
        // Closes the loading dialog opened in onSignature before any branch runs.
        this.dialogDismiss();
        if(userBean==null||!userBean.success()){//用户信息异常
            LogUtil.log("获取用户信息失败");
            ToastUtil.showToast("获取用户信息失败，请重试");
            // Clearing the certificate makes the next tap fail existsCert and offer a download
            // (dialog 0).
            BJCASDK.getInstance().clearCert(this);
            return;
        }
        this.userBean=userBean;
        // A negative tip-day count counts as expired; userBean stays cached, so a later tap skips
        // getUserInfo.
        if(userBean.getCertUpdateTipDay()<0){//证书过期
            LogUtil.log("证书过期");
            this.onDialog(5);
            return;
        }

        this.onSignatureData();//用户信息无误、直接签名
    }

    //校验openId后签名
    private void onSignatureData(){
        //服务端用户openId与当前用户不一致
        String openId=userBean.getOpenId();
        // this.openId is non-empty here because onSignature checked it. A mismatch drops the
        // cached userBean, so the next attempt asks the SDK again.
        if(!this.openId.equals(openId)){
            this.onDialog(0);//证书不存在、需下载、在线签名、确认下载
            userBean=null;
            return;
        }
        // The list holds only uniqueId, so one item is signed per call.
        ArrayList<String> list = new ArrayList<String>();
        list.add(uniqueId);
        BJCASDK.getInstance().sign(this, clientId, list, new YWXListener() {
            @Override
            public void callback(String result) {
                LogUtil.log("签名__"+result);
                Gson gson = new Gson();
                ResultBean resultBean = gson.fromJson(result, ResultBean.class);
                // An unparsable result only shows a toast; no dialog is opened and nothing is
                // cached.
                if(resultBean==null){
                    ToastUtil.showToast("签名失败");
                    return;
                }

                onSignatureResult(resultBean);
            }
        });
    }

    /**
     * Maps the SDK status to an outcome. A null status becomes "", which falls to the default case
     * and shows dialog 8 with the status and message.
     */
    private void onSignatureResult(ResultBean resultBean){
        String typeSignature=resultBean.getStatus();
        // A switch on a null String throws NullPointerException, so the status is normalized
        // first.
        if(typeSignature==null) typeSignature="";
        switch (typeSignature){
            case "0"://成功
                // The activityBack checks are independent ifs, and at most one value matches. An
                // unmatched value only shows the toast and finishes. "0" and "5" return to an
                // activity resolved by name, while "1", "2", "21", "3" and "4" post a PreTextEvent of
                // type 3 or 4 naming the pages to refresh.
                if("0".equals(activityBack)){
                    ActivityJumper.backToActivity(application.findActivityClass("MDocConsultDetailsActivity"));
                }
                if("1".equals(activityBack)){
                    PreTextEvent preTextEvent = new PreTextEvent();
                    preTextEvent.cls=MePresPagerActivity.class;
                    preTextEvent.type=4;
                    EventBus.getDefault().post(preTextEvent);
                    ActivityJumper.backToActivity(MePresPagerActivity.class);
                }
                if("2".equals(activityBack)){
                    PreTextEvent preTextEvent = new PreTextEvent();
                    preTextEvent.type=3;
                    preTextEvent.setClsName(MePreCheckActivity.class,MePreCheckDetailsActivity.class);
                    EventBus.getDefault().post(preTextEvent);
                }
                if("21".equals(activityBack)){
                    PreTextEvent preTextEvent = new PreTextEvent();
                    preTextEvent.type=4;
                    preTextEvent.setClsName(MePreCheckActivity.class,MePreCheckDetailsActivity.class);
                    EventBus.getDefault().post(preTextEvent);
                }
                if("3".equals(activityBack)){
                    PreTextEvent preTextEvent = new PreTextEvent();
                    preTextEvent.type=4;
                    preTextEvent.setClsName(MePreDetailsActivity.class,MePresPagerActivity.class);
                    EventBus.getDefault().post(preTextEvent);
                }
                if ("4".equals(activityBack)) {
                    PreTextEvent preTextEvent = new PreTextEvent();
                    preTextEvent.type = 4;
                    preTextEvent.setClsName("SendMedDetailsActivity");
                    EventBus.getDefault().post(preTextEvent);
                }

                if ("5".equals(activityBack)) {
                    ActivityJumper.backToActivity(application.findActivityClass("MDocNewMotherConsultActivity"));
                }
                LogUtil.log("签名完成_返回_"+activityBack);

                ToastUtil.showToast("签名成功");
                // Runs for status "0" whatever activityBack is, so the signature screen always
                // closes after success.
                this.finish();
                break;
            case "2001"://当前网络异常
                this.onDialog(1);
                break;
            case "003x070"://待签数据异常
                this.onDialog(2);
                break;
            // Status "3000" shows nothing and leaves the activity open.
            case "3000":
                break;
            case "004x001"://证书异常需要重新下载
                this.onDialog(3);
                break;
            case "004x009"://证书停用时
                this.onDialog(4);
                break;
            case "004x030"://证书过期
                this.onDialog(5);
                break;
            case "002x033"://证书注销
                this.onDialog(6);
                break;
            case "002x039"://证书绑定设备非本地
                this.onDialog(7);
                break;
            default:
                // Type 8 is a single-button dialog whose text is built from the SDK's status and
                // message.
                this.onDialog(8,"签名失败!\n错误码："+resultBean.getStatus()+"\n错误提示："+resultBean.getMessage());
                break;
        }
    }

    /**
     * 0：证书不存在
     * 1：签名失败,是否重签
     * 2：待签数据异常
     * 3：证书异常
     * 4：证书停用
     * 5：证书过期
     * 6：证书注销
     * 7：非本地设备
     */
    private void onDialog(int typeSignature){
        // Only type 8 reads the message, so the other types get an empty string.
        this.onDialog(typeSignature,"");
    }

    private void onDialog(int typeSignature,String message){
        //typeSignature，重签按钮点击时用
        this.typeSignature=typeSignature;
        // Later calls reuse the same dialog and only change its title, text and buttons.
        if(dialogHint==null) {
            dialogHint = new HintDialog(this);
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setOnDialogBackListener(this);
        }
        // A type outside 0–8 matches no case, so the dialog shows whatever text it last held.
        switch (this.typeSignature){
            case 0:
                dialogHint.setSingleBtn(false);
                dialogHint.setTitleMsg("提示","您的签名证书不存在，需下载之后才能进行签名");
                dialogHint.setBtnsText("取消","下载");
                break;
            case 1:
                dialogHint.setSingleBtn(false);
                dialogHint.setTitleMsg("提示","当前网络异常，签名失败，是否重签?");
                dialogHint.setBtnsText("取消","重签");
                break;
            case 2:
                dialogHint.setSingleBtn(true);
                dialogHint.setTitleMsg("提示", "待签数据异常，签名失败，请联系管理员");
                dialogHint.setButtonText("确定");
                break;
            case 3:
                dialogHint.setSingleBtn(false);
                dialogHint.setTitleMsg("提示", "您的证书异常，需要重新下载");
                dialogHint.setBtnsText("取消","下载");
                break;
            case 4:
                dialogHint.setSingleBtn(true);
                dialogHint.setTitleMsg("提示", "您的证书被停用，请联系管理员");
                dialogHint.setButtonText("确定");
                break;
            case 5:
                dialogHint.setSingleBtn(false);
                dialogHint.setTitleMsg("提示", "您的证书已过期，需要更新");
                dialogHint.setBtnsText("取消","更新");
                break;
            case 6:
                dialogHint.setSingleBtn(true);
                dialogHint.setTitleMsg("提示", "您的证书已注销，请联系管理员");
                dialogHint.setButtonText("确定");
                break;
            case 7:
                dialogHint.setSingleBtn(false);
                dialogHint.setTitleMsg("提示", "当前设备不是您绑定的设备，需要找回");
                dialogHint.setBtnsText("取消","找回");
                break;
            case 8:
                dialogHint.setSingleBtn(true);
                dialogHint.setTitleMsg("提示", message);
                dialogHint.setButtonText("确定");
                break;
        }
        dialogHint.show();
    }

    @Override
    public void onDialogBack(int type, int state, String... strings) {
        // Only state 2 triggers an action. The single-button variants (2, 4, 6, 8) have no
        // case and do nothing here.
        if(state!=2) return;
        switch (this.typeSignature){
            case 0://证书不存在
                this.onCertDown();
                break;
            case 1:
                // Signing again reuses the cached userBean and repeats the openId check before
                // calling sign.
                this.onSignatureData();
                break;
            case 3:
                this.onCertDown();
                break;
            case 5://证书过期
                this.onCertDown();
                break;
            case 7://非本地设备
                this.onCertDown();
                break;
        }
    }

    /**
     * Downloads a certificate for the stored phone. The callback only logs, so the user has to tap
     * sign again to continue.
     */
    private void onCertDown(){
        BJCASDK.getInstance().certDown(activity, clientId, phone, new YWXListener() {
            @Override
            public void callback(String result) {
                LogUtil.log("证书下载_"+result);
            }
        });
    }

    @Override
    public void onBack(int what, Object resObj, String msgId, String desc) {
        // 300 is the success reply to PreSignatureManager.request; any other value counts as a
        // failed load.
        switch (what){
            case 300:
                this.loadingSucceed();

                PreSignatureRes preSignatureRes= (PreSignatureRes) resObj;
                // loadingSucceed has already run, so a null body turns the screen into the failed
                // state after all.
                if(preSignatureRes==null){
                    this.loadingFailed();//没有获取到信息
                }else{
                    openId=preSignatureRes.openId;
                    phone=preSignatureRes.phoneNum;
                    ImageLoader.loadImage(this,preSignatureRes.stamp,0,signatureIv);
                }
                break;
            default:
                this.loadingFailed();//刷新失败
                break;
        }
        // The base class always gets the reply, after the local handling.
        super.onBack(what,resObj,msgId,desc);
    }

}
