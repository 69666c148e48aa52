/*
 * Lets a subclass screen offer "take" or "choose" a photo in a popup and get the resulting images
 * back. initSeteleView builds the popup and the ImageSelectManager, so it must run before
 * showView, setTitle or any activity result. A tap on either choice closes the popup and calls
 * onPhotoTake or onPhotoChoose, which the subclass implements with imageSelectManager. Every
 * activity result then goes through the manager, and getImage is called only when a list comes
 * back.
 */
package modulebase.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.config.entity.ImageEntity;

import java.util.List;

import modulebase.R;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.photo.ImageSelectManager;

/**
 * A screen that takes photos: showView() opens the take/choose popup; the subclass answers its
 * two choices through imageSelectManager, and the images come back to getImage.
 */
public abstract class MBaserPhotoOptionActivity extends MBaseNormalBar {
    protected ImageSelectManager imageSelectManager;
    private Dialog optionDialog;
    private TextView titleTv;

    /** Sets up the popup and the manager; call after setContentView. */
    protected void initSeteleView() {
        imageSelectManager = new ImageSelectManager(this);
        optionDialog = new Dialog(this, R.style.WaitingDialog);
        optionDialog.setContentView(R.layout.mbase_popup_photo_option);
        titleTv = (TextView) optionDialog.findViewById(R.id.photo_title_tv);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionDialog.dismiss();
                // The cancel view matches neither id, so tapping it only closes the popup.
                if (v.getId() == R.id.photo_take_tv) onPhotoTake();
                if (v.getId() == R.id.photo_choose_tv) onPhotoChoose();
            }
        };
        optionDialog.findViewById(R.id.photo_take_tv).setOnClickListener(listener);
        optionDialog.findViewById(R.id.photo_choose_tv).setOnClickListener(listener);
        optionDialog.findViewById(R.id.photo_cancel_tv).setOnClickListener(listener);
    }

    /** The popup's title. */
    public void setTitle(String title) {
        // titleTv is assigned only in initSeteleView, so calling this earlier throws a
        // NullPointerException.
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
    }

    protected void showView() {
        optionDialog.show();
    }

    public abstract void onPhotoTake();

    public abstract void onPhotoChoose();

    protected void getImage(List<ImageEntity> images) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null manager means initSeteleView was never called; the result is then ignored rather
        // than failing.
        List<ImageEntity> images = imageSelectManager == null ? null
                : imageSelectManager.onActivityResult(requestCode, resultCode, data);
        if (images != null) getImage(images);
    }
}
