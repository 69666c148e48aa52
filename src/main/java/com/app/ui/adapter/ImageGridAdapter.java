/*
 * Drives a grid of picker thumbnails, with an optional camera cell at position 0, and tracks a
 * capped selection of images. The selection is held twice: as entities for callers and as source
 * paths for membership checks in getView. toggleSelect, setSelectedImages and restoreSelection
 * keep both lists in step, and paths in disabledPaths cannot be toggled but show a message
 * instead. Each selection change refreshes the preview label and action-bar counter through
 * updateTitle, so setPreviewText and setActionBar must be called before any selection is set, and
 * setItemSize before the first cell is drawn.
 */
package com.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.config.ConfigBuild;
import com.app.config.entity.ImageEntity;
import com.app.library.R;
import com.app.ui.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表适配器
 */
public class ImageGridAdapter extends BaseAdapter {
    private List<ImageEntity> imageList = new ArrayList<>();
    //存储已选择的图片集合
    private ArrayList<ImageEntity> selectedEntities = new ArrayList<>();
    /**
     * Paths of the selected entities, in the same order; getView checks this list to choose the
     * check icon.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    //不能删除的图片集合
    private ArrayList<String> disabledPaths = new ArrayList<>();

    private AbsListView.LayoutParams itemLayoutParams;
    private Context context;
    private int maxSelect;
    /**
     * When true, position 0 is drawn as the camera cell and never shows a select icon.
     */
    private boolean showCamera;
    /**
     * When true, getView hides the select icon on every cell, so nothing can be toggled from the
     * grid.
     */
    private boolean hideSelect;

    private ActionBar actionBar;
    private TextView previewText;
    private String title;
    private int imageColumns;

    public ImageGridAdapter(Context context, int maxSelect, boolean hideSelect, boolean showCamera) {

        this.context = context;
        this.maxSelect = maxSelect;
        this.showCamera = showCamera;
        this.hideSelect = hideSelect;
    }

    private void toggleSelect(int position) {
        ImageEntity item = imageList.get(position);
        //如果是不能删除的图片，则不执行任何操作，提示不可点击
        if (disabledPaths.contains(item.imagePathSource)) {
            ConfigBuild.getBuild().interdictMsg(context, item);
            return;
        }

        String path = item.imagePathSource;

        boolean findSelected = false;
        int findPos = 0;
        // Linear search by source path; on a match the loop stops with findPos at that index.
        for (int i = 0; i < selectedEntities.size(); i++) {
            findSelected = path.equals(selectedEntities.get(i).imagePathSource);
            findPos = i;
            if (findSelected) {
                break;
            }

        }

        // A second tap on a selected image deselects it, removing it from both lists.
        if (findSelected) {
            selectedEntities.remove(findPos);
            selectedPaths.remove(path);
        }

        //如果已达到最大张数，则不能再继续添加
        if (!findSelected && selectedEntities.size() >= maxSelect) {
            Toast.makeText(context, R.string.image_select_max_error, Toast.LENGTH_LONG).show();
            return;
        }

        //未选中，则添加
        if (!findSelected) {
            selectedEntities.add(item);
            selectedPaths.add(path);
        }

        updateTitle();
        notifyDataSetChanged();
    }

    private void updateTitle() {

        int count = selectedEntities.size();
        //标题
        String previewTitle = count > 0 ? "预览(" + count + ")" : "";
        previewText.setText(previewTitle);

        /*标注标题*/
        String optionTitle = (TextUtils.isEmpty(title) ? "" : title) + " ( " + selectedEntities.size() + "/" + maxSelect + " ) ";
        actionBar.setOptionText(optionTitle);
    }


    public int getColumns() {
        return imageColumns;
    }

    public void setColumns(int imageColumns) {
        this.imageColumns = imageColumns;
    }

