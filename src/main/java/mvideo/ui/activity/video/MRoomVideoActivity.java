/*
 * Shows a full-screen portrait preview from the device's front camera, or from camera 0 if there
 * is no front camera, on a transparent SurfaceView. onResume opens the camera, chooses a preview
 * size the first time, sets a video-friendly focus mode and rotates the display to match the
 * screen. SurfaceCallback binds the saved holder to the camera and starts the preview when the
 * surface changes. onPause and surface destruction both release the camera, and they share the
 * camera field for this. The preview only starts if the camera was opened before surfaceChanged
 * arrives.
 */
package mvideo.ui.activity.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mvideo.R;

/**
 * 描述:前置摄像头预览界面
 */
public class MRoomVideoActivity extends Activity {

    // 录制视频类
    private MediaRecorder mediaRecorder;
    // 显示视频的SurfaceView
    private SurfaceView surfaceView;
    // 显示视频的 SurfaceHolder对象
    private SurfaceHolder surfaceHolder;
    // 记录是否正在录制
    private boolean recording = false;
    // 屏幕方向到相机显示角度的映射
    private final static SparseIntArray ROTATION_TO_DEGREES = new SparseIntArray();
    // 静态初始化块,向ROTATION_TO_DEGREES数组中存入值
    static {
        // Maps the display rotation to the degrees passed to setDisplayOrientation. For example,
        // ROTATION_0 gives 90, turning the preview a quarter turn so it appears upright in
        // portrait.
        ROTATION_TO_DEGREES.append(Surface.ROTATION_0, 90);
        ROTATION_TO_DEGREES.append(Surface.ROTATION_90, 0);
        ROTATION_TO_DEGREES.append(Surface.ROTATION_180, 270);
        ROTATION_TO_DEGREES.append(Surface.ROTATION_270, 180);
    }

    //照相机
    private Camera camera = null;
    //相机预览尺寸
    private Camera.Size previewSize = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        // 设置当前activity的layout布局
        setContentView(R.layout.activity_video_action);
        initSurfaceView();
    }

    private void setupWindow() {
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置该Activity的像素格式为半透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

    }

    private void initSurfaceView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        // 获取surfaceHolder
        SurfaceHolder holder = surfaceView.getHolder();
        // 为了使SurfaceView透明，设置surfaceView的像素格式为TRANSPARENT
        holder.setFormat(PixelFormat.TRANSPARENT);
        // 保持屏幕常亮
        holder.setKeepScreenOn(true);
        // surfaceHolder对象添加监听回调
        holder.addCallback(new SurfaceCallback());
    }

    /**
     * 打开前置摄像头,设置对焦模式和显示方向
     */
    private void openCamera() {
        int numberOfCameras = Camera.getNumberOfCameras();// 获取摄像头个数
        int cameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // Takes the first camera whose info reports front facing. Later front cameras are ignored.
        for (int frontCamId = 0; frontCamId < numberOfCameras; frontCamId++) {
            Camera.getCameraInfo(frontCamId, cameraInfo);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                cameraId = frontCamId;
                break;
            }
        }
        // When no camera faces front, the id stays at -1 and falls back to 0, the first camera.
        if (cameraId == -1) {
            cameraId = 0;
        }

        // 获取第cameraId摄像头.
        camera = Camera.open(cameraId);
        // 定义排序比较器
        SizeComparator comparator = new SizeComparator();
        // 获取相机参数
        Camera.Parameters parameters = camera.getParameters();
        // The preview size is chosen only on the first open. Reopening after onPause keeps the
        // earlier previewSize; the focus mode is set on every camera opened.
        if (previewSize == null) {
            // 获取该设备支持的预览大小
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            // 对支持的预览大小进行排序
            Collections.sort(sizeList, comparator);
            // The list is sorted by width ascending, so this picks the narrowest size that is at
            // least 800 wide and 480 high. For example, from 640x480, 960x540 and 1280x720 it
            // picks 960x540.
            for (int i = 0; i < sizeList.size(); i++) {
                if (sizeList.get(i).width >= 800 && sizeList.get(i).height >= 480) {
                    previewSize = sizeList.get(i);
                    break;
                }
            }
            // If no size reaches 800x480, the narrowest supported size after sorting is used.
            if (previewSize == null) previewSize = sizeList.get(0);
        }
        // 获取该设备支持的对焦模式
        List<String> focusModeList = parameters.getSupportedFocusModes();
        //对焦类型
        if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);

        // 设置相机的屏幕方向
        WindowManager wm = this.getWindowManager();
        int screenShowOrientation = wm.getDefaultDisplay().getRotation();
        // Each of the four Surface rotations has an entry, so the lookup never falls back to
        // SparseIntArray's default of 0.
        int rotation = ROTATION_TO_DEGREES.get(screenShowOrientation);
        camera.setDisplayOrientation(rotation);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on every resume, paired with the release in onPause, so it is only
        // held while the activity is in the foreground.
        openCamera();
    }

    @Override
    public void onPause() {
        // The camera is released before super.onPause so other apps can open it once this activity
        // leaves the foreground.
        releaseCamera();
        super.onPause();
    }

    /**
     * 释放mediaRecorder资源
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            // 关闭录像
            mediaRecorder.release();
            mediaRecorder = null;

        }
    }

    /**
     * 释放资源camera
     */
    private void releaseCamera() {
        // The null check lets both onPause and surfaceDestroyed call this without releasing twice,
        // because camera is set to null after release.
        if (camera == null) {
            return;
        }
        // 关闭预览并释放资源
        camera.stopPreview();
        camera.setPreviewCallback(null);
        camera.unlock();
        camera.release();
        camera = null;
    }

    // 自定义SurfaceHolder的Callback
    class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The holder is stored even when the camera is not open yet.
            surfaceHolder = holder;
            if (camera == null) {
                return;
            }
            try {
                // If binding or starting the preview throws, the camera is released and the
                // activity closes rather than staying on a blank surface.
                camera.setPreviewDisplay(surfaceHolder);// 将surfaceHolder绑定到camera上
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                releaseCamera();
                finish();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            if (recording) {
                // 正在录制时锁定相机
                if (camera != null) camera.lock();
            }
            // 释放资源
            surfaceView = null;
            surfaceHolder = null;
            // The recorder is released before the camera.
            releaseMediaRecorder();
            releaseCamera();
        }
    }

    // 定义一个排序的比较器
    class SizeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
        }

        public int compareSizes(Camera.Size size1, Camera.Size size2) {
            // Only widths are compared, so sizes of equal width count as equal. Because
            // Collections.sort is stable, they keep the device's order.
            if (size1.width == size2.width) {
                return 0;
            } else return (size1.width > size2.width) ? 1 : -1;
        }
    }

}
