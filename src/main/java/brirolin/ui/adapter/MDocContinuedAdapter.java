package brirolin.ui.adapter;

import android.content.Context;

/**
 * The continuation consult rows: patient, illness, time, type and prescription tags; a row opens
 * its continuation details.
 */
public class MDocContinuedAdapter extends MDocConsultAdapter {

    public MDocContinuedAdapter(Context context, int pageType) {
        super(context, 0);
        detailsActivity = "MDocContinuedConsultDetailsActivity";
    }
}
