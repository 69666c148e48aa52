package modulebase.net.task;

import com.library.net.listener.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.common.NetEnv;
import modulebase.net.res.code.CaptchaVo;
import modulebase.net.res.user.UserInfo;
import modulebase.net.task.code.CaptchaTask;
import modulebase.net.task.user.UserInfoTask;
import modulebase.ui.activity.BaseApplication;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommonTasksTest {
    private StandInServer server;
    private final List<Object[]> backs = new ArrayList<>();
    private final RequestListener listener = new RequestListener() {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            backs.add(new Object[]{what, obj, msg});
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
}
