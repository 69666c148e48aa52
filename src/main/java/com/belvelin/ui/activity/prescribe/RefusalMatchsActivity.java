package com.belvelin.ui.activity.prescribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.belvelin.R;
import com.belvelin.net.manager.RefuseMatchsManager;

import org.greenrobot.eventbus.EventBus;

import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.me.MePreCheckDetailsActivity;
import mivolia.ui.event.pre.PreTextEvent;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ToastUtil;

/**
 * desc：驳回复审
 */
public class RefusalMatchsActivity extends MBaseNormalBar {

    private EditText refusalEt;
    private RecipeOrderVO orderData;
    private RefuseMatchsManager mMatchsRefuseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mphar_activity_refusal_matchs);
        setBarBack();
        setBarColor();
        setBarTvText(1, "驳回复审");
        setBarTvText(2, -16215041, "提交");
        initCurrView();
        // The caller passes the order under "bean"; option later reads its id.
        orderData = (RecipeOrderVO) getObjectExtra("bean");
        mMatchsRefuseManager = new RefuseMatchsManager(this);
    }

    private void initCurrView() {
        refusalEt = (EditText) findViewById(R.id.refusal_et);
    }

    @Override
    protected void option() {
        super.option();
        String refuseReason = refusalEt.getText().toString();
        // An empty reason is stopped with a toast and no request is sent.
        if (TextUtils.isEmpty(refuseReason)) {
            ToastUtil.showToast("请输入驳回理由");
            return;
        }
        // The manager needs the order id and reason before doRequest runs.
        mMatchsRefuseManager.setData(orderData.id, refuseReason);
        doRequest();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        mMatchsRefuseManager.request();
        // The dialog is dismissed in onBack on every callback.
        dialogShow();
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        super.onBack(what, object, msg, other);
        if (what == 90013) {
            RecipeOrderVO recipeOrderVO = (RecipeOrderVO) object;
            PreTextEvent event = new PreTextEvent();
            // Posts an event for MePreCheckDetailsActivity with type 4 and the returned
            // pharmacistUniqueid, then closes this screen.
            event.cls = MePreCheckDetailsActivity.class;
            event.text = recipeOrderVO.pharmacistUniqueid;
            event.type = 4;
            EventBus.getDefault().post(event);
            finish();

        }
        dialogDismiss();
    }
}
