/*
 * Lists available products with their name and origin, and each row offers an introduction link
 * and a select link. Both links get listeners built with the row position, and onItemViewClick
 * tells them apart by view id. The introduction link opens the instructions screen with the
 * product's presentation and name. The select link opens the selection screen with the product,
 * the type given to the constructor and the marker "1".
 */
package mivolia.ui.adapter.food;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.list.AbstractListAdapter;

import mivolia.R;
import mivolia.net.res.food.SpecialFoodListRes;
import mivolia.ui.activity.food.SpecialFoodSelectActivity;
import mivolia.ui.activity.prescribe.drug.DrugInstructionsActivity;

import modulebase.utile.other.ActivityJumper;

public class SpecialFoodAdapter extends AbstractListAdapter<SpecialFoodListRes> {

    /**
     * Passed through unchanged to the selection screen on every select tap.
     */
    String type;

    public SpecialFoodAdapter( String type) {
        this.type = type;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        SpecialFoodHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mivolia_item_special_food_list, null);
            holder = new SpecialFoodHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SpecialFoodHolder) convertView.getTag();
        }

        SpecialFoodListRes specialFoodListRes = items.get(position);

        // Listeners are re-created on each bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.introduceTv.setOnClickListener(new AbstractListAdapter.ViewClickListener(position));
        holder.nameTv.setText(specialFoodListRes.produceName);
        holder.companyTv.setText(specialFoodListRes.produceOrigin);
        holder.selectTv.setOnClickListener(new AbstractListAdapter.ViewClickListener(position));

        return convertView;
    }

    @Override
    protected void onItemViewClick(int pos, int viewId) {
        SpecialFoodListRes specialFoodListRes = items.get(pos);
        if (viewId == R.id.tv_introduce) {
            // The instructions screen receives a two-element array: the presentation first, then
            // the product name.
            ActivityJumper.startActivity(DrugInstructionsActivity.class, new String[]{specialFoodListRes.presentation, specialFoodListRes.produceName});
        }
        // The two checks are independent; a view id that matches neither opens nothing.
        if(viewId == R.id.tv_select){
            ActivityJumper.startActivity(SpecialFoodSelectActivity.class,specialFoodListRes,type,"1");
        }
    }

    class SpecialFoodHolder {
        private TextView nameTv
                , introduceTv, companyTv
                , selectTv;

        SpecialFoodHolder(View view) {
            nameTv = view.findViewById(R.id.tv_name);
            introduceTv = view.findViewById(R.id.tv_introduce);
            companyTv = view.findViewById(R.id.tv_company_name);
            selectTv = view.findViewById(R.id.tv_select);
        }
    }

}
