/*
 * Shows each diagnosis found by the search with three labels whose wording follows the item's
 * flags. Taps on the text and on all three labels go to listeners carrying the row position.
 */
package mivolia.ui.adapter.prescribe.radic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.base.BaseListAdapter;

import mivolia.R;
import mivolia.net.res.pre.PreIllRes;

/** Diagnoses found by a search, each with add, tag and pin actions. */
public class RadicIllAdapter extends BaseListAdapter<PreIllRes> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_radic_ill, parent, false);
        }
        PreIllRes ill = getItem(position);
        TextView content = convertView.findViewById(R.id.content);
        TextView addTv = convertView.findViewById(R.id.drug_add_tv);
        TextView tagTv = convertView.findViewById(R.id.cancle_tag_tv);
        TextView topTv = convertView.findViewById(R.id.cancle_top_tv);
        content.setText(ill.diagnosis);
        // Each label reads as the action it would take: an added diagnosis shows 已添加, a tagged one
        // offers to cancel the tag, and a pinned one offers to unpin.
        addTv.setText(ill.isPreIll ? "已添加" : "添加");
        tagTv.setText(ill.tag ? "取消标签" : "标签");
        topTv.setText(ill.top ? "取消置顶" : "置顶");
        // The listeners are rebuilt on each bind so a recycled row reports its current position.
        for (View v : new View[]{content, addTv, tagTv, topTv}) {
            v.setOnClickListener(new ViewClickListener(position));
        }
        return convertView;
    }
}
