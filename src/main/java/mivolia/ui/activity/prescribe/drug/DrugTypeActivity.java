/*
 * Lets the doctor choose a prescription type: herbal, western or formula granules. With no "bean"
 * extra it runs in common-template mode and opens the template editor with a type code. Otherwise
 * it writes the chosen type into the passed PreSubmitBean and opens the prescribing screen with
 * that bean.
 */
package mivolia.ui.activity.prescribe.drug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import mivolia.R;
import mivolia.ui.activity.prescribe.commonly.CommonEditPreActivity;
import mivolia.ui.activity.prescribe.radication.RadicPerActivity;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.utile.other.ActivityJumper;

/* 
 * 功能描述：处方类型
 */

public class DrugTypeActivity extends MBaseNormalBar {
    private PreSubmitBean preSubmitBean;
    private boolean addComm;//是否是添加常用处方

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_drug_type);
        setBarTvText(1, "处方类型");
        setBarColor();
        setBarBack();

        preSubmitBean = (PreSubmitBean) getObjectExtra("bean");
        if(preSubmitBean == null) {
            preSubmitBean = new PreSubmitBean();
            // addComm is true only when no bean was passed, and it switches every button to the
            // template editor.
            addComm = true;
            setBarTvText(1, "常用方类型");
        }
        TextView drug_china_tv = findViewById(R.id.drug_china_tv);
        drug_china_tv.setOnClickListener(this);
        findViewById(R.id.drug_western_tv).setOnClickListener(this);
        findViewById(R.id.drug_formula_granule_tv).setOnClickListener(this);
        //西医不能看中药处方
        if ("WESTERN_DOC".equals(application.getDoc().docJobType)) {
            findViewById(R.id.drug_china_tv).setVisibility(View.GONE);
            findViewById(R.id.drug_formula_granule_tv).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClick(int viewId) {
        // 中草药
        if(viewId == R.id.drug_china_tv){
            if (addComm) {
                // Type codes sent to the template editor are "1" for herbal, "2" for western and
                // "3" for granules.
                String[] arg = new String[]{"1"};
                ActivityJumper.startActivity(CommonEditPreActivity.class, arg);
            } else {
                // The same bean is changed in place, so choosing another type after coming back
                // overwrites orderType and orderTypeHint.
                preSubmitBean.orderType = "CHINESE_RECIPE";
                preSubmitBean.orderTypeHint = "中药方";
                // bizType is defaulted only when it is empty, so a value set by the caller is
                // kept. For example, null becomes "CONSULT_CONTINUATION".
                if (TextUtils.isEmpty(preSubmitBean.bizType)) {
                    preSubmitBean.bizType = "CONSULT_CONTINUATION";
                }
                ActivityJumper.startActivity(RadicPerActivity.class, preSubmitBean);
            }
            //西药
        }else if(viewId == R.id.drug_western_tv){
            if (addComm) {
                String[] arg = new String[]{"2"};
                ActivityJumper.startActivity(CommonEditPreActivity.class, arg);
            } else {
                preSubmitBean.orderType = "WESTERN_RECIPE";
                preSubmitBean.orderTypeHint = "西药方";
                if (TextUtils.isEmpty(preSubmitBean.bizType)) {
                    preSubmitBean.bizType = "CONSULT_CONTINUATION";
                }
                ActivityJumper.startActivity(RadicPerActivity.class, preSubmitBean);
            }

            // 配方颗粒
        }else if(viewId == R.id.drug_formula_granule_tv){
            if (addComm) {
                String[] arg = new String[]{"3"};
                ActivityJumper.startActivity(CommonEditPreActivity.class, arg);
            } else {
                preSubmitBean.orderType = "DISPENSING_GRANULES";
                preSubmitBean.orderTypeHint = "配方颗粒方";
                if (TextUtils.isEmpty(preSubmitBean.bizType)) {
                    preSubmitBean.bizType = "CONSULT_CONTINUATION";
                }
                ActivityJumper.startActivity(RadicPerActivity.class, preSubmitBean);
            }
        }
    }
}
