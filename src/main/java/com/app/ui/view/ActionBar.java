package com.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.library.R;
import com.app.ui.bean.PickerParams;

/**
 * The picker's bar: back, and the option that returns the selection (with its count).
 */
public class ActionBar extends RelativeLayout {
    private TextView optionTv;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Activity activity, PickerParams params, View.OnClickListener listener) {
        findViewById(R.id.action_back).setOnClickListener(listener);
        optionTv = (TextView) findViewById(R.id.action_option);
        optionTv.setOnClickListener(listener);
        optionTv.setText(params.configBarCommon.getOption());
        // Only a multiple choice is returned through the option; a single image returns on its tap.
        optionTv.setVisibility(params.isMore ? View.VISIBLE : View.GONE);
    }

    public void setOptionText(String text) {
        optionTv.setText(text);
    }

    /** 3: no option (an image is returned as soon as it is tapped). */
    public void setOptionType(int type) {
        optionTv.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
    }
}
