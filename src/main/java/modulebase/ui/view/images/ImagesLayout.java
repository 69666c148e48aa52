package modulebase.ui.view.images;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import modulebase.R;
import modulebase.utile.image.ImageLoader;

/**
 * A row of picture thumbnails.
 */
public class ImagesLayout extends LinearLayout {

    public ImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param isClick false: the pictures take no clicks of their own, a tap reaches this layout
     */
    public void setImages(Activity activity, List<String> images, boolean isClick) {
        setImages(activity, images, 72f * getResources().getDisplayMetrics().density, isClick);
    }

    /** column pictures share the screen's width; a null list shows none. */
    public void setImages(Activity activity, List<String> images, int column, boolean isClick) {
        setImages(activity, images, getResources().getDisplayMetrics().widthPixels * 8f / (9 * column + 1), isClick);
    }

    private void setImages(Activity activity, List<String> images, float size, boolean isClick) {
        removeAllViews();
        if (images == null) return;
        for (String url : images) {
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setClickable(isClick);
            LayoutParams params = new LayoutParams((int) size, (int) size);
            params.rightMargin = (int) (size / 8);
            addView(iv, params);
            ImageLoader.loadImage(activity, url, R.drawable.default_image, iv);
        }
    }
}
