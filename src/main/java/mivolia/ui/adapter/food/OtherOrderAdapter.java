/*
 * Shows a list of orders with the name, creation date and a status label, recycling row views
 * through a holder kept in the view's tag, and opens the order detail screen for the tapped item.
 * Each bind sets every text field, using empty strings for a missing date or an unrecognised
 * status, so a reused row never keeps the previous order's values.
 */
package mivolia.ui.adapter.food;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.list.AbstractListAdapter;

import mivolia.R;
import mivolia.net.res.food.OtherOrederRes;
import mivolia.ui.activity.food.OtherOrderDetailActivity;

import com.library.baseui.utile.time.DateUtils;
import modulebase.utile.other.ActivityJumper;

/**
 * 其他订单(列表)
 */
public class OtherOrderAdapter extends AbstractListAdapter<OtherOrederRes> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The holder caches the row's child views, so findViewById runs only when a new row is
        // inflated; a recycled convertView hands back its holder from the tag.
        OtherOrderHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_other_order, null);
            holder = new OtherOrderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OtherOrderHolder) convertView.getTag();
        }

        OtherOrederRes otherOrederRes = items.get(position);
        holder.nameTv.setText(otherOrederRes.compatName);

        // When createTime is null the date text is cleared instead of being formatted.
        if (otherOrederRes.createTime!=null) {
            holder.dateTv.setText(DateUtils.formatDate(otherOrederRes.createTime, DateUtils.ORDER_DATE_FORMAT));
        } else {
            holder.dateTv.setText("");
        }

        // Each status code is compared with the literal first, so a null status falls through to
        // the empty label instead of throwing.
        if ("WAIT_PAY".equals(otherOrederRes.status)) {//待支付
            holder.nonPaymentTv.setText("待支付");
        } else if ("WAITTAKE".equals(otherOrederRes.status)) {//待配送
            holder.nonPaymentTv.setText("待配送");
        } else if ("SHIPPING".equals(otherOrederRes.status)) {//配送中
            holder.nonPaymentTv.setText("配送中");
        } else if ("COMPLETE".equals(otherOrederRes.status)) {//已完成
            holder.nonPaymentTv.setText("已完成");
        } else if ("CANCEL".equals(otherOrederRes.status)) {//已过期
            holder.nonPaymentTv.setText("已过期");
        }else{
            holder.nonPaymentTv.setText("");
        }
        return convertView;
    }

    @Override
    protected void onItemViewClick(int pos, int viewId) {
        // Passes the order object at pos itself, not an id, to the detail activity.
        ActivityJumper.startActivity(OtherOrderDetailActivity.class, items.get(pos));
    }

    class OtherOrderHolder {
        private TextView nameTv,
                dateTv,                                            //日期
                nonPaymentTv;                                //状态
        private ImageView paidIv;                    //已支付

        OtherOrderHolder(View view) {
            nameTv = view.findViewById(R.id.tv_name);
            dateTv = view.findViewById(R.id.tv_date);
            paidIv = view.findViewById(R.id.iv_paid);
            nonPaymentTv = view.findViewById(R.id.tv_non_payment);
        }
    }

}
