/*
 * Shows prescription orders under review with the patient name, order type, date, diagnosis, drug
 * count and a coloured status label. Tapping a row's inner layout opens the review detail screen
 * with the order id. The holder has its own itemView field for the view with id item_view, which
 * hides the ViewHolder's row view. The bind makes that view visible only on the last row.
 */
package mivolia.ui.adapter.prescribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import mivolia.R;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.ui.activity.prescribe.me.MePreCheckDetailsActivity;

import modulebase.utile.other.ActivityJumper;

/**
 * 开单审核
 */

public class PreCheckAdapter extends AbstractRecyclerAdapter<RecipeOrderVO, PreCheckAdapter.PreCheckHolder> {

    @Override
    protected PreCheckHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_pre_check, parent, false);
        return new PreCheckHolder(view);
    }

    @Override
    protected void onCreateData(PreCheckHolder holder, int position) {
        RecipeOrderVO recipeOrderVO = getItem(position);

        holder.patNameTv.setText(recipeOrderVO.compatName);
        holder.typeTv.setText(recipeOrderVO.getOrderTypeText());
        holder.dateTv.setText(DateUtils.formatDate(recipeOrderVO.createTime, DateUtils.RECIPE_DATE_FORMAT));
        holder.diagnosisTv.setText("诊断：" + recipeOrderVO.diagnosis);
        holder.drugsTv.setText(recipeOrderVO.drugCount + "种药品");

        String text = "";
        // Starting colour for the label. REFUSE overrides it, and an unknown status gets a
        // separate colour with empty text.
        int color = 0xFF0893FF;
        // A switch on a String needs status to be non-null, because a null selector throws
        // NullPointerException.
        switch (recipeOrderVO.status) {
            case "ISSUE":
                text = "待审核";
                break;
            case "REFUSE":
                text = "审核驳回";
                color = 0xffff0000;
                break;
            case "WAITREPEAT":
                text = "复审中";
                break;
            default:
                text = "";
                color = 0xff999999;
                break;
        }
        holder.statusTv.setText(text);
        holder.statusTv.setTextColor(color);

        // holder.itemView here is the holder's own field bound to R.id.item_view, not the row
        // root. It is shown only at the final position, for example the third row of three.
        if (position == list.size() - 1) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else
            holder.itemView.setVisibility(View.GONE);

        // The click listener goes on the inner layout and carries the row position.
        holder.itemLayout.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));
    }

    @Override
    public void onViewClick(View view, int position, int tag) {
        RecipeOrderVO recipeOrderVO = list.get(position);
        switch (recipeOrderVO.status) {
            case "ISSUE"://待审核
                break;
            case "AUDIT"://审核
                break;
            case "REFUSE"://审核驳回
                break;
            case "NEEDPAY"://待支付
                break;
            case "DISTRIBUTION"://待配送
                break;
            case "COMPLETE"://完成
                break;
        }

        // Every status opens the same detail screen, passing only the order id in a one-element
        // array.
        ActivityJumper.startActivity(MePreCheckDetailsActivity.class, new String[]{recipeOrderVO.id});
    }

    class PreCheckHolder extends BaseHolder {
        /**
         * Shadows the ViewHolder's own itemView, so holder.itemView from the adapter reaches this
         * child view.
         */
        private View itemView;
        private View itemLayout;
        private TextView statusTv, dateTv, diagnosisTv, drugsTv, typeTv, patNameTv;

        PreCheckHolder(View view) {
            super(view);
            // findViewById is called on the holder itself, and the typed views are cast from its
            // result.
            itemLayout = findViewById(R.id.pre_item_ll);
            patNameTv = (TextView) findViewById(R.id.pat_name_tv);
            typeTv = (TextView) findViewById(R.id.pre_type_tv);

            dateTv = (TextView) findViewById(R.id.pre_date_tv);
            diagnosisTv = (TextView) findViewById(R.id.pre_diagnosis_tv);
            statusTv = (TextView) findViewById(R.id.pre_status_tv);
            drugsTv = (TextView) findViewById(R.id.pre_drugs_tv);
            itemView = findViewById(R.id.item_view);
        }
    }

}
