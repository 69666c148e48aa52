package brirolin.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import brirolin.R;

import modulebase.ui.activity.BaseApplication;
import modulebase.utile.other.ActivityJumper;

/**
 * The picture consult rows (the new-mother rows, by page type); a row opens its consult's
 * details, and the type label names the consult's own type.
 */
public class MDocConsultAdapter extends MDocConsultNewMotherAdapter {
    protected String detailsActivity = "MDocConsultDetailsActivity";

    public MDocConsultAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    protected void onCreateData(ConsultHolder holder, int position) {
        super.onCreateData(holder, position);
        String project = getItem(position).consultInfo.getIncomeProject();
        if (!TextUtils.isEmpty(project)) {
            ((TextView) holder.findViewById(R.id.consult_type_tv)).setText(project);
        }
    }

    @Override
    public void onItemViewClick(View view, int position) {
        ActivityJumper.startActivity(BaseApplication.instance.findActivityClass(detailsActivity),
                getItem(position).consultInfo.id);
    }

    /** A tap on the pictures or the "more" hint opens the consult as the row does. */
    @Override
    public void onViewClick(View view, int position, int tag) {
        onItemViewClick(view, position);
    }
}
