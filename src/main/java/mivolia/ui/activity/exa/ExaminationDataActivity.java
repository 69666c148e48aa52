/*
 * Builds an examination order for one item and posts the created order to the chat screen. The
 * patient arrives through a sticky ExaminationEvent, and a RecipeOrderEvent of type 2 can fill the
 * diagnosis field. The submit button copies the item, the diagnosis and the patient fields into an
 * ExamBillingReq for ExamBillingManager. On code 800 the response is wrapped in an
 * ExamineBillingEvent of type 4 addressed to ChatActivity, and the screen closes.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import mivolia.R;
import mivolia.net.manager.exa.ExamBillingManager;
import mivolia.net.req.exa.ExamBillingReq;
import mivolia.net.res.exa.ExaminationsRes;
import mivolia.ui.event.pre.RecipeOrderEvent;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.model.ExaminationEvent;
import modulebase.utile.other.ToastUtil;
import mpat.net.res.examine.ExamineBillingRes;
import mpat.ui.event.ExamineBillingEvent;

/**
 * Orders one check or test item (bean; arg0 "1" check, else test; arg1 its kind) for the patient
 * of the sticky ExaminationEvent, with a diagnosis (typed, or picked in RadicIllActivity). The
 * order goes to the chat as an ExamineBillingEvent.
 */
public class ExaminationDataActivity extends MBaseNormalBar {
    private ExaminationEvent patient;
    private ExaminationsRes item;
    private TextView patNameTv;
    private EditText diagnosisEt;
    private ExamBillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exa_data);
        setBarTvText(1, "1".equals(getStringExtra("arg0")) ? "开检查" : "开检验");
        setBarColor();
        setBarBack();
        item = (ExaminationsRes) getObjectExtra("bean");
        ((TextView) findViewById(R.id.item_name_tv)).setText(getStringExtra("arg1") + "  " + item.name);
        patNameTv = findViewById(R.id.pat_name_tv);
        diagnosisEt = findViewById(R.id.diagnosis_et);
        findViewById(R.id.submit_tv).setOnClickListener(this);
        billingManager = new ExamBillingManager(this);
        // Registering last matters: the sticky ExaminationEvent is delivered at once, and its
        // handler writes to patNameTv, which must already be found.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBack(ExaminationEvent event) {
        // Events tagged for another screen are ignored, so patient keeps its earlier value.
        if (!event.toCompareTag(this)) {
            return;
        }
        patient = event;
        patNameTv.setText(event.name + "  " + event.mobile);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecipeOrderEvent event) {
        // Only type 2, tagged for this screen, carries the diagnosis text; other types leave the
        // field as typed.
        if (event.type == 2 && event.toCompareTag(this)) {
            diagnosisEt.setText(event.text);
        }
    }

    @Override
    protected void onClick(int id) {
        if (id != R.id.submit_tv) {
            return;
        }
        String diagnosis = diagnosisEt.getText().toString().trim();
        // A diagnosis of only spaces trims to empty and is rejected before any request goes out.
        if (TextUtils.isEmpty(diagnosis)) {
            ToastUtil.showToast("请填写诊断");
            return;
        }
        ExamBillingReq req = new ExamBillingReq();
        // arg0 "1" maps to request type "1" (check); any other value, including a missing one,
        // maps to "2" (test).
        req.type = "1".equals(getStringExtra("arg0")) ? "1" : "2";
        req.itemId = item.id;
        req.diagnosis = diagnosis;
        // Every patient field comes from the last ExaminationEvent that matched this screen's tag.
        req.patId = patient.patId;
        req.patName = patient.name;
        req.mobile = patient.mobile;
        req.idcard = patient.idcard;
        req.consultId = patient.consultId;
        req.followDocpatId = patient.followDocpatId;
        req.source = patient.source;
        billingManager.setReq(req);
        dialogShow();
        billingManager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // super.onBack runs first for every code; only 800 posts the order to the chat and closes
        // the screen.
        super.onBack(what, obj, msg, other);
        if (what == 800) {
            ExamineBillingEvent event = new ExamineBillingEvent();
            event.setClsName("ChatActivity");
            event.type = 4;
            event.examineBilling = (ExamineBillingRes) obj;
            EventBus.getDefault().post(event);
            ToastUtil.showToast("开单成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register in onCreate, so the bus drops its reference to the
        // closed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
