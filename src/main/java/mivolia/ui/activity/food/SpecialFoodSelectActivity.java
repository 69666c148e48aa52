/*
 * Lets the user set the quantity and remark for one product and passes it on to
 * ProductListActivity. The product comes from extra "bean", and type and flag from "arg0" and
 * "arg1". The minus and plus buttons edit the quantity text in place. Confirm writes both fields
 * back into the product object and starts ProductListActivity with the product, type and flag
 * unchanged, where it is merged by id.
 */
package mivolia.ui.activity.food;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mivolia.R;
import mivolia.net.res.food.SpecialFoodListRes;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

import com.library.baseui.utile.number.IntParser;

/**
 * 特食选择
 */

public class SpecialFoodSelectActivity extends MBaseNormalBar {
    private TextView tv_name;
    private ImageView drugNumberDelIv;
    private EditText drugNumberEt;
    private ImageView drugNumberAddIv;
    private EditText drugRemarkEt;
    private TextView select_confirm_tv;
    /**
     * Product from the "bean" extra, or null if none was passed. Confirm writes the edited
     * quantity and remark into this same object before handing it on.
     */
    private SpecialFoodListRes specialFoodListRes;
    private String type;
    /**
     * Passed through unchanged to ProductListActivity, where "1" means add to an existing
     * quantity.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_special_food_select);
        setBarTvText(1, "选择产品");
        setBarColor();
        setBarBack();
        initViews();
    }

    private void initViews() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        drugNumberDelIv = (ImageView) findViewById(R.id.drug_number_del_iv);
        drugNumberEt = (EditText) findViewById(R.id.drug_number_et);
        drugNumberAddIv = (ImageView) findViewById(R.id.drug_number_add_iv);
        drugRemarkEt = (EditText) findViewById(R.id.drug_remark_iv);
        select_confirm_tv = (TextView) findViewById(R.id.select_confirm_tv);
        if (getObjectExtra("bean") != null) {
            specialFoodListRes = (SpecialFoodListRes) getObjectExtra("bean");
        }
        type = getStringExtra("arg0");
        flag = getStringExtra("arg1");
        if (specialFoodListRes != null)
            tv_name.setText(specialFoodListRes.produceName);
        // Flag "1" (from the list) starts the quantity at 1. Otherwise (editing) quantity and remark are prefilled
        // from the passed product, if any.
        if ("1".equals(flag)) {
            drugNumberEt.setText("1");
        } else if (specialFoodListRes != null) {
            if (specialFoodListRes.produceNum != null)
                drugNumberEt.setText(specialFoodListRes.produceNum);
            if (specialFoodListRes.produceRemarks != null)
                drugRemarkEt.setText(specialFoodListRes.produceRemarks);
        }

        drugNumberDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 the tap does nothing, e.g. "2" becomes "1", then "0", then stays "0".
                int num = IntParser.parseInt(drugNumberEt.getText().toString(), 0);
                if (num == 0)
                    return;
                num--;
                drugNumberEt.setText(String.valueOf(num));
            }
        });

        drugNumberAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit, e.g. "9" becomes "10".
                int num = IntParser.parseInt(drugNumberEt.getText().toString(), 0);
                num++;
                drugNumberEt.setText(String.valueOf(num));
            }
        });

        select_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (specialFoodListRes != null) {
                    // The raw text is stored as typed. An empty or non-numeric quantity therefore
                    // reaches ProductListActivity, which parses it with Integer.parseInt when
                    // merging with an existing entry.
                    specialFoodListRes.produceRemarks = drugRemarkEt.getText().toString();
                    specialFoodListRes.produceNum = drugNumberEt.getText().toString();
                }
                // The product may be null here if no bean was passed, and it is forwarded as is.
                ActivityJumper.startActivity(ProductListActivity.class, specialFoodListRes, type, flag);
            }
        });
    }
}
