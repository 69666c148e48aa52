/*
 * Robolectric tests of the web-page screens and the floating service button. Each web test builds
 * an activity from an Intent that carries an MBaseWeb bean or string extras, then checks the title
 * views and the ShadowWebView for what was loaded. The map test starts a local HTTP server through
 * StandIn.start, so the URL it builds is checked both as a string and by a real request for HTML.
 * The service-button test stores a login token and a Doc and calls ActivityJumper.init before
 * FloatWindow is created and shown; touches go to the one view the shadow window manager holds.
 */
package com.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import mivolia.ui.activity.web.MivoLiaWebActivity;
import mmap.ui.MapWebActivity;
import modulebase.R;
import modulebase.net.common.NetEnv;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.utile.other.ActivityJumper;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Fails with a NullPointerException if the current layout has no R.id.bar_title_tv.
     */
    private String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.bar_title_tv)).getText().toString();
    }

    /**
     * Looks the WebView up again on every call, so after `activity` is reassigned it reads the new
     * screen's view.
     */
    private ShadowWebView web(Activity activity) {
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void aPageLoadsItsUrlOrHtmlUnderItsTitleAndBackGoesBackInHistory() {
        // With type 1 and a url, the test expects a plain loadUrl of that url on
        // MivoLiaWebActivity.
        MBaseWeb bean = new MBaseWeb();
        bean.type = 1;
        bean.title = "帮助";
        bean.url = "http://localhost/help.html";
        // The bean travels under the key "bean"; setup() runs create, start and resume, so the
        // page has loaded before the asserts.
        Activity activity = Robolectric.buildActivity(MivoLiaWebActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        assertEquals("帮助", title(activity));
        assertEquals(bean.url, web(activity).getLastLoadedUrl());
        // An https page loads no http script beside its JavaScript bridge.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) activity.findViewById(R.id.web_view)).getSettings().getMixedContentMode());

        // With history available, back counts one goBack and keeps the screen open; once
        // setCanGoBack(false) is set, back finishes it.
        web(activity).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web(activity).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The same bean is reused, so title and url keep their earlier values while type 2 and
        // htmlCode are tested on MBaseWebFlyActivity.
        bean.type = 2;
        bean.webTitle = "公告";
        bean.htmlCode = "<p>停诊</p>";
        activity = Robolectric.buildActivity(MBaseWebFlyActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        // endsWith allows content placed before the given HTML in the loaded data.
        assertTrue(web(activity).getLastLoadDataWithBaseURL().data.endsWith("<p>停诊</p>"));
        assertEquals("公告", ((TextView) activity.findViewById(R.id.web_title_tv)).getText().toString());
    }

    @Test
    public void theMapPageLoadsTheNavigationOfItsPoint() throws Exception {
        // Started before the activity is built, because the expected URL begins with this server's
        // baseUrl().
        StandInServer server = StandIn.start();
        // "arg0" and "arg1" reappear unchanged as lat=30.27 and lng=120.15 in the loaded URL.
        Activity activity = Robolectric.buildActivity(MapWebActivity.class,
                new Intent().putExtra("arg0", "30.27").putExtra("arg1", "120.15")).setup().get();
        assertEquals("查看导航", title(activity));
        String url = web(activity).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "h5.html?#/map/navigation?lat=30.27&lng=120.15&hosName=示例诊所", url);
        // the server has the page (the WebView of the tests loads nothing)
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        server.stop();
    }

    @Test
    public void theServiceButtonShowsDragsAndOpensTheServicePageForTheDoctor() {
        // The token and the Doc must exist first: the service page URL carries the doc's id and
        // name.
        NetEnv.setLoginInfo("tok-doc-1");
        Doc doc = new Doc();
        doc.id = "d1";
        doc.docName = "张医生";
        BaseApplication.instance.saveDoc(doc);
        Context context = RuntimeEnvironment.getApplication();
        // As the app's first screen does: jumps start from this app's screens (none open here).
        ActivityJumper.init(RuntimeEnvironment.getApplication());
        // show() adds the button to the window manager, and get(0) takes it as the only view
        // there.
        FloatWindow window = FloatWindow.getInstance();
        window.create(context);
        window.show();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews().get(0);

        // Dragging from (100,200) to (140,260) moves 40 and 60, which become params.x and
        // params.y, and a drag starts no page.
        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        touch(view, MotionEvent.ACTION_MOVE, 140, 260);
        touch(view, MotionEvent.ACTION_UP, 140, 260);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(40, params.x);
        assertEquals(60, params.y);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The finger moves only 1 pixel each way between down and up, so this counts as a tap and
        // opens the service page.
        touch(view, MotionEvent.ACTION_DOWN, 140, 260);
        touch(view, MotionEvent.ACTION_UP, 141, 259);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MBaseWeb bean = (MBaseWeb) page.getSerializableExtra("bean");
        assertEquals("在线客服", bean.title);
        assertTrue(bean.url.contains("clientId=d1&") && bean.url.contains("\"nickName\":\"张医生\""));

        // Hiding removes the view, leaving the shadow window manager with no views.
        window.hide();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews().isEmpty());
    }

    /**
     * Builds an event whose down time and event time are the same, with meta state 0, dispatches
     * it at once and recycles it.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
