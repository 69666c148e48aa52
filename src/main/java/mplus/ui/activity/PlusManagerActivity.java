/*
 * Lists the appointments booked with the doctor. Each row is built from an AppointmentOutpatient
 * record that the base list screen fetches under its service name and title resource.
 */
package mplus.ui.activity;

import android.os.Bundle;

import com.library.baseui.utile.time.DateUtils;

import dranodor.R;
import dranodor.net.res.plus.AppointmentOutpatient;
import dranodor.ui.activity.DocListActivity;

/**
 * The follow-up visits booked with the doctor: patient, day and half-day, remark.
 */
public class PlusManagerActivity extends DocListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.router_plus, "smarthos.doc.appointment.list", AppointmentOutpatient.class);
    }

    @Override
    protected String rowText(Object item) {
        AppointmentOutpatient plus = (AppointmentOutpatient) item;
        // Each row has two lines, plus a third when there is a remark. The first line is the
        // patient's name, two spaces and getSex(). The second is arrangeTime formatted with
        // DATE_FORMAT, a space, then arrangeAmpm. A null remark adds nothing, so no empty third
        // line appears.
        return plus.compatName + "  " + plus.getSex() + "\n"
                + DateUtils.formatDate(plus.arrangeTime, DateUtils.DATE_FORMAT) + " " + plus.arrangeAmpm
                + (plus.remark == null ? "" : "\n" + plus.remark);
    }
}
