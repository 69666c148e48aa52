package com.app.ui.adapter;

import android.view.View;

/** A preview page was tapped. */
public interface OnImageTapListener {
    void onPhotoTap(View view, float x, float y);
}
