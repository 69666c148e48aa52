/*
 * Robolectric tests that drive the doctor-certification screens against the server returned by
 * StandIn.start, reading its data tree afterwards to check what was stored. The first test fills
 * AttDataActivity and passes the intent it starts to AttDocActivity. There it fills the two
 * ID-card slots and three image lists through the photo popup and a faked picker result, then
 * submits. It then checks the stored doc and, after a refusal and a fresh login, the reloaded
 * form. The other tests cover AttDocActivity1 with a pre-filled Doc and the signature upload
 * reached from SignWarnDialog. setUp starts a server and signs in user 0 before each test, and
 * tearDown stops it.
 */
package maccount.ui.activity.attestation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.app.config.entity.ImageEntity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.IncidentActivity;
import com.app.ui.activity.PhotoPickerBaseActivity;
import com.app.ui.bean.PickerParams;
import com.app.ui.dialog.SignWarnDialog;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import maccount.R;
import com.app.ui.activity.AccountDataActivity;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.adapter.imgs.ImageChooseAdapter;
import modulebase.net.common.NetEnv;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.view.errorlayout.AccountEditLayout;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.utile.other.PrefUtil;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class AttestationTest {
    private StandInServer server;
    /**
     * Appended to the cache file name by pick, so two picks in one test never write the same file;
     * JUnit builds a new instance per test, so it starts at 0 each time.
     */
    private int photos;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper first, so a toast posted from a click or a callback is shown before
     * its text is read.
     */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the first entry of core/users; on an empty users array get(0) yields null and the
     * following path call throws.
     */
    private JsonNode serverDoc() {
        return server.data("core").path("users").get(0).path("doc");
    }

    /**
     * Cast to ObjectNode so tests can put() fields into it; if docPrivate were absent, path would
     * return a MissingNode and the cast would fail.
     */
    private com.fasterxml.jackson.databind.node.ObjectNode serverPrivate() {
        return (com.fasterxml.jackson.databind.node.ObjectNode) server.data("core").path("users").get(0).path("docPrivate");
    }

    /** Logs out, then in again as 张明 through the login screen. */
    private void loginAgain() throws Exception {
        // Clearing the login info first means the await below only passes once the login screen
        // has set a new doc.
        NetEnv.setLoginInfo(null);
        // Stores the consent flag before the login screen is built.
        PrefUtil.put(PrefUtil.PRIVACY_CONSENT, (Object) PrefUtil.PRIVACY_CONSENT);
        Activity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ((AccountEditLayout) login.findViewById(R.id.login_phone_view)).setEditText("13800000001");
        ((AccountEditLayout) login.findViewById(R.id.login_pwd_view)).setEditText("123456");
        // R.id.ll is clicked before the login button in this exact order.
        login.findViewById(R.id.ll).performClick();
        login.findViewById(R.id.login_tv).performClick();
        // Polls until the login answer has set the application's doc; the phone and password typed
        // above belong to the signed-in test user.
        await(() -> BaseApplication.instance.getDoc() != null);
    }

    /** Taps the view, then take (camera) or choose (gallery) in the popup; the picker returns a new photo. */
    private void pick(Activity activity, int viewId, boolean camera) throws Exception {
        pick(activity, activity.findViewById(viewId), camera);
    }

    /**
     * Returns once the result is delivered; the upload it sets off runs on, so callers await the
     * slot or list afterwards.
     */
    private void pick(Activity activity, android.view.View view, boolean camera) throws Exception {
        view.performClick();
        // The click on the view opened this dialog, so it is the latest one.
        Dialog popup = ShadowDialog.getLatestDialog();
        // camera true picks the take row, false the choose row; the next assert checks this flag
        // reached PickerParams.isOnlyPhotograph.
        popup.findViewById(camera ? modulebase.R.id.photo_take_tv : modulebase.R.id.photo_choose_tv).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(IncidentActivity.class.getName(), picker.getComponent().getClassName());
        PickerParams params = (PickerParams) picker.getSerializableExtra(PhotoPickerBaseActivity.KEY_PARAMS);
        assertEquals(camera, params.isOnlyPhotograph);
        // A real 8x8 PNG is written so the returned path points at a decodable image file.
        File file = new File(activity.getCacheDir(), "photo" + (photos++) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageEntity image = new ImageEntity();
        image.imagePathSource = file.getPath();
        ArrayList<ImageEntity> images = new ArrayList<>();
        images.add(image);
        // Delivers RESULT_IMAGES with a one-element list, as the picker would after the user chose
        // a single photo.
        shadowOf(activity).receiveResult(picker, PhotoPickerBaseActivity.RESULT_IMAGES,
                new Intent().putExtra(PhotoPickerBaseActivity.KEY_IMAGES, images));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void certificationChecksTheFormUploadsEachSlotAndWaitsForReview() throws Exception {
        // The first submit uses a Latin name and must be refused before any later field is
        // checked.
        AttDataActivity data = Robolectric.buildActivity(AttDataActivity.class).setup().get();
        type(data, R.id.doc_name_et, "Zhang");
        data.findViewById(R.id.register_submit_tv).performClick();
        assertEquals("请输入真实姓名(中文)", toast());
        type(data, R.id.doc_name_et, "张明");
        type(data, R.id.doc_card_et, "11010519491231002X");
        type(data, R.id.doc_hos_name_et, "示例医院");
        type(data, R.id.doc_dapt_name_et, "内科");
        data.findViewById(R.id.register_submit_tv).performClick();
        // A valid form starts the next screen; its intent carries whatever AttDataActivity passes
        // on.
        Intent next = shadowOf(data).getNextStartedActivity();

        final AttDocActivity att = Robolectric.buildActivity(AttDocActivity.class, next).setup().get();
        // With every slot empty, the first missing item reported is the ID card front.
        att.findViewById(R.id.doc_submit_tv).performClick();
        assertEquals("请上传身份证正面", toast());
        // The front comes from the camera and the back from the gallery, so both popup rows are
        // exercised; each list then gets one gallery photo through its add tile.
        pick(att, R.id.doc_card_true_iv, true);
        pick(att, R.id.doc_card_false_iv, false);
        int[] lists = {R.id.doc_aptitude_rv, R.id.doc_operation_rv, R.id.doc_technique_rv};
        pick(att, R.id.doc_aptitude_il, false);
        pick(att, R.id.doc_operation_il, false);
        pick(att, R.id.doc_technique_il, false);
        // Done only when no list adapter is still uploading and both card slots hold a server URL.
        await(() -> {
            for (int id : lists) {
                if (((ImageChooseAdapter) ((RecyclerView) att.findViewById(id)).getAdapter()).isUploading()) return false;
            }
            return ((ImageLoadingView) att.findViewById(R.id.doc_card_true_iv)).getImage().url != null
                    && ((ImageLoadingView) att.findViewById(R.id.doc_card_false_iv)).getImage().url != null;
        });
        // A filled card opens its preview; unmarking the photo there empties the slot again.
        att.findViewById(R.id.doc_card_true_iv).performClick();
        // Clicking a filled card starts ImagePreviewActivity rather than the popup; the preview is
        // built from that intent and its result is fed back by hand.
        Intent previewIntent = shadowOf(att).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(com.app.library.R.id.preview_select_iv).performClick();
        preview.onBackPressed();
        shadowOf(att).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        att.findViewById(R.id.doc_submit_tv).performClick();
        // The same front-missing toast after a previous success proves the preview result emptied
        // the slot.
        assertEquals("请上传身份证正面", toast());
        pick(att, R.id.doc_card_true_iv, false);
        // Refills the front so the later submit can get past that check.
        await(() -> ((ImageLoadingView) att.findViewById(R.id.doc_card_true_iv)).getImage().url != null);
        // A second certificate from the list's add tile; removing the first in the preview
        // reports only that one deleted.
        RecyclerView aptitude = att.findViewById(R.id.doc_aptitude_rv);
        ImageChooseAdapter chosen = (ImageChooseAdapter) aptitude.getAdapter();
        // Idles the looper so the RecyclerView lays out its holders; with one photo present,
        // position 1 is the add tile.
        ShadowLooper.idleMainLooper();
        pick(att, aptitude.findViewHolderForAdapterPosition(1).itemView, false);
        await(() -> !chosen.isUploading());
        // Remembered so the delete report can be compared after the first image is removed.
        String first = chosen.getImagePaths().get(0);
        ShadowLooper.idleMainLooper();
        // Position 0 is the first uploaded certificate, whose click opens the preview.
        aptitude.findViewHolderForAdapterPosition(0).itemView.performClick();
        previewIntent = shadowOf(att).getNextStartedActivity();
        preview = Robolectric.buildActivity(ImagePreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(com.app.library.R.id.preview_select_iv).performClick();
        preview.onBackPressed();
        shadowOf(att).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        // Only the removed image's path is listed for deletion; the second one stays.
        assertEquals(java.util.Collections.singletonList(first), chosen.getImagesDelete());

        att.findViewById(R.id.doc_submit_tv).performClick();
        // Waits on the app's own doc, which the submit answer updates, before reading the server
        // side.
        await(() -> "WAITCERT".equals(BaseApplication.instance.getDoc().docStatus));
        JsonNode doc = serverDoc();
        assertEquals("WAITCERT", doc.path("docStatus").asText());
        assertEquals("示例医院", doc.path("firstPracticeSite").asText());
        // The certificate list was stored as a URL under the server's base, not as a local file
        // path.
        assertTrue(serverPrivate().path("credentialsPic").asText().startsWith(server.baseUrl()));
        // A successful submit opens AccountDataActivity and closes the certificate screen.
        assertEquals(AccountDataActivity.class.getName(), shadowOf(att).getNextStartedActivity().getComponent().getClassName());
        assertTrue(att.isFinishing());

        // Refused: after a new login the form and the photo slots hold what was sent.
        ((com.fasterxml.jackson.databind.node.ObjectNode) doc).put("docStatus", "NOPASS");
        // Marks the server record refused with a reason, then logs in again so the app reloads the
        // doc.
        serverPrivate().put("rejectReason", "证件不清晰");
        loginAgain();
        assertEquals("证件不清晰", BaseApplication.instance.getDoc().rejectReason);
        AttDataActivity again = Robolectric.buildActivity(AttDataActivity.class).setup().get();
        // The ID number comes back from the reloaded doc, not from anything typed in this
        // activity.
        assertEquals("11010519491231002X", ((EditText) again.findViewById(R.id.doc_card_et)).getText().toString());
        again.findViewById(R.id.register_submit_tv).performClick();
        // Submitting the pre-filled form goes straight to the slots screen without retyping.
        AttDocActivity slots = Robolectric.buildActivity(AttDocActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // Both the card slot and the first certificate show the URLs that were sent, read back
        // from docPrivate.
        assertEquals(serverPrivate().path("docIdcardAUrl").asText(), ((ImageLoadingView) slots.findViewById(R.id.doc_card_true_iv)).getImage().url);
        assertEquals(serverPrivate().path("credentialsPic").asText(),
                ((ImageChooseAdapter) ((RecyclerView) slots.findViewById(R.id.doc_aptitude_rv)).getAdapter()).getImagePaths().get(0));
    }

    @Test
    public void certificationWithFiveSingleImages() throws Exception {
        // Fills the signed-in doc with every field except the back of the ID card, so only that
        // slot is left to supply.
        Doc bean = BaseApplication.instance.getDoc();
        bean.docIdcard = "11010519491231002X";
        bean.firstPracticeSite = "示例医院";
        bean.firstPracticeDept = "内科";
        bean.credentialsPic = server.baseUrl() + "files/a.png";
        bean.docLicenceUrl = server.baseUrl() + "files/b.png";
        bean.majorPic = server.baseUrl() + "files/c.png";
        bean.docIdcardAUrl = server.baseUrl() + "files/d.png";
        // The bean reaches AttDocActivity1 as the "bean" extra instead of through AttDataActivity.
        final AttDocActivity1 att = Robolectric.buildActivity(AttDocActivity1.class,
                new Intent().putExtra("bean", bean)).setup().get();
        att.findViewById(R.id.doc_submit_tv).performClick();
        // With one side missing, the message asks for both sides of the ID card.
        assertEquals("请上传身份证正反面", toast());
        pick(att, R.id.doc_card_false_iv, true);
        await(() -> !((ImageLoadingView) att.findViewById(R.id.doc_card_false_iv)).isLoading());
        att.findViewById(R.id.doc_submit_tv).performClick();
        // Waits on the server record this time, since the screen closes only after its callback
        // runs.
        await(() -> "WAITCERT".equals(serverDoc().path("docStatus").asText()));
        // The new back image was stored under the server's files path.
        assertTrue(serverPrivate().path("docIdcardBUrl").asText().startsWith(server.baseUrl() + "files/"));
        await(att::isFinishing); // the answer reaches the screen after the stand-in's change

        // A second submission while under review is refused with the server's message.
        att.findViewById(R.id.doc_submit_tv).performClick();
        // The refusal comes from the server, so the toast is awaited rather than read at once.
        await(() -> "认证资料审核中".equals(toast()));
    }

    @Test
    public void signatureFromTheWarningIsUploadedAndSaved() throws Exception {
        // A live activity is needed only to host the dialog and record what it starts.
        Activity host = Robolectric.buildActivity(AttDocSignStepActivity.class).setup().get();
        SignWarnDialog warn = new SignWarnDialog(host);
        warn.show();
        // The dialog's sign button must start AttDocSignActivity.
        warn.findViewById(com.tynet.huiliao.doc.R.id.dialog_sign_tv).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AttDocSignActivity.class.getName(), next.getComponent().getClassName());

        final AttDocSignActivity sign = Robolectric.buildActivity(AttDocSignActivity.class, next).setup().get();
        sign.findViewById(R.id.doc_submit_tv).performClick();
        // Submitting with no signature image is refused locally with a toast.
        assertEquals("请上传电子签名", toast());
        sign.findViewById(R.id.doc_step_tv).performClick();
        // The step link opens the step screen instead of submitting.
        assertEquals(AttDocSignStepActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());
        pick(sign, R.id.doc_sign_iv, false);
        await(() -> !((ImageLoadingView) sign.findViewById(R.id.doc_sign_iv)).isLoading());
        sign.findViewById(R.id.doc_submit_tv).performClick();
        // The screen closes once the upload and save have both answered.
        await(sign::isFinishing);
        String url = serverPrivate().path("electronicSignaturePic").asText();
        assertTrue(url.startsWith(server.baseUrl() + "files/"));
        // The app's doc is updated at once, and the re-login below shows the server kept the same
        // URL.
        assertEquals(url, BaseApplication.instance.getDoc().electronicSignaturePic);
        loginAgain();
        assertEquals(url, BaseApplication.instance.getDoc().electronicSignaturePic);
    }
}
