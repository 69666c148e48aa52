/*
 * Pages through full-size images in one of two modes. Mode 1 shows every image and adds or removes
 * entries in the selected list. Mode 2 shows only the selected list and flips each entry's
 * isOption flag without removing it. selectedPaths mirrors the current selection by source path
 * and answers isSelected and getSelectedCount. Each page is a new PhotoView whose taps go to
 * tapListener when one is set.
 */
package com.app.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.app.config.ConfigBuild;
import com.app.config.entity.ImageEntity;
import com.app.ui.photo.view.PhotoView;
import com.app.ui.photo.view.PhotoViewHelper.OnPhotoTapListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览适配器
 */
public class ImagePagerAdapter extends PagerAdapter {
    private List<ImageEntity> images = new ArrayList<>();
    private ArrayList<ImageEntity> selected = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();
    // 1原始图片，2编辑图片
    private int mode;
    private Activity activity;

    public ImagePagerAdapter(Activity activity, int mode,
                             List<ImageEntity> images, ArrayList<ImageEntity> selected) {
        // The lists are stored as passed, so toggles change the caller's selected list directly.
        this.activity = activity;
        this.mode = mode;
        this.images = images;
        this.selected = selected;
        for (int i = 0; i < selected.size(); i++) {
            this.selectedPaths.add(selected.get(i).imagePathSource);
        }
    }

    /**
     * Maps a position into images in mode 1 and into selected otherwise, matching getCount.
     */
    private ImageEntity getImage(int i) {
        return mode == 1 ? images.get(i) : selected.get(i);
    }

    public ArrayList<ImageEntity> getSelectedImages() {
        // Mode 1 removes deselected entries, so the list already holds only the selection. Mode 2
        // keeps deselected entries with isOption false, and they are filtered out here.
        if (mode == 1) {
            return selected;
        }
        ArrayList<ImageEntity> list = new ArrayList<>();
        ImageEntity entity;
        for (int i = 0; i < selected.size(); i++) {
            entity = selected.get(i);
            if (entity.isOption) {
                list.add(entity);
            }
        }

        return list;
    }

    public void setTapListener(OnImageTapListener listener){
        this.tapListener = listener;
    }

    /**
     * 图片是否可删除
     */
    public boolean checkDeletable(int position) {

        // An entity with isDelete false shows the configured message and reports false.
        ImageEntity image = getImage(position);
        if (!image.isDelete) {
            ConfigBuild.getBuild().interdictMsg(activity, image);
            return false;
        }
        return true;
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public boolean isSelected(int position) {

        ImageEntity item = getImage(position);
        return selectedPaths.contains(item.imagePathSource);
    }

    /**
     * Returns the new state, true if the image is now selected. In mode 1, tapping an unselected
     * image sets isOption, appends it to selected and returns true; tapping it again removes the
     * first entry with that path and returns false.
     */
    public boolean toggleSelect(int position) {

        ImageEntity item;
        String path;
        boolean selected = false;
        switch (mode) {
            case 1:
                item = images.get(position);
                path = item.imagePathSource;
                selected = selectedPaths.contains(path);
                if (selected) {
                    selectedPaths.remove(path);
                    for (int i = 0; i < this.selected.size(); i++) {
                        if (path.equals(this.selected.get(i).imagePathSource)) {
                            this.selected.remove(i);
                            break;
                        }
                    }
                } else {
                    item.isOption = true;
                    this.selected.add(item);
                    selectedPaths.add(path);
                }
                break;
            case 2:
                item = this.selected.get(position);
                path = item.imagePathSource;
                selected = selectedPaths.contains(path);
                // The entry stays in the list, so the page count and positions do not shift; only
                // its flag and path membership change.
                if (selected) {
                    item.isOption = false;
                    selectedPaths.remove(path);
                } else {
                    item.isOption = true;
                    selectedPaths.add(path);
                }
                break;
        }
        return !selected;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mode == 1 ? images.size() : selected.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so list
        // changes are redrawn.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);
        ImageEntity info = getImage(position);
        String path = info.imagePathSource;

        ConfigBuild.getBuild().setImageLoading(activity, path, photoView);

        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {

                if (tapListener!=null){
                    tapListener.onPhotoTap(view,x,y);
                }

            }
        });

        // The same view is added to the container and returned as the page key, which
        // isViewFromObject compares by identity.
        container.addView(photoView);
        return photoView;
    }

    public OnImageTapListener tapListener;

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }



}
