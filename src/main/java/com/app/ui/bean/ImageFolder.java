package com.app.ui.bean;

import com.app.config.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/** A directory of images on the device (index 0 holds them all). path is its cover image. */
public class ImageFolder {
    public String name;
    public String path;
    public String dirPath;
    public int size;
    public int imageCount;
    public List<ImageEntity> images = new ArrayList<>();
}
