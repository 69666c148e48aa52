package standin;

import com.fasterxml.jackson.databind.JsonNode;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import modulebase.net.common.NetEnv;
import modulebase.net.res.user.Doc;
import modulebase.net.res.user.UserInfo;
import modulebase.ui.activity.BaseApplication;

import static org.junit.Assert.fail;

/**
 * Starts a fresh stand-in server in the test's JVM on a free port and points the app and the CA
 * signing SDK stand-in at it; signs a seeded user in and waits for the app's answers, for every test.
 */
public class StandIn {

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(new File("stubs/server/data")).start(0);
        NetEnv.setBaseUrl(server.baseUrl());
        BJCASDK.setHospitalUrl(server.baseUrl());
        return server;
    }

    /** Signs in the user at this index of core.json's users, as the login saves him; returns his doctor. */
    public static Doc signIn(StandInServer server, int user) throws IOException {
        JsonNode seeded = server.data("core").path("users").get(user);
        NetEnv.setLoginInfo(seeded.path("token").asText());
        UserInfo info = StandInServer.JSON.treeToValue(seeded, UserInfo.class);
        info.doc.isLogin = true;
        info.setDocPrivate();
        BaseApplication.instance.saveDoc(info.doc);
        return info.doc;
    }

    /** Runs the main looper until the condition holds; fails when it does not within five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        fail("the condition never held");
    }
}
