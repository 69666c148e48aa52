/*
 * Shows a withdrawal-success page whose single button opens DocIncomeActivity.
 */
package dranodor.ui.activity.income;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

import dranodor.R;

/**
 * 提现金额成功
 */

public class DocIncomSuccessActivity extends MBaseNormalBar {
    private TextView tvKnow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_incom_success);
        setIncomeBarColor();
        initViews();

    }

    private void initViews() {
        tvKnow = (TextView) findViewById(R.id.tvKnow);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only starts the income screen; nothing here closes this page.
                ActivityJumper.startActivity(DocIncomeActivity.class);
            }
        });
    }

}
