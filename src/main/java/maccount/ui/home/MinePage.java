/*
 * Builds the account page for the logged-in doctor. It inflates the layout, binds rows to one
 * click handler, and hides rows according to the doctor's nurse and pharmacist flags. It then
 * fills the header from application.getDoc(). Clicks open activities either by class or by a name
 * resolved through application.findActivityClass. The page registers with EventBus when its view
 * is created and unregisters in onDestory, and two tagged events trigger a reload of the header.
 */
package maccount.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maccount.R;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.help.MAccountUesHelpActivity;
import maccount.ui.activity.help.ProtocolWebActivity;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;
import maccount.ui.activity.user.MAccountDetailsActivity;

import maccount.ui.dialog.ActivityJumpEvent;
import modulebase.net.res.user.Doc;
import modulebase.net.task.app.AppUpdateTask;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.model.ConsultRefreshEvent;
import modulebase.ui.pages.MBaseViewPage;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 */
public class MinePage extends MBaseViewPage implements View.OnClickListener {

    RelativeLayout userInfoLayout;
    ImageView headImage;
    TextView nameText;
    TextView deptText;
    RelativeLayout cardLayout;
    RelativeLayout articleLayout;
    RelativeLayout evaluateLayout;
    RelativeLayout incomeLayout;
    RelativeLayout accountAboutLayout;
    RelativeLayout versionLayout; //版本更新等
    RelativeLayout appAboutLayout;
    TextView appVersionText;
    private LinearLayout funLayout;

    private Doc doctor;
    private HintDialog hintDialog;

