/*
 * Robolectric tests for map navigation and track upload. MapNavigator.openNavigation falls back to
 * toasts or to the app-market page when no map app resolves. MapLauncher's chooser, wired to a
 * MapNavigator.NavPopupListener for one NavigationBean, starts a route intent in the picked
 * package. TrackUploadRequest sends a point to the StandInServer, whose stored "map" data is then
 * read back. Only the track test starts a server, so tearDown stops one only when it is set.
 */
package mmap.route;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.library.net.listener.RequestListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mmap.MapLauncher;
import mmap.R;
import mmap.net.NavigationBean;
import mmap.net.track.TrackUploadRequest;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * JUnit makes a new instance for each test, so this stays null in every test except the track
     * test.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * The destination's latitude 30.27 and longitude 120.15 come back as dlat and dlon in the
     * route URI asserted below.
     */
    private NavigationBean bean() {
        NavigationBean bean = new NavigationBean();
        bean.tagLatitude = 30.27;
        bean.tagLongitude = 120.15;
        bean.tagName = "诊所";
        bean.startName = "我的位置";
        return bean;
    }

    @Test
    public void withNoMapAppTheMarketOpensOrItsAbsenceIsTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MapNavigator(activity).openNavigation(bean());
        // Running the main looper's pending tasks lets the toasts appear before they are checked.
        // The latest toast must be the download hint, and the market notice only has to be among
        // those shown.
        ShadowLooper.idleMainLooper();
        assertEquals("请下载地图（百度，高德，腾讯）", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("您的系统中没有安装应用市场"));

        // Registering a resolver for this exact market URI lets the second call find a market, so
        // it starts that intent instead of telling of its absence; only the data URI is compared.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "market";
        info.activityInfo.name = "Market";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, info);
        new MapNavigator(activity).openNavigation(bean());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
    }

    @Test
    public void theChooserOffersTheInstalledAppsAndTheChosenOneNavigates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapNavigator navigator = new MapNavigator(activity);
        MapLauncher launcher = new MapLauncher(activity);
        // navigator.new binds the listener to this navigator and to the bean whose coordinates go
        // into the route.
        launcher.setOnPopupBackListener(navigator.new NavPopupListener(bean()));
        launcher.setData(new ArrayList<>(Arrays.asList("com.baidu.BaiduMap", "com.autonavi.minimap")));
        launcher.showLocation(android.view.Gravity.BOTTOM);
        android.view.View content = launcher.getContentView();
        // Only the two package names given to setData are offered, so the tencent row is hidden.
        assertEquals(android.view.View.GONE, content.findViewById(R.id.map_tencent_tv).getVisibility());

        content.findViewById(R.id.map_amap_tv).performClick();
        Intent amap = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertEquals("amapuri://route/plan/?dlat=30.27&dlon=120.15&dname=诊所&dev=0&t=0", amap.getDataString());

        // The popup is shown again before the next click, and the same content view is used.
        launcher.showLocation(android.view.Gravity.BOTTOM);
        content.findViewById(R.id.map_baidu_tv).performClick();
        assertEquals("com.baidu.BaiduMap", shadowOf(activity).getNextStartedActivity().getPackage());
        // Cancel must start no activity.
        content.findViewById(R.id.map_cancel_tv).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTrackPointIsStoredForTheDoctor() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
        final List<Object[]> backs = new ArrayList<>();
        TrackUploadRequest request = new TrackUploadRequest(new RequestListener() {
            @Override
            public void onBack(int what, Object obj, String msg, String other) {
                backs.add(new Object[]{what, msg});
            }
        });
        // The third argument is stored as longitude, as the check on 120.15 shows.
        request.setLocation("d1", 30.27, 120.15);
        request.request();
        // The callback comes later, so the test waits for it before reading backs; 1060 is the
        // what code expected.
        StandIn.await(() -> !backs.isEmpty());
        assertEquals(1060, backs.get(0)[0]);
        JsonNode track = server.data("map").path("tracks").get(0);
        assertEquals("d1", track.path("docId").asText());
        assertEquals(120.15, track.path("longitude").asDouble(), 0);
    }
}
