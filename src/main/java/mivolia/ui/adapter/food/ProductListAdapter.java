/*
 * Shows the products picked so far, each with its name, quantity and optional remark, plus delete
 * and edit icons. A delete tap stores the row position in index and opens a confirm dialog with
 * this adapter as its callback. When the dialog reports back with state 2, that stored position is
 * removed from the list. An edit tap opens the selection screen with the item, the type set
 * through setType and the marker "2".
 */
package mivolia.ui.adapter.food;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;
import com.list.library.adapter.recycler.BaseRecyclerAdapter;

import java.util.List;

import mivolia.R;
import mivolia.net.res.food.SpecialFoodListRes;
import mivolia.ui.activity.food.SpecialFoodSelectActivity;

import modulebase.ui.view.dialog.DialogCallbacks;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;

public class ProductListAdapter extends AbstractRecyclerAdapter<SpecialFoodListRes, ProductListAdapter.ProductListHolder> implements DialogCallbacks.DialogCallback {
    private Context context;
    private HintDialog dialogHint;
    private String type;
    /**
     * Position of the last tapped row, shared between onViewClick and onDialogBack. It must still
     * point at the same row when the dialog answers.
     */
    int index;
    public ProductListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected ProductListHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_product_list, parent, false);
        return new ProductListHolder(view);
    }

    @Override
    protected void onCreateData(ProductListHolder holder, int position) {
        SpecialFoodListRes specialFoodListRes = getItem(position);

        holder.nameTv.setText(specialFoodListRes.produceName);
        holder.numTv.setText("X" + specialFoodListRes.produceNum);
        // INVISIBLE, unlike GONE, keeps the space the remark would take in the row.
        if (TextUtils.isEmpty(specialFoodListRes.produceRemarks)) {
            holder.remarksTv.setVisibility(View.INVISIBLE);
        } else {
            holder.remarksTv.setVisibility(View.VISIBLE);
            holder.remarksTv.setText("补充说明:" + specialFoodListRes.produceRemarks);
        }
        // Both icons get a listener built with the row's position, so the click handler knows
        // which row was tapped.
        holder.deleteIv.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));
        holder.editIv.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));
    }

    /**
     * 点击事件
     */
    @Override
    public void onViewClick(View view, int position, int tag) {
       index=position;
        if(view.getId()==R.id.delete_food_iv){
            // The dialog is created once and reused; its text, buttons and callback are set again
            // before every show.
            if (dialogHint == null) {
                dialogHint = new HintDialog(context);
            }
            dialogHint.setMsg("您确定要删除该药品吗？");
            dialogHint.setBtnsText("取消", "确定");
            dialogHint.setMsgGravity(Gravity.CENTER);
            dialogHint.setTitleVisible(false);
            // ARGB colours for the cancel and confirm buttons.
            dialogHint.setBtnsColor(0xff8c8c8c, 0xff0893ff);
            dialogHint.setOnDialogBackListener(this);
            dialogHint.show();
        }
        if(view.getId()==R.id.edit_food_iv){
            // Uses index, which was just set to position. SpecialFoodAdapter opens the same
            // activity with "1" in place of "2".
            ActivityJumper.startActivity(SpecialFoodSelectActivity.class,list.get(index),type,"2");
        }
    }

    class ProductListHolder extends BaseHolder {
        TextView nameTv, numTv, remarksTv;
        ImageView deleteIv,editIv;

        public ProductListHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
            numTv = itemView.findViewById(R.id.tv_num);
            remarksTv = itemView.findViewById(R.id.tv_remarks);
            deleteIv = itemView.findViewById(R.id.delete_food_iv);
            editIv=itemView.findViewById(R.id.edit_food_iv);
        }
    }

    public List<SpecialFoodListRes> getList() {
        return list;
    }

    public void setType(String type) {
            this.type=type;
    }

    @Override
    public void onDialogBack(int dialogId, int state, String... valuesString) {
        // Only state 2 removes the remembered row; any other state leaves the list as it is.
        if (state == 2) {
            list.remove(index);
            notifyDataSetChanged();
        }
    }
}
