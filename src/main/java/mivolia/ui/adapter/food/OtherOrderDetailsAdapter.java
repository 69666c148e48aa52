/*
 * Binds the product lines of one order into a RecyclerView, showing each product's name, a
 * quantity prefixed with "X", its origin and an optional remark. getList hands the backing list to
 * callers.
 */
package mivolia.ui.adapter.food;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import java.util.List;

import mivolia.R;
import mivolia.net.res.food.ProduceOrderInfos;

/**
 * 其他订单(详情)
 */

public class OtherOrderDetailsAdapter extends AbstractRecyclerAdapter<ProduceOrderInfos, OtherOrderDetailsAdapter.OtherOrderDetailsHolder> {
    private Context context;

    public OtherOrderDetailsAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected OtherOrderDetailsHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the row's layout params without
        // adding the row to parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_other_order_details, parent, false);
        return new OtherOrderDetailsHolder(view);
    }

    @Override
    protected void onCreateData(OtherOrderDetailsHolder holder, int position) {

        ProduceOrderInfos porder = getItem(position);

        holder.nameTv.setText(porder.produceName);
        // String concatenation renders the amount as text, so an amount of 3 shows as "X3".
        holder.numTv.setText("X" + porder.amount);
        holder.companyTv.setText(porder.produceOrigin);
        // An empty or null remark hides the line with GONE, so it takes no space. A non-empty
        // remark must be made visible again, because a recycled holder may have been hidden.
        if (!TextUtils.isEmpty(porder.remarks)) {
            holder.remarksTv.setText("补充说明:" + porder.remarks);
            holder.remarksTv.setVisibility(View.VISIBLE);
        } else {
            holder.remarksTv.setVisibility(View.GONE);
        }
    }

    class OtherOrderDetailsHolder extends BaseHolder {

        TextView nameTv;                    //食品名称
        TextView numTv;                     //数量
        TextView remarksTv;                 //商品描述
        TextView companyTv;                 //公司名称

        public OtherOrderDetailsHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
            numTv = itemView.findViewById(R.id.tv_num);
            companyTv=itemView.findViewById(R.id.tv_company_name);
            remarksTv = itemView.findViewById(R.id.tv_remarks);
        }
    }

    public List<ProduceOrderInfos> getList(){
        // Returns the adapter's own list field, so changes the caller makes affect what the
        // adapter binds.
        return list;
    }
}
