/*
 * Displays the doctor-assistant message box with a shortcut for phoning support. onCreate seeds
 * the list with one local greeting message, then passes the launch intent to onNewIntent, which
 * requests the helper messages through BoxManager and clears any notification for the consultId
 * extra. Page results arrive as code 5018, replacing the list on the first page and appending
 * otherwise. The phone row fetches the hospital number through SysCommentSettingTask (code 6200),
 * and later taps reuse the cached number for the call dialog.
 */
package dranodor.ui.activity.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.notify.ConsultNotifier;
import modulebase.net.task.SysCommentSettingTask;
import modulebase.ui.action.MBaseNormalBar;

import dranodor.R;
import dranodor.net.manager.BoxManager;
import dranodor.net.res.SysMessagebox;
import dranodor.ui.adapter.helper.HelperMessageAdapter;
import dranodor.ui.window.dialog.CallPhoneDialog;

/**
 * 描述  医助
 */

public class MDocHosHelperActivity extends MBaseNormalBar{

    /**
     * Empty until code 6200 fills it; while it is empty, a tap on the phone row fetches the number
     * instead of opening the dialog.
     */
    private String phoneNumber = "";
    private TextView phoneTv;
    private LinearLayout phoneLl;
    private RefreshCustomList listView;
    private HelperMessageAdapter adapter;
    private BoxManager boxManager;
    private CallPhoneDialog dialogCallPhone;
    private SysCommentSettingTask phoneManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_hos_helper, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "医生助手");
        phoneLl = (LinearLayout) findViewById(R.id.phone_ll);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        listView = (RefreshCustomList) findViewById(R.id.list_view);
        phoneLl.setOnClickListener(this);
        listView.setHeadType(2);
        adapter = new HelperMessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadingListener(new RefreshListener());
        initData();
        // The starting intent goes through onNewIntent, so launch and re-delivery share one path:
        // refresh the extras, request, cancel the notification.
        onNewIntent(getIntent());
    }

    private void initData() {
        List<SysMessagebox> messageboxes = new ArrayList<>();
        SysMessagebox messagebox = new SysMessagebox();
        messagebox.msgType = "TEXT";
        messagebox.messageBody = "各位医生大家好，我是小助手！您有任何问题可以点击下方按钮联系我！";
        messageboxes.add(messagebox);
        // The greeting stays only until a first-page 5018 result calls setData and replaces it.
        adapter.setData(messageboxes);
        loadingSucceed();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        refreshIntent(intent);
        String consultId = getStringExtra("consultId");
        doRequest();
        // The notification is cancelled only when a consult id was passed.
        if (!TextUtils.isEmpty(consultId)) ConsultNotifier.cancelNotify(this, consultId);
    }
    @Override
    protected void doRequest() {
        if (boxManager == null) {
            boxManager = new BoxManager(this);
        }
        boxManager.setHelperType();
        boxManager.request();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.phone_ll) {
            if (TextUtils.isEmpty(phoneNumber)) {
                if (phoneManager == null) {
                    phoneManager = new SysCommentSettingTask(this);
                }
                phoneManager.loadHospitalTelNum();
                phoneManager.request();
                // The waiting dialog stays up until code 6200 dismisses it and opens the call
                // dialog.
                dialogShow();
            } else {
                showDialog();
            }
        }
    }

    public void showDialog() {
        // The dialog is built once, but the number is set on every show so it reflects the latest
        // fetch.
        if (dialogCallPhone == null) dialogCallPhone = new CallPhoneDialog(this);
        dialogCallPhone.setPhone(phoneNumber);
        dialogCallPhone.show();
    }


    class RefreshListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // isRefresh is not read; pull-down and load-more both make the same request.
            doRequest();
        }
    }

    @Override
    public void onBack(int what, Object object, String msg, String code) {
        switch (what) {
            case 6200://客服电话
                dialogDismiss();
                phoneNumber = (String) object;
                showDialog();
                break;
            case 5018:
                List<SysMessagebox> list = (List<SysMessagebox>) object;
                if (boxManager.isFirstPage()) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                listView.setLoadMore(boxManager.hasNextPage());
                break;
            case 5019:
                loadingFailed();
                // Clearing msg before super.onBack means the failure text of 5019 is not passed
                // on.
                msg = "";
                break;
            default:
                break;
        }
        // Runs for every result code, so the list's loading indicator stops whether the reply was
        // messages, a failure or the phone number.
        listView.onRenovationComplete();
        super.onBack(what, object, msg, code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
