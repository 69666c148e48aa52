/*
 * Lists hospitals from a base list screen set up with a title resource, a service name and
 * HospitalRes as the row class. The text of each row is the record's yymc field. A tap posts the
 * chosen record on the default EventBus and closes the screen.
 */
package mpat.ui.activity.report;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import dranodor.ui.activity.DocListActivity;
import mpat.R;
import mpat.net.res.report.HospitalRes;
import mpat.ui.event.HospitalEvent;

/**
 * The hospitals to pick from: the one tapped goes back as a HospitalEvent.
 */
public class HospitaOptionlActivity extends DocListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.router_hospitals, "smarthos.report.hos.list", HospitalRes.class);
    }

    @Override
    protected String rowText(Object item) {
        return ((HospitalRes) item).yymc;
    }

    @Override
    protected void onItem(Object item) {
        HospitalEvent event = new HospitalEvent();
        // The event carries the whole HospitalRes, not only the text shown in the row. Closing
        // straight after the post returns the user to the screen that opened this one.
        event.hospital = (HospitalRes) item;
        EventBus.getDefault().post(event);
        finish();
    }
}
