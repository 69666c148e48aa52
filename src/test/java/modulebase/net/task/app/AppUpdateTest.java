/*
 * Robolectric test of the version row on MinePage. A click asks the server for the app version and
 * shows an AppUpdateDialog, whose confirm button downloads the APK and starts an install intent.
 * Lowering appBuildVersion in the server's "core" data turns the answer into the up-to-date
 * message. A second MinePage shows that message on its own activity, and a stopped server gives a
 * toast instead. shownMessage waits for the dialog because the answer comes later.
 */
package modulebase.net.task.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import maccount.ui.home.MinePage;
import modulebase.R;
import modulebase.ui.view.dialog.AppUpdateDialog;
import modulebase.utile.other.AppInfo;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
        // The system property is global to the JVM, so it is cleared to keep later tests from
        // binding real services.
        System.clearProperty("robolectric.bindRealServices");
    }

    private String shownMessage() throws Exception {
        await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg_tv)).getText().toString();
    }

    @Test
    public void theVersionRowOffersANewerVersionWhoseApkIsDownloadedOrSaysUpToDateOrTheFailure() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
        // Android's part: binding creates the app's own service, which then hears onBind.
        System.setProperty("robolectric.bindRealServices", "true");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MinePage page = new MinePage(host);
        page.getView();
        // The label reads "v 1.0", with a space, while the dialogs below use "v1.0".
        assertEquals("v 1.0", ((TextView) page.findViewById(maccount.R.id.app_version_tv)).getText().toString());
        page.findViewById(maccount.R.id.user_version_rl).performClick();
        assertEquals("发现新版本：2", shownMessage());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm_tv).performClick();
        // The APK is expected as download.apk under AppInfo's download path. The install intent is
        // awaited because the download finishes later.
        File apk = new File(AppInfo.getInstance().getDownloadPath(), "download.apk");
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file's text begins with a prefix naming the server's /files/app/ path, which shows
        // the bytes came from the server.
        assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("stand-in APK /files/app/"));

        ((ObjectNode) server.data("core").path("appVersions").path(host.getPackageName()))
                .put("appBuildVersion", "1");
        // With the server's build version set to 1, the same click now reports that the app is up
        // to date.
        page.findViewById(maccount.R.id.user_version_rl).performClick();
        assertEquals("当前已是最新版本 v1.0", shownMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_tv).performClick();

        // The same row on a later screen shows the answer on that screen.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        MinePage nextPage = new MinePage(next);
        nextPage.getView();
        nextPage.findViewById(maccount.R.id.user_version_rl).performClick();
        assertEquals("当前已是最新版本 v1.0", shownMessage());
        // The dialog's context wraps the new activity, not the first one.
        assertEquals(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_single_tv).performClick();

        // With the server stopped, the version request fails and only a toast is shown.
        server.stop();
        page.findViewById(maccount.R.id.user_version_rl).performClick();
        await(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取版本信息失败", ShadowToast.getTextOfLatestToast());
        // A new server is started so that tearDown's stop() has a running one to stop.
        server = StandIn.start();
    }
}
