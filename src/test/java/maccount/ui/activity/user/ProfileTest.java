/*
 * Robolectric test of the profile screen: it checks the signed-in doctor's details and the
 * signature link, then uploads a new avatar through the photo popup and a faked picker result. The
 * test instance subscribes to the default EventBus for its run and collects the events the upload
 * posts. The test then checks their order and the avatar URL stored on the server and in the app.
 */
package maccount.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.app.config.entity.ImageEntity;
import com.app.ui.activity.PhotoPickerBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import maccount.R;
import maccount.ui.activity.attestation.AttDocSignActivity;
import maccount.ui.dialog.ActivityJumpEvent;
import maccount.ui.home.MinePage;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.model.ConsultRefreshEvent;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StandInServer server;
    /**
     * Both subscriber methods append to this one list, so its indices give the order in which
     * events arrived.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(ActivityJumpEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ConsultRefreshEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
        // EventBus.getDefault is a process-wide instance; unregistering in tearDown keeps this
        // instance from receiving events in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    private static String text(MAccountDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShownAndNewAvatarUploadedAndSaved() throws Exception {
        MAccountDetailsActivity activity = Robolectric.buildActivity(MAccountDetailsActivity.class).setup().get();
        assertEquals("张明", text(activity, R.id.user_name_tv));
        assertEquals("内科", text(activity, R.id.user_dept_tv));
        assertEquals("男", text(activity, R.id.user_sex_tv));
        // The phone number is shown masked, so only the mask character is checked.
        assertTrue(text(activity, R.id.user_phone_tv).contains("*"));
        activity.findViewById(R.id.user_sign_tv).performClick();
        // The signature row opens the signature screen from the attestation package.
        assertEquals(AttDocSignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.user_head_rl).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Chooses the gallery row of the photo popup; the started intent is the picker whose
        // result is faked below.
        popup.findViewById(modulebase.R.id.photo_choose_tv).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File file = new File(activity.getCacheDir(), "avatar.png");
        // Writes a real 8x8 PNG so the returned path points at a decodable image.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageEntity image = new ImageEntity();
        image.imagePathSource = file.getPath();
        ArrayList<ImageEntity> images = new ArrayList<>();
        images.add(image);
        // Delivers RESULT_IMAGES with one image, as the picker would, which starts the upload.
        shadowOf(activity).receiveResult(picker, PhotoPickerBaseActivity.RESULT_IMAGES,
                new Intent().putExtra(PhotoPickerBaseActivity.KEY_IMAGES, images));
        // Both events are posted only after the upload and save have answered, so waiting on them
        // also waits for the server.
        StandIn.await(() -> events.size() >= 2);
        String avatar = server.data("core").path("users").get(0).path("doc").path("docAvatar").asText();
        assertTrue(avatar.startsWith(server.baseUrl() + "files/"));
        assertEquals(avatar, BaseApplication.instance.getDoc().docAvatar);
        // The first event asks to jump to MinePage, and the second is a ConsultRefreshEvent of
        // type 3.
        assertEquals(MinePage.class, ((ActivityJumpEvent) events.get(0)).cls);
        assertEquals(3, ((ConsultRefreshEvent) events.get(1)).type);
    }
}
