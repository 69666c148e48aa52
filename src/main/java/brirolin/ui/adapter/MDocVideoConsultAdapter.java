package brirolin.ui.adapter;

import android.content.Context;

/**
 * The video consult rows; a row opens its video consult's details.
 */
public class MDocVideoConsultAdapter extends MDocConsultAdapter {

    public MDocVideoConsultAdapter(Context context, int pageType) {
        super(context, 0);
        detailsActivity = "MDocVideoConsultDetailsActivity";
    }
}
