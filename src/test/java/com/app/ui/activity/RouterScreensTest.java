/*
 * Runs the router module's own screens under Robolectric against a StandIn server that is started
 * and signed in before each test. The tests check the rows the lists show, that tapping an article
 * opens its detail, that an unknown login token brings a toast, that an article picked from the
 * chat is stored as a message, and that a link span starts its intent. Screens are built through
 * open, which records each controller so tearDown can destroy them. The helper rows puts
 * positional extras on the intent and returns the list only once its adapter is set.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.article.MDocArticlesOptionActivity;
import dranodor.ui.activity.notice.MDocPlatformNoticeActivity;
import maccount.ui.span.EmojiTextHelper;
import maccount.ui.span.IntentSpan;
import mivolia.ui.activity.drug.DrugDirectoryActivity;
import modulebase.net.common.NetEnv;
import mpat.ui.activity.chat.ChatActivity;
import mplus.ui.activity.PlusManagerActivity;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

/** The router's own screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouterScreensTest {
    /**
     * Replaced in each setUp; the tests read and change its "router" and "chat" data directly.
     */
    private StandInServer server;
    /**
     * Every controller built through open, kept so tearDown can destroy each screen the test left
     * open.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Signs in with argument 0 before any screen is built, so the screens that need a doctor
        // find one.
        StandIn.signIn(server, 0);
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the server stops.
        for (ActivityController<? extends Activity> controller : opened) controller.destroy();
        server.stop();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist on return.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen's list once the stand-in has answered. */
    private ListView rows(Class<? extends Activity> cls, String... args) throws Exception {
        Intent intent = new Intent();
        // Extras are named by position. For example, rows(X, "a", "b") puts arg0="a" and arg1="b";
        // with no args the intent carries no extras.
        for (int i = 0; i < args.length; i++) intent.putExtra("arg" + i, args[i]);
        final ListView list = (ListView) open(cls, intent).findViewById(R.id.router_lv);
        // The adapter is set only once the screen has its answer, so its absence means the rows
        // are not loaded yet.
        await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsShowTheDoctorsOwnRows() throws Exception {
        ListView evaluates = rows(DocEvaluatesActivity.class);
        assertEquals(2, evaluates.getCount());
        assertTrue(evaluates.getItemAtPosition(0).toString().startsWith("图文咨询  5分\n医生回复很及时"));
        ListView notices = rows(MDocPlatformNoticeActivity.class);
        assertEquals(2, notices.getCount());
        assertTrue(notices.getItemAtPosition(0).toString().startsWith("停诊公告\n本周六停诊一天。\n"));
        ListView plus = rows(PlusManagerActivity.class);
        assertEquals(2, plus.getCount());
        assertTrue(plus.getItemAtPosition(0).toString().startsWith("赵一  男\n"));
        ((ObjectNode) server.data("router").path("appointments").get(1)).remove("compatIdcard");
        assertTrue(rows(PlusManagerActivity.class).getItemAtPosition(1).toString().startsWith("钱二  女\n"));
        assertEquals(10, rows(DrugDirectoryActivity.class).getCount());
        // The settings screen puts all its settings into a single row, read here as one string.
        String setting = rows(MDocSettingActivity.class).getItemAtPosition(0).toString();
        assertTrue(setting.startsWith("图文咨询：已开启\n电话咨询：未开启\n视频咨询：已开启\n免打扰：已开启\n"));
        assertTrue(setting.contains("免打扰时段：22:30-07:30\n图文咨询价格：20.0元"));
        assertTrue(setting.endsWith("图文咨询回复条数：20条"));

        ListView articles = rows(MDocArticlesActivity.class);
        assertEquals(2, articles.getCount());
        // Clicks the second article; the started intent is taken from the application's shadow,
        // not the list screen's.
        shadowOf(articles).performItemClick(1);
        Intent detail = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDocArtDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is opened with the exact intent the list started, so it sees the
        // extras the list sent.
        TextView text = (TextView) open(MDocArtDetailActivity.class, detail).findViewById(R.id.router_text_tv);
        assertEquals("感冒了要不要吃抗生素\n\n普通感冒多为病毒感染，抗生素无效。", text.getText().toString());
    }

    @Test
    public void listNeedsASignedInDoctor() throws Exception {
        // A token the server does not know, so the screen's request is refused and the login toast
        // shows.
        NetEnv.setLoginInfo("tok-unknown");
        open(DocEvaluatesActivity.class, new Intent());
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickedArticleIsSentIntoTheChat() throws Exception {
        // arg0 "f1" is the follow id that storedMessages later looks up.
        final ChatActivity chat = open(ChatActivity.class, new Intent().putExtra("arg0", "f1"));
        // chatPatRes is a private field, read by reflection; it is non-null only once the chat has
        // loaded.
        await(() -> ReflectionHelpers.getField(chat, "chatPatRes") != null);
        View keys = ReflectionHelpers.getField(chat, "chatKeyLayout");
        // button2 on the key layout and then the view tagged 3 are the taps that lead to the
        // article option screen.
        keys.findViewById(android.R.id.button2).performClick();
        keys.findViewWithTag(3).performClick();
        Intent option = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDocArticlesOptionActivity.class.getName(), option.getComponent().getClassName());
        final ListView articles = (ListView) open(MDocArticlesOptionActivity.class, option).findViewById(R.id.router_lv);
        await(() -> articles.getAdapter() != null);
        shadowOf(articles).performItemClick(0);
        // Picking an article finishes the option screen.
        assertTrue(((Activity) articles.getContext()).isFinishing());
        // A size of 26 means one message was appended to the follow's list, so the new one is at
        // index 25.
        await(() -> storedMessages("f1").size() == 26);
        JsonNode sent = storedMessages("f1").get(25);
        assertEquals("ARTICLE", sent.path("msgType").asText());
        assertTrue(sent.path("msgContent").asText().contains("\"title\":\"高血压患者的日常饮食\""));
    }

    /**
     * Returns the live messages array of the follow whose id matches, or null when none does.
     */
    private JsonNode storedMessages(String followId) {
        for (JsonNode follow : server.data("chat").path("follows")) {
            if (follow.path("id").asText().equals(followId)) return follow.path("messages");
        }
        return null;
    }

    @Test
    public void linkTextOpensItsIntent() {
        Activity activity = open(Activity.class, new Intent());
        TextView textView = new TextView(activity);
        Intent target = new Intent(activity, MDocArticlesActivity.class);
        // Marks characters 2 to 8 of the text as a link to target in the given colour; the asserts
        // expect exactly one IntentSpan there.
        new EmojiTextHelper().setLinkText(activity, textView, "阅读《服务协议》", target, 2, 8, 0xff3399ff);
        IntentSpan[] spans = ((Spanned) textView.getText()).getSpans(0, 8, IntentSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, ((Spanned) textView.getText()).getSpanStart(spans[0]));
        // Clicking the span is expected to start target from the activity.
        spans[0].onClick(textView);
        assertEquals(target, shadowOf(activity).getNextStartedActivity());
    }
}
