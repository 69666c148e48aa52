package com.app.ui.bean;

import com.app.config.entity.ImageEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the preview shows: pageType 1 all images of a folder, 2 the selected ones; index is the
 * first page.
 */
public class PreviewParams implements Serializable {
    public int pageType;
    public int index;
    public int max;
    public ArrayList<ImageEntity> images = new ArrayList<>();
    public ArrayList<ImageEntity> selected = new ArrayList<>();
}
