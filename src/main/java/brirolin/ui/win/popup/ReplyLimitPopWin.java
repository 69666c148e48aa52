/*
 * A popup listing reply counts 1, 3 and 5 plus a row for typing a number. Picking a list row
 * reports its position 0 to 2, while tapping the write row reports that view's resource id, so the
 * callback tells the cases apart by value. In both cases the popup closes before the callback
 * runs.
 */
package brirolin.ui.win.popup;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;

import brirolin.R;
import brirolin.ui.adapter.popup.ReplyNumAdapter;

import modulebase.ui.view.popup.PopupCallbacks;

/**
 * How many more replies the patient is given: rows 0, 1, 2 (1, 3, 5 replies), or the row
 * write_ll to type a number.
 */
public class ReplyLimitPopWin extends PopupCallbacks implements View.OnClickListener, ReplyNumAdapter.OnNumSelectListener {
    private ReplyLimitCallback callback;

    public ReplyLimitPopWin(Activity activity) {
        super(activity);
    }

    @Override
    protected void onInitView() {
        setLayout(R.layout.brirolin_popup_reply_limit);
        RecyclerView rv = (RecyclerView) findView(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        ReplyNumAdapter adapter = new ReplyNumAdapter();
        adapter.setOnItemClickListener(true);
        adapter.setAdapterListener(this);
        // The list order fixes the positions: 0 means 1 reply, 1 means 3, 2 means 5.
        adapter.setData(Arrays.asList("1次", "3次", "5次"));
        rv.setAdapter(adapter);
        findView(R.id.write_ll).setOnClickListener(this);
    }

    public void setOnReplySelectListener(ReplyLimitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNumSelected(int pos) {
        dismiss();
        if (callback != null) callback.onreplySelect(pos);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only write_ll has this listener, so the type passed here is its resource id, not a list
        // position.
        if (callback != null) callback.onreplySelect(v.getId());
    }

    public interface ReplyLimitCallback {
        void onreplySelect(int type);
    }
}
