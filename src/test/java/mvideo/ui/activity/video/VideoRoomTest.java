/*
 * Checks that each video screen opens the front camera and previews on its surface, then releases
 * the camera when it is left. The @Before method registers two fake cameras, and the helpers play
 * Android's part by firing the surface callbacks. Another helper reads the private camera field by
 * reflection, from whichever object holds it. The camera is held by the VideoManager singleton for
 * the two rooms and by the activity itself for the camera screen.
 */
package mvideo.ui.activity.video;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;

import modulebase.ui.manager.VideoManager;
import mvideo.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {

    @Before
    public void cameras() {
        // Runs before each test: id 0 faces back and id 1 faces front, so a last opened id of 1
        // means the front camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses; a holder
     * without its own "camera" field throws NoSuchFieldException.
     */
    private static Camera camera(Object owner) throws Exception {
        Field field = owner.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(owner);
    }

    /** Android's part: the surface of the view's SurfaceView is made. */
    private static ShadowSurfaceView.FakeSurfaceHolder surfaceOf(SurfaceView view) {
        // Fires surfaceCreated and then surfaceChanged (format 0, 480 by 800) on every registered
        // callback; the preview assertions come only after this call.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
        return holder;
    }

    private void roomShowsTheFrontCameraAndBackReleasesIt(Class<? extends Activity> screen, int previewId) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ViewGroup preview = activity.findViewById(previewId);
        // Takes the preview container's first child as the SurfaceView; a different first child
        // fails the cast.
        SurfaceHolder holder = surfaceOf((SurfaceView) preview.getChildAt(0));
        Camera camera = camera(VideoManager.getInstance());
        // 1 is the front camera registered in cameras().
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(holder, shadowOf(camera).getPreviewDisplay());

        activity.onBackPressed();
        assertTrue(shadowOf(camera).isReleased());
        // The singleton's field is null again once the room is left.
        assertNull(camera(VideoManager.getInstance()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVideoRoomsShowTheCameraPreviewAndBackReleasesIt() throws Exception {
        // Both rooms share one assertion path; only the container id differs.
        roomShowsTheFrontCameraAndBackReleasesIt(MRoomVideo5Activity.class, R.id.pv);
        roomShowsTheFrontCameraAndBackReleasesIt(T3RoomPortraitActivity.class, R.id.videos);
    }

    @Test
    public void theCameraScreenPreviewsWhileResumedAndReleasesOnPause() throws Exception {
        ActivityController<MRoomVideoActivity> controller = Robolectric.buildActivity(MRoomVideoActivity.class).setup();
        MRoomVideoActivity activity = controller.get();
        Camera camera = camera(activity);
        // setup() has already run create, start and resume, and the camera is open before any
        // surface exists.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        surfaceOf((SurfaceView) activity.findViewById(R.id.surfaceview));
        assertTrue(shadowOf(camera).isPreviewing());

        // Only pause is driven, with no stop or destroy, so the release happens in the pause step.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(camera(activity));
    }
}
