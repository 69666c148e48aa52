package modulebase.net.task;

import android.graphics.Bitmap;

import com.network.base.task.BaseTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.common.NetEnv;
import modulebase.net.res.code.CaptchaVo;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.UserInfo;
import modulebase.net.task.code.CaptchaTask;
import modulebase.net.task.download.FileDownloadTask;
import modulebase.net.task.upload.ImageUploadTask;
import modulebase.net.task.user.UserInfoTask;
import modulebase.ui.activity.BaseApplication;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonTasksTest {
    private StandInServer server;
    private final List<Object[]> backs = new ArrayList<>();
    private final BaseTask.ProgressListener listener = new BaseTask.ProgressListener() {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            backs.add(new Object[]{what, obj, msg});
        }

        @Override
        public void onBackProgress(int type, String msg, String path, long current, long total) {
            if (type != 2) {
                backs.add(new Object[]{type, path, msg});
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] awaitBack() throws InterruptedException {
        for (int i = 0; i < 1000 && backs.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return backs.remove(0);
    }

    @Test
    public void captchaSentCheckedOrRefusedByServerCode() throws Exception {
        CaptchaTask task = new CaptchaTask(listener);
        task.sendCaptcha("13800000001", "4");
        task.request();
        assertEquals(602, awaitBack()[0]);

        task.sendCaptcha("13900000009", "4");
        task.request();
        Object[] back = awaitBack();
        assertEquals(600, back[0]);
        String cid = ((CaptchaVo) back[1]).cid;
        String code = server.data("core").with("captchas").get(cid).asText();

        task.checkCaptcha("000000".equals(code) ? "111111" : "000000", cid);
        task.request();
        assertEquals(601, awaitBack()[0]);
    }

    @Test
    public void userInfoIsSavedAsTheSignedInDoctor() throws Exception {
        NetEnv.setLoginInfo("tok-phar-1");
        new UserInfoTask(listener).request();
        Object[] back = awaitBack();
        assertEquals(10203, back[0]);
        assertEquals("p1", ((UserInfo) back[1]).doc.id);
        assertEquals("王芳", BaseApplication.instance.getDoc().docName);

        NetEnv.setLoginInfo(null);
        assertNull(BaseApplication.instance.getDoc());
    }

    @Test
    public void fileDownloadedWithProgressOrReportedMissing() throws Exception {
        byte[] pdf = new byte[20000];
        server.files.put("/files/r1/recipe.pdf", pdf);
        File saved = new File(BaseApplication.appContext.getCacheDir(), "pdf/recipe.pdf");
        FileDownloadTask task = new FileDownloadTask(listener);
        task.setUrlAndSavePath(server.baseUrl() + "files/r1/recipe.pdf", saved.getPath());
        task.start();
        assertEquals(1, awaitBack()[0]);
        assertEquals(3, awaitBack()[0]);
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));

        task.setUrlAndSavePath(server.baseUrl() + "files/none.pdf", saved.getPath() + "2");
        task.start();
        assertEquals(4, awaitBack()[0]);
    }

    @Test
    public void avatarCompressedUploadedAndStored() throws Exception {
        NetEnv.setLoginInfo("tok-doc-1");
        File image = new File(BaseApplication.appContext.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageUploadTask task = new ImageUploadTask(listener);
        task.setDocModule();
        task.setFile(image);
        task.request();
        Object[] back = awaitBack();
        assertEquals(800, back[0]);
        String url = ((AttaRes) back[1]).getUrl();
        assertTrue(server.files.containsKey(url.substring(server.baseUrl().length() - 1)));
    }
}
