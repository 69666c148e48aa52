/*
 * Binds order records to the rows of a recycler list and opens the details screen for a tapped
 * row. onCreateHolder inflates the row layout, the holder looks up its four text views once, and
 * onCreateData fills them from the order at that position.
 */
package com.belvelin.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvelin.R;
import com.belvelin.ui.activity.prescribe.SendMedDetailsActivity;
import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import mivolia.net.res.pre.RecipeOrderVO;
import modulebase.utile.other.ActivityJumper;

/**
 * The rows of the dispensing orders; a row opens its order.
 */
public class MatchsOutsideAdapter extends AbstractRecyclerAdapter<RecipeOrderVO, MatchsOutsideAdapter.MatchsHolder> {

    @Override
    protected MatchsHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MatchsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mphar_item_matchs_outside, parent, false));
    }

    @Override
    protected void onCreateData(MatchsHolder holder, int position) {
        RecipeOrderVO order = getItem(position);
        holder.patNameTv.setText(order.compatName);
        holder.statusTv.setText(order.getOrderStatus());
        // Joins the order type text and the creation time, formatted as year-month-day
        // hour:minute, with two spaces between them. A null createTime gives an empty time,
        // because formatDate returns "" for null.
        holder.typeTv.setText(order.getOrderTypeText() + "  " + DateUtils.formatDate(order.createTime, DateUtils.RECIPE_DATE_FORMAT));
        holder.diagnosisTv.setText("诊断：" + order.diagnosis);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        // Runs only when row clicks are on. It replaces the base method without calling it, so an
        // OnItemClickListener set on this adapter is not called.
        ActivityJumper.startActivity(SendMedDetailsActivity.class, getItem(position).id);
    }

    static class MatchsHolder extends BaseHolder {
        TextView patNameTv, statusTv, typeTv, diagnosisTv;

        MatchsHolder(View view) {
            super(view);
            // The lookups happen once per created holder, not on every bind.
            patNameTv = (TextView) view.findViewById(R.id.pat_name_tv);
            statusTv = (TextView) view.findViewById(R.id.pre_status_tv);
            typeTv = (TextView) view.findViewById(R.id.pre_type_tv);
            diagnosisTv = (TextView) view.findViewById(R.id.pre_diagnosis_tv);
        }
    }
}
