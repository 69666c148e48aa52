/*
 * An ImageView that starts in fit-center and passes every touch event to a PhotoViewHelper. The
 * helper zooms with a pinch, resets on a double tap, and reports single taps to the listener set
 * here.
 */
package com.app.ui.photo.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/** A full-screen image that zooms with two fingers and reports taps. */
public class PhotoView extends ImageView {
    private final PhotoViewHelper helper;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        helper = new PhotoViewHelper(this);
    }

    /**
     * The listener is stored in the helper; while it is null, taps are not reported.
     */
    public void setOnPhotoTapListener(PhotoViewHelper.OnPhotoTapListener listener) {
        helper.tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper's return value is used, and it is true for every event.
        return helper.onTouch(event);
    }
}
