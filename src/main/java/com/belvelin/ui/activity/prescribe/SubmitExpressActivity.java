package com.belvelin.ui.activity.prescribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvelin.R;
import com.belvelin.net.manager.SubmitLogisticsManager;

import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.PreSignatureActivity;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;

/**
 * desc：提交快递单号
 */
public class SubmitExpressActivity extends MBaseNormalBar {

    private TextView submitExpressNameTv;
    private TextView submitExpressNoEt;
    private RecipeOrderVO orderData;
    private SubmitLogisticsManager mSubmitLogisticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mphar_activity_submit_express);
        setBarBack();
        setBarColor();
        setBarTvText(1, "填写编号");
        setBarTvText(2, -16215041, "提交");
        initCurrView();
        // setData writes into the views, so initCurrView must run first.
        setData();
        mSubmitLogisticsManager = new SubmitLogisticsManager(this);
    }

    private void setData() {
        // Expects the order under "bean"; existing shipping info pre-fills the company and number.
        orderData = (RecipeOrderVO) getObjectExtra("bean");
        if (orderData.onlineShipping != null) {
            submitExpressNameTv.setText(orderData.onlineShipping.logisticsCompany);
            submitExpressNoEt.setText(orderData.onlineShipping.logisticsNo);
        } else {
            // Without shipping info the company defaults to 顺丰 and the number starts blank.
            submitExpressNameTv.setText("顺丰");
            submitExpressNoEt.setText("");
        }
    }

    private void initCurrView() {
        submitExpressNameTv = (TextView) findViewById(R.id.submit_express_name_tv);
        submitExpressNoEt = (TextView) findViewById(R.id.submit_express_no_et);
    }

    @Override
    protected void option() {
        super.option();
        String logisticsNo = submitExpressNoEt.getText().toString();
        // An empty number is stopped with a toast and nothing is sent.
        if (TextUtils.isEmpty(logisticsNo)) {
            ToastUtil.showToast("请输入快递单号");
            return;
        }
        mSubmitLogisticsManager.setData(orderData.id, logisticsNo);
        doRequest();
    }

    @Override
    public void onBack(int what, Object object, String msg, String other) {
        super.onBack(what, object, msg, other);
        if (what == 90015) {
            RecipeOrderVO recipeOrderVO = (RecipeOrderVO) object;
            String pharmacistUniqueid = recipeOrderVO.pharmacistUniqueid;
            // The signature screen needs pharmacistUniqueid; without it the user stays here and
            // sees a toast.
            if (!TextUtils.isEmpty(pharmacistUniqueid)) {
                // Arguments in order: pharmacist id, order id, and type 4.
                ActivityJumper.startActivity(PreSignatureActivity.class, new String[]{pharmacistUniqueid, orderData.id, String.valueOf(4)});
                finish();
            } else {
                ToastUtil.showToast("pharmacistUniqueid为空");
            }
        }
        dialogDismiss();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        mSubmitLogisticsManager.request();
        dialogShow();
    }
}
