package modulebase.ui.manager;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import modulebase.utile.other.LogUtil;

/**
 * The video room's camera, shared by its screens: the front camera (else the first) shows its
 * preview on a surface; stop ends the preview and release frees the camera.
 */
public class VideoManager {
    private static VideoManager instance;
    private Camera camera;

    public static VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    public void startPreview(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = Camera.open(frontCameraId());
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.log("VideoManager", e.toString());
            release();
        }
    }

    private int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return 0;
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