    public void setItemSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        //计算宽度后对高度赋值
        int w = (int) (screenWidth - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics)) / 3;

        // getView applies these params only when it inflates a view, so this must run before the
        // grid first draws cells.
        this.itemLayoutParams = new AbsListView.LayoutParams(w, w);
    }

    public void setPreviewText(TextView previewText) {
        this.previewText = previewText;
    }

    public void setActionBar(ActionBar actionBar, String title) {
        this.actionBar = actionBar;
        this.title = title;
    }

    public void setSelectedImages(ArrayList<ImageEntity> selecteds) {
        // Adopts the caller's list as the selection and rebuilds paths from it. Entries with
        // isDelete false also become disabled, so toggleSelect cannot deselect them.
        this.selectedPaths = new ArrayList<>();

        for (int i = 0; i < selecteds.size(); i++) {
            ImageEntity ie = selecteds.get(i);
            selectedPaths.add(ie.imagePathSource);
            if (!ie.isDelete) {
                disabledPaths.add(ie.imagePathSource);
            }
        }

        this.selectedEntities = selecteds;
        updateTitle();
        notifyDataSetChanged();
    }

    /** The folder shown (0: all images); its images come through setImageList. */
    public void setFolderIndex(int folderIndex) {
    }

    public void setImageList(List<ImageEntity> images) {
        this.imageList = images;
        notifyDataSetChanged();
    }

    public ArrayList<ImageEntity> getSelectedImages() {
         /*标记为选择*/
        for (int i = 0; i < selectedEntities.size(); i++) {
            selectedEntities.get(i).isOption = true;
        }
        return selectedEntities;
    }

    public void restoreSelection(ArrayList<ImageEntity> selecteds) {
        // New lists, so the list passed may be the one this adapter holds.
        this.selectedEntities = new ArrayList<>();
        this.selectedPaths = new ArrayList<>();
        // On null the selection is empty.
        if (selecteds == null) {
            updateTitle();
            notifyDataSetChanged();
            return;
        }

        // Only entries flagged isOption are kept, restoring the state that getSelectedImages
        // marked.
        for (int i = 0; i < selecteds.size(); i++) {
            ImageEntity imageEntity = selecteds.get(i);
            if (imageEntity.isOption) {
                this.selectedEntities.add(imageEntity);
                this.selectedPaths.add(imageEntity.imagePathSource);
            }
        }

        updateTitle();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {

        // An out-of-range position returns null instead of throwing.
        if (position < 0 || position >= imageList.size()) {
            return null;
        }

        return imageList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_image, null);
            holder.thumbnail = (ImageView) view.findViewById(R.id.item_image_iv);
            holder.hintText = (TextView) view.findViewById(R.id.item_image_tv);
            holder.selectIcon = (ImageView) view.findViewById(R.id.item_image_select_iv);

            // Layout params are set only on newly inflated views; recycled views keep the size
            // they got then.
            view.setLayoutParams(itemLayoutParams);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //绑定数据
        ImageEntity item = imageList.get(position);
        // The camera cell still reads imageList.get(0), so the list must hold an entry for that
        // slot.
        if (position == 0 && showCamera) {//拍照
            holder.hintText.setVisibility(View.VISIBLE);
            holder.thumbnail.setVisibility(View.GONE);
            holder.thumbnail.setImageResource(R.drawable.images_select_camera);
        } else {
            holder.hintText.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            ConfigBuild.getBuild().setImageLoading(viewGroup.getContext(), item.imagePathSource, holder.thumbnail);
        }

        // In this mode no click listener is attached and the icon stays hidden.
        if (hideSelect) {
            holder.selectIcon.setVisibility(View.GONE);
            return view;
        }

        //显示是否选择
        if (position == 0 && showCamera) {
            holder.selectIcon.setVisibility(View.GONE);
        } else {
            int imgResId = selectedPaths.contains(item.imagePathSource)
                    ? R.drawable.image_select_true
                    : R.drawable.image_select_false;

            holder.selectIcon.setImageResource(imgResId);
            holder.selectIcon.setVisibility(View.VISIBLE);
        }

        // A new listener on each bind captures the current position, because a recycled view may
        // now show another image.
        holder.selectIcon.setOnClickListener(new SelectClickListener(position));
        return view;
    }

    /**
     * Relays a tap on a cell's select icon to toggleSelect for the position bound when the
     * listener was made.
     */
    class SelectClickListener implements View.OnClickListener {
        private int position;

        public SelectClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            toggleSelect(position);
        }
    }

    class ViewHolder {
        public ImageView thumbnail;
        public TextView hintText;
        public ImageView selectIcon;
    }
}
