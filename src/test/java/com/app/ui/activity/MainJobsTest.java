/*
 * Robolectric test of the main screen with a logged-in doctor. setUp stores a token and a Doc in
 * the BaseApplication before each test, and MainActivity fills its mine page and header from them.
 * A second MainActivity is then started with "arg0" set to "2" and a message in "arg1". It should
 * show a one-button dialog; pressing the button clears the saved Doc and token, starts the login
 * screen and finishes.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tynet.huiliao.doc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import modulebase.net.common.NetEnv;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private BaseApplication app;

    @Before
    public void setUp() {
        // The cast requires the test application to be a BaseApplication.
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        NetEnv.setLoginInfo("tok-doc-1");
        Doc doc = new Doc();
        doc.id = "d1";
        doc.docName = "张明";
        doc.docTitle = "主治医师";
        doc.deptName = "内科";
        doc.hosName = "示例诊所";
        doc.docStatus = "WAITCERT";
        app.saveDoc(doc);
    }

    @Test
    public void mainShowsPagesAndLogsOut() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, so the views are filled before the clicks.
        ShadowLooper.idleMainLooper();
        // Switches to the mine tab; its name view and the hospital view then show the saved Doc's
        // docName and hosName.
        main.findViewById(R.id.main_mine_tv).performClick();
        assertEquals("张明", ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("示例诊所", ((TextView) main.findViewById(R.id.home_hos_name_tv)).getText().toString());
        main.findViewById(R.id.user_account_about_rl).performClick();
        assertEquals(MAccountRelatedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No assertion follows, so this only checks that the version row can be clicked without an
        // exception.
        main.findViewById(R.id.user_version_rl).performClick();

        // With "arg0" = "2", the test expects a dialog whose text is exactly "arg1".
        Intent forced = new Intent(main, MainActivity.class).putExtra("arg0", "2").putExtra("arg1", "您的账号在其他设备登录");
        Activity m2 = Robolectric.buildActivity(MainActivity.class, forced).setup().get();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_msg_tv);
        assertEquals("您的账号在其他设备登录", msg.getText().toString());
        // The single button logs out: afterwards the Doc and the token read null, and m2 has
        // started MAccountLoginActivity and is finishing.
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_single_tv).performClick();
        assertNull(app.getDoc());
        assertNull(NetEnv.getToken());
        assertEquals(MAccountLoginActivity.class.getName(), shadowOf(m2).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m2.isFinishing());
    }
}
