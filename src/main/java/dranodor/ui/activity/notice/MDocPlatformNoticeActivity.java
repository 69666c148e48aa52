package dranodor.ui.activity.notice;

import android.os.Bundle;

import dranodor.R;
import dranodor.net.res.doc.DocNoticeDetails;
import dranodor.ui.activity.DocListActivity;

/**
 * The notices for the doctor: kind (rest or ordinary), text and the dates they hold for.
 */
public class MDocPlatformNoticeActivity extends DocListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.router_notice, "smarthos.doc.notice.list", DocNoticeDetails.class);
    }

    @Override
    protected String rowText(Object item) {
        DocNoticeDetails notice = (DocNoticeDetails) item;
        return notice.getNoticeType() + "\n" + notice.content + "\n" + notice.getTimeValid();
    }
}