    public MinePage(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated() {
        // Inflating with a null parent means the layout's root attributes are not tied to any
        // container.
        setContentView(LayoutInflater.from(context).inflate(R.layout.maccount_page_mine, null));
        // initViews must run first because loadUserInfo writes into the views it assigns.
        // Registration comes last, so events only arrive once the views exist.
        initViews();
        loadUserInfo();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_rl);
        headImage = (ImageView) findViewById(R.id.user_head_iv);
        nameText = (TextView) findViewById(R.id.user_name_tv);
        deptText = (TextView) findViewById(R.id.user_dept_tv);
        cardLayout = (RelativeLayout) findViewById(R.id.user_card_rl);
        articleLayout = (RelativeLayout) findViewById(R.id.user_article_rl);
        evaluateLayout = (RelativeLayout) findViewById(R.id.user_evaluate_rl);
        incomeLayout = (RelativeLayout) findViewById(R.id.user_income_rl);
        accountAboutLayout = (RelativeLayout) findViewById(R.id.user_account_about_rl);
        versionLayout = (RelativeLayout) findViewById(R.id.user_version_rl);
        appAboutLayout = (RelativeLayout) findViewById(R.id.user_app_about_rl);

        findViewById(R.id.user_drug_directory_rl).setOnClickListener(this);
        findViewById(R.id.other_order_rl).setOnClickListener(this);
        appVersionText = (TextView) findViewById(R.id.app_version_tv);
        funLayout = (LinearLayout) findViewById(R.id.user_info_fun_ll);
        findViewById(R.id.user_prescription_rl).setOnClickListener(this);
        findViewById(R.id.user_common_pre_rl).setOnClickListener(this);
        findViewById(R.id.user_examinations_rl).setOnClickListener(this);
        findViewById(R.id.user_examinations_rl).setOnClickListener(this);
        findViewById(R.id.user_account_service_rl).setOnClickListener(this);
        findViewById(R.id.user_account_private_rl).setOnClickListener(this);

        // For a nurse, the prescription and examination rows and their separator lines are
        // removed. When no doctor is stored, nothing is hidden.
        if (application.getDoc() != null && application.getDoc().getIsNus()) {//是否是护士
            findViewById(R.id.user_prescription_rl).setVisibility(View.GONE);
            findViewById(R.id.user_examinations_rl).setVisibility(View.GONE);
            findViewById(R.id.user_prescription_line).setVisibility(View.GONE);
            findViewById(R.id.user_examinations_line).setVisibility(View.GONE);
        }

        userInfoLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        accountAboutLayout.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        appAboutLayout.setOnClickListener(this);
        hintDialog = new HintDialog(context);
        // For a pharmacist, the whole function block is hidden.
        if(application.getDoc() != null && application.getDoc().getIsPhar()){
            funLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The doctor is read from the application on every call, so a reload picks up changes made
     * elsewhere. With no doctor, the page shows a toast and opens the login screen, leaving the
     * views as they were.
     */
    private void loadUserInfo() {
        doctor = application.getDoc();
        if (doctor == null) {
            ToastUtil.showToast("请登录");
            ActivityJumper.startActivity(MAccountLoginActivity.class);
            return;
        }
        ImageLoader.loadImage(context, doctor.docAvatar, GenderUtil.getDefaultAvatar(doctor.docGender), headImage);
        nameText.setText(doctor.docName);
        // Builds two lines, for example title "X", department "Y", hospital "Z" gives "X   Y" then
        // "Z" on the next line. Department and hospital pass through getEmptyInfo first.
        deptText.setText(doctor.docTitle + "   " + doctor.getEmptyInfo(doctor.deptName) + "\n" + doctor.getEmptyInfo(doctor.hosName));
        appVersionText.setText("v " + AppInfo.getInstance().getVersionName());//刷新当前版本号
        // This subtype check is separate from the getIsNus flag used in initViews. A row hidden
        // here is never made visible again on a later reload.
        if ("NURSE".equals(doctor.subDocType)) {//护士
            findViewById(R.id.user_common_pre_rl).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each id matches at most one branch. The rows without a return and the separate if chains
        // therefore still lead to a single navigation.
        int id = v.getId();
        if (id == R.id.user_account_service_rl) {//服务协议
            MBaseWeb web = new MBaseWeb();
            String[] strings = {"0"};
            ActivityJumper.startActivity(ProtocolWebActivity.class, web, strings);
            return;
        } else if (id == R.id.user_account_private_rl) {//隐私政策
            MBaseWeb web = new MBaseWeb();
            String[] strings = {"1"};
            ActivityJumper.startActivity(ProtocolWebActivity.class, web, strings);
            return;
        } else if (id == R.id.user_info_rl) {
            ActivityJumper.startActivity(MAccountDetailsActivity.class);
            return;
        } else if (id == R.id.user_common_pre_rl) {
            // These targets are looked up by class name at runtime, so this module needs no
            // compile-time reference to them.
            ActivityJumper.backToActivity(application.findActivityClass("CommonMeActivity"));
        }if (id == R.id.user_drug_directory_rl) {
            ActivityJumper.backToActivity(application.findActivityClass("DrugDirectoryActivity"));
        }if (id == R.id.other_order_rl) {
            ActivityJumper.startActivity(application.findActivityClass("OtherOrderActivity"));
        } else if (id == R.id.user_prescription_rl) {
            ActivityJumper.startActivity(application.findActivityClass("MePresPagerActivity"));
            return;
        } else if (id == R.id.user_card_rl) {
            ActivityJumper.startActivity(application.findActivityClass("MDocCardActivity"));
            return;
        } else if (id == R.id.user_article_rl) {
            ActivityJumper.startActivity(application.findActivityClass("MDocArticlesActivity"));
            return;
        } else if (id == R.id.user_evaluate_rl) {
            ActivityJumper.startActivity(application.findActivityClass("DocEvaluatesActivity"));
            return;
        } else if (id == R.id.user_examinations_rl) {
            ActivityJumper.startActivity(application.findActivityClass("ExaminationTypeActivity"));
            return;
        } else if (id == R.id.user_income_rl) {
            ActivityJumper.startActivity(MAccountPwdVerificationActivity.class);
            return;
        } else if (id == R.id.user_account_about_rl) {
            ActivityJumper.startActivity(MAccountRelatedActivity.class);
            return;
        } else if (id == R.id.user_version_rl) {
            // Starts an update check with update type 2. The context is cast to Activity, so the
            // page must live in an Activity.
            AppUpdateTask.getInstance().setActivity((Activity) context).setUpdateType(2).request();
            return;
        } else if (id == R.id.user_app_about_rl) {
            ActivityJumper.startActivity(MAccountUesHelpActivity.class);
            return;
        }
    }

    /**
     * Only events whose tag matches this class's name trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityJumpEvent msg) {
        if (!msg.toCompareTag(getClass().getName()))
            return;
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultRefreshEvent msg) {
        if (!msg.toCompareTag(getClass().getName()))
            return;
        // Of the refresh events tagged for this page, only type 3 reloads the header.
        if (msg.type == 3) {
            loadUserInfo();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // This pairs with the registration in onViewCreated. Without it, EventBus keeps a
        // reference to the page and keeps calling its handlers.
        EventBus.getDefault().unregister(this);
    }
}
