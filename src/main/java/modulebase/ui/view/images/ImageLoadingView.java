/*
 * Stacks a centre-cropped image that fills the frame with a centred progress bar over it. The
 * bar's visibility is the loading state, and the ImagePath is held beside the picture without this
 * class drawing it.
 */
package modulebase.ui.view.images;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An image with a loading mark over it while its file uploads, and the ImagePath it shows.
 */
public class ImageLoadingView extends FrameLayout {
    private ImageView imageView;
    private ProgressBar progressBar;
    private ImagePath image;

    public ImageLoadingView(Context context) {
        this(context, null);
    }

    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        // Added after the image, so the FrameLayout draws it on top.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImagePath getImage() {
        return image;
    }

    /**
     * Only stores the ImagePath; the picture shown is whatever the caller puts in getImageView.
     */
    public void setImage(ImagePath image) {
        this.image = image;
    }

    /**
     * No separate flag: true exactly between startLoading and stopLoading.
     */
    public boolean isLoading() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
