package com.app.config.entity;

import java.io.Serializable;

/**
 * One image of the picker: its file, whether the user may remove it from a selection, and whether
 * it is selected.
 */
public class ImageEntity implements Serializable {
    public String imagePathSource;
    public String imageFileName;
    public boolean isDelete = true;
    public boolean isOption;
}
