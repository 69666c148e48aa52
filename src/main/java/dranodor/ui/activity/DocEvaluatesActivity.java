package dranodor.ui.activity;

import android.os.Bundle;

import com.library.baseui.utile.time.DateUtils;

import dranodor.R;
import dranodor.net.res.evaluate.SysComment;

/**
 * The patients' evaluations of the doctor: the service, the score, the words and the date.
 */
public class DocEvaluatesActivity extends DocListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.router_evaluates, "smarthos.doc.comment.list", SysComment.class);
    }

    @Override
    protected String rowText(Object item) {
        SysComment comment = (SysComment) item;
        return comment.getModuleDiyStr() + "  " + comment.score + "分\n" + comment.content
                + "\n" + DateUtils.formatDate(comment.createTime, DateUtils.DATE_FORMAT);
    }
}
