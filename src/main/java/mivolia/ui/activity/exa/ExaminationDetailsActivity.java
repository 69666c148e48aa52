/*
 * Fetches one ordered examination by id and type through ExamDetailsManager, then fills labelled
 * text views with its item, patient, diagnosis, status, result and order time. Code 500 carries
 * the ExamDataRes and marks loading as done. Any other code marks loading as failed, and the base
 * class can call doRequest again.
 */
package mivolia.ui.activity.exa;

import android.os.Bundle;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;

import mivolia.R;
import mivolia.net.manager.exa.ExamDetailsManager;
import mivolia.net.res.exa.ExamDataRes;
import modulebase.ui.action.MBaseNormalBar;

/**
 * One ordered check or test: arg0 its id, arg1 its type ("1" check, else test).
 */
public class ExaminationDetailsActivity extends MBaseNormalBar {
    private ExamDetailsManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mivolia_activity_exa_details, true);
        // arg1 "1" titles the screen as a check and anything else as a test, the same split
        // ExaminationDataActivity makes with its arg0.
        setBarTvText(1, "1".equals(getStringExtra("arg1")) ? "检查详情" : "检验详情");
        setBarColor();
        setBarBack();
        manager = new ExamDetailsManager(this);
        manager.setId(getStringExtra("arg0"), getStringExtra("arg1"));
        doRequest();
    }

    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (what == 500) {
            ExamDataRes exam = (ExamDataRes) obj;
            setText(R.id.item_name_tv, "项目：" + exam.inspectionTypeName + "  " + exam.inspectionItemName);
            setText(R.id.pat_name_tv, "患者：" + exam.patName);
            setText(R.id.diagnosis_tv, "诊断：" + exam.diagnosis);
            setText(R.id.status_tv, "状态：" + exam.getStatusText());
            // A missing result shows as the bare label rather than the text "null".
            setText(R.id.result_tv, "结果：" + (exam.result == null ? "" : exam.result));
            setText(R.id.time_tv, "开单时间：" + DateUtils.formatDate(exam.createTime, DateUtils.ORDER_DATE_FORMAT));
            loadingSucceed();
        } else {
            loadingFailed();
        }
        super.onBack(what, obj, msg, other);
    }

    /**
     * The view is cast to TextView, so each id passed here must name a TextView in the layout.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
