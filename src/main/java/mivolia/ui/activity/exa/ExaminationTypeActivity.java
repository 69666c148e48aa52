/*
 * Lets the user pick between two examination categories and forwards the choice. Whether arg0 is
 * empty decides both the title and the target: empty opens ExasMeActivity, non-empty opens
 * ExaminationsActivity, and either one receives "1" for the test view and "2" for the inspect
 * view.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ActivityJumper;

import mivolia.R;

public class ExaminationTypeActivity extends MBaseNormalBar {
    private TextView testTv, inspectTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exa_type);
        setBarColor();
        setBarBack();
        // TextUtils.isEmpty treats null and "" alike, so an activity started without arg0 takes
        // the first branch.
        if(TextUtils.isEmpty(getStringExtra("arg0"))){
            setBarTvText(1,"我的检查检验");
        }else{
            setBarTvText(1,"开检查检验");
        }

        initViews();
    }

    /**
     * 初始化View和其他公用变量
     */
    private void initViews() {
        testTv = (TextView) findViewById(R.id.test_tv);
        inspectTv = (TextView) findViewById(R.id.inspect_tv);

        testTv.setOnClickListener(this);
        inspectTv.setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if(id == R.id.test_tv) {
            if(TextUtils.isEmpty(getStringExtra("arg0"))) {
                // The receiving screens compare arg0 with "1" and treat any other value as the
                // second type, so "1" here selects the check type there.
                ActivityJumper.startActivity(ExasMeActivity.class,"1");
            } else {
                ActivityJumper.startActivity(ExaminationsActivity.class,"1");
            }
        } else if (id == R.id.inspect_tv) {
            if(TextUtils.isEmpty(getStringExtra("arg0"))) {
                ActivityJumper.startActivity(ExasMeActivity.class,"2");
            } else {
                ActivityJumper.startActivity(ExaminationsActivity.class,"2");
            }
        } else {
            super.onClick(id);
        }
    }
}
