/*
 * Lists critical values, each row showing the patient, report time, item and result, and a look
 * button. A tap on that button reports the row position to the OnLookListener. Once the caller
 * confirms, setLooked flags each item with that criticalNo and redraws, which turns the button
 * into a disabled 已查看.
 */
package dranodor.ui.adapter.crisis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;
import com.list.library.adapter.list.AbstractListAdapter;

import dranodor.R;
import dranodor.net.res.crisis.CrisisValueRes;

/**
 * 危急值: one row a value; its look button tells the listener, and setLooked marks the row seen.
 */
public class CrisisAdapter extends AbstractListAdapter<CrisisValueRes> {
    private OnLookListener lookListener;

    public void setLookListener(OnLookListener lookListener) {
        this.lookListener = lookListener;
    }

    /**
     * Matches by criticalNo across all items, so duplicates are all marked. A null argument, or an
     * item with a null number, matches nothing.
     */
    public void setLooked(String criticalNo) {
        for (CrisisValueRes item : items) {
            if (item.criticalNo != null && item.criticalNo.equals(criticalNo)) item.looked = true;
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(final int position, View itemView, ViewGroup parent) {
        Holder holder;
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_crisis, parent, false);
            holder = new Holder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (Holder) itemView.getTag();
        }
        CrisisValueRes item = getItem(position);
        holder.patTv.setText(item.patName);
        holder.timeTv.setText(DateUtils.formatDate(item.reportTime, DateUtils.FORMAT_STATUS));
        holder.itemTv.setText(item.itemName + "：" + item.itemResult);
        holder.lookTv.setText(item.looked ? "已查看" : "确认查看");
        // Disabling a seen row's button stops it from being reported a second time.
        holder.lookTv.setEnabled(!item.looked);
        // A fresh listener on every bind captures this position, so a recycled view reports the
        // row it now shows. With no listener set, the tap does nothing.
        holder.lookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lookListener != null) lookListener.onLook(position);
            }
        });
        return itemView;
    }

    class Holder {
        TextView patTv, timeTv, itemTv, lookTv;

        Holder(View view) {
            patTv = (TextView) view.findViewById(R.id.crisis_pat_tv);
            timeTv = (TextView) view.findViewById(R.id.crisis_time_tv);
            itemTv = (TextView) view.findViewById(R.id.crisis_item_tv);
            lookTv = (TextView) view.findViewById(R.id.crisis_look_tv);
        }
    }

    public interface OnLookListener {
        void onLook(int position);
    }
}
