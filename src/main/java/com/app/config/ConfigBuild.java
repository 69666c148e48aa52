package com.app.config;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.config.entity.ImageEntity;

import java.io.Serializable;

import modulebase.R;
import modulebase.utile.image.ImageLoader;

/**
 * The picker's settings: how many images may be chosen and the option button's text; the shared
 * build loads thumbnails and says why a locked image can't be removed.
 */
public class ConfigBuild implements Serializable {
    private static final ConfigBuild build = new ConfigBuild();
    public int imageSelectMaximum = 9;
    public String option = "完成";

    public static ConfigBuild getBuild() {
        return build;
    }

    public int getImageSelectMaximum() {
        return imageSelectMaximum;
    }

    public String getOption() {
        return option;
    }

    public void interdictMsg(Context context, ImageEntity image) {
        Toast.makeText(context, "该图片不能删除", Toast.LENGTH_SHORT).show();
    }

    public void setImageLoading(Context context, String path, ImageView iv) {
        ImageLoader.loadImage(context, path, R.drawable.default_image, iv);
    }
}
