/*
 * Shows read-only Chinese-medicine prescription items in a two-column grid, each with its drug
 * text and, for usages other than 煎服 or 口服, the usage. setChineseType installs the grid layout
 * manager and the column spacing on a RecyclerView, and ItemSpacingDecoration computes that
 * spacing from each item's layout position.
 */
package mivolia.ui.adapter.prescribe.details;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.R;
import modulebase.ui.bean.clinic.RecipeOrderInfo;
import modulebase.utile.other.AppInfo;

public class PreDetailsChineseAdapter extends AbstractRecyclerAdapter<RecipeOrderInfo, PreDetailsChineseAdapter.ViewHolder> {

    @Override
    protected ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_pre_chinese_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onCreateData(ViewHolder holder, int position) {

        RecipeOrderInfo info = getItem(position);
        holder.nameTv.setText(info.getDrugInfo());
        // These two usages are hidden; any other value is shown, and a null admission shows an
        // empty line.
        if ("煎服".equals(info.admission) || "口服".equals(info.admission)) {
            holder.drugUsageTv.setVisibility(View.GONE);
        } else {
            holder.drugUsageTv.setText(info.admission);
            holder.drugUsageTv.setVisibility(View.VISIBLE);
        }



    }


    public void setChineseType(Context context, RecyclerView recyclerView) {

        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        // Each call adds another decoration, so calling this twice on one RecyclerView stacks the
        // offsets.
        recyclerView.addItemDecoration(new ItemSpacingDecoration());

    }


    public class ViewHolder extends BaseHolder {
        public TextView nameTv, drugUsageTv;

        public ViewHolder(View view) {
            super(view);

            nameTv = (TextView) view.findViewById(R.id.drug_name_tv);
            drugUsageTv = (TextView) view.findViewById(R.id.drug_usage_tv);
        }
    }


    class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 一行两列，奇数列左侧留出间距
            if (parent.getChildLayoutPosition(view) % 2 == 1) {
                // With two columns of span one, odd positions (1, 3, 5, …) are the right column
                // and get a left gap of 3 converted by AppInfo.toPixel; the left column gets none.
                outRect.left = (int) AppInfo.getInstance().toPixel(3);
            } else {
                outRect.left = 0;
            }
        }
    }
}
