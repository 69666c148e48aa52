package modulebase.utile.photo;

import android.app.Activity;
import android.content.Intent;

import com.app.config.entity.ImageEntity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.IncidentActivity;
import com.app.ui.activity.PhotoPickerBaseActivity;
import com.app.ui.bean.PickerParams;
import com.app.ui.bean.PreviewParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the camera, the gallery picker or the preview for an activity; its onActivityResult
 * hands back the images they return (for the preview: the ones the user kept).
 */
public class ImageSelectManager {
    public static final int REQUEST_CODE = 9001;
    private final Activity activity;

    public ImageSelectManager(Activity activity) {
        this.activity = activity;
    }

    public void openCamera() {
        PickerParams params = new PickerParams();
        params.isOnlyPhotograph = true;
        start(IncidentActivity.class, params);
    }

    public void openGallery() {
        openGallery(1, null);
    }

    /** Up to max images; the given paths start selected. */
    public void openGallery(int max, ArrayList<String> selected) {
        PickerParams params = new PickerParams();
        params.isMore = max > 1;
        params.configBuildMore.imageSelectMaximum = max;
        params.images = toImages(selected);
        start(IncidentActivity.class, params);
    }

    public void previewPhotos(ArrayList<String> paths, int index) {
        PreviewParams params = new PreviewParams();
        params.pageType = 2;
        params.index = index;
        params.images = toImages(paths);
        start(ImagePreviewActivity.class, params);
    }

    private void start(Class<?> cls, java.io.Serializable params) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(PhotoPickerBaseActivity.KEY_PARAMS, params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private ArrayList<ImageEntity> toImages(List<String> paths) {
        ArrayList<ImageEntity> images = new ArrayList<>();
        if (paths == null) return images;
        for (String path : paths) {
            if (path == null) continue;
            ImageEntity image = new ImageEntity();
            image.imagePathSource = path;
            images.add(image);
        }
        return images;
    }

    /** The images returned to the activity, or null if the result is not this manager's. */
    public List<ImageEntity> onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || data == null) return null;
        return (List<ImageEntity>) data.getSerializableExtra(PhotoPickerBaseActivity.KEY_IMAGES);
    }
}
