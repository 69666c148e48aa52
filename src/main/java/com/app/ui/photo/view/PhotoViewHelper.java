/*
 * Feeds the same touch events to a scale detector and a gesture detector, with scale and matrix as
 * the state their callbacks share. A pinch scales the matrix around the focus point, kept between
 * 1x and 4x, and switches the view to MATRIX. A double tap resets both and returns to FIT_CENTER.
 * A confirmed single tap is reported to the listener as fractions of the view's size.
 */
package com.app.ui.photo.view;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooms an image with two fingers (a double tap resets it) and reports single taps.
 */
public class PhotoViewHelper extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    public interface OnPhotoTapListener {
        /** x and y are fractions of the view's width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView view;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    OnPhotoTapListener tapListener;

    PhotoViewHelper(ImageView view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), this);
        gestureDetector = new GestureDetector(view.getContext(), this);
    }

    boolean onTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so the view receives the whole gesture stream, including the
        // moves the detectors need.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        // Example: scale 3.5 and factor 1.5 give 5.25, which is held to 4. The factor then becomes
        // 4 / 3.5, about 1.14, so the matrix grows only up to the cap.
        float next = Math.max(1f, Math.min(4f, scale * factor));
        factor = next / scale;
        scale = next;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        view.setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // At 1x the matrix is loaded from the image matrix the view is showing. Zooming then
        // starts from what is on screen rather than from the identity matrix.
        if (scale == 1f) matrix.set(view.getImageMatrix());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        scale = 1f;
        matrix.reset();
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (tapListener != null) {
            // Math.max(1, ...) avoids dividing by zero before layout. A tap at x 540 on a view
            // 1080 wide gives 0.5.
            tapListener.onPhotoTap(view, e.getX() / Math.max(1, view.getWidth()), e.getY() / Math.max(1, view.getHeight()));
        }
        return true;
    }
}
