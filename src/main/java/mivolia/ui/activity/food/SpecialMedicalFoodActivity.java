/*
 * Entry screen for special medical food. It reads an order type from "arg0" and, when tv_add_food
 * is tapped, opens SpecialFoodListActivity with that type.
 */
package mivolia.ui.activity.food;

import android.os.Bundle;
import android.widget.TextView;

import mivolia.R;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

/**
 * 特医食品
 */

public class SpecialMedicalFoodActivity extends MBaseNormalBar {

    private TextView tv_add_food;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_special_medical_food);
        setBarTvText(1, "选择产品");
        setBarColor();
        setBarBack();
        // The type is only passed on, as "arg0" of the product list.
        type = getStringExtra("arg0");
        tv_add_food = (TextView) findViewById(R.id.tv_add_food);
        tv_add_food.setOnClickListener(this);
    }

    @Override
    protected void onClick(int v) {
        // Only the tv_add_food id triggers navigation, and other ids are ignored.
        if (v == R.id.tv_add_food) {
            ActivityJumper.startActivity(SpecialFoodListActivity.class, new String[]{type});
        }
    }
}
