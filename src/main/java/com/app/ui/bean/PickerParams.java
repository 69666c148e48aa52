package com.app.ui.bean;

import com.app.config.ConfigBuild;
import com.app.config.entity.ImageEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the picker (IncidentActivity) is asked for: camera only, one image or several, with the
 * images already chosen.
 */
public class PickerParams implements Serializable {
    public boolean isOnlyPhotograph;
    public boolean isMore;
    public boolean isCrop;
    public boolean showCamera = true;
    public ConfigBuild configBuildMore = new ConfigBuild();
    public ConfigBuild configBarCommon = new ConfigBuild();
    public ArrayList<ImageEntity> images = new ArrayList<>();

    public ArrayList<ImageEntity> getImages() {
        return images;
    }
}
