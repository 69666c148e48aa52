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
        removeAllViews();
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        for (String url : images) {
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setClickable(isClick);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 8;
            addView(iv, params);
            ImageLoader.loadImage(activity, url, R.drawable.default_image, iv);
        }
    }
}
