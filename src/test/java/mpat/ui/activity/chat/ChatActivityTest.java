/*
 * Robolectric tests of ChatActivity and the screens it opens, run against a StandInServer after
 * StandIn.signIn. Each test opens activities through start, which records the controller so
 * tearDown can destroy it. The tests then drive the chat's key layout, its list and EventBus
 * events. They check the adapter, the local database and the messages the server stored for a
 * follow. storedMessages reads those messages from the server's "chat" data, and open waits until
 * the patient details field is set.
 */
package mpat.ui.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import modulebase.db.DbHolder;
import modulebase.db.msg.MsgStore;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.model.ReplyEvent;
import mpat.db.FollowStore;
import mpat.net.res.chat.FollowMessage;
import mpat.net.res.pat.FollowDocpat;
import mpat.ui.activity.language.DocCommonTalkActivity;
import mpat.ui.activity.pats.details.PatVipActivity;
import mpat.ui.activity.report.HospitaOptionlActivity;
import mpat.ui.activity.report.ReportActivity;
import mpat.net.res.examine.ExamineBillingRes;
import mpat.ui.event.ExamineBillingEvent;
import mpat.ui.event.FollowProductEvent;
import mpat.ui.event.HospitalEvent;
import standin.StandIn;
import com.app.ui.activity.MainActivity;
import mivolia.ui.activity.food.SpecialFoodListActivity;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private StandInServer server;
    private BaseApplication app;
    private HospitalEvent hospitalEvent;
    /**
     * Every controller made by start is kept here, so tearDown destroys each activity before the
     * server stops.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
        app = BaseApplication.instance;
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : opened) controller.destroy();
        server.stop();
        // Sticky events outlive the test, so a FollowProductEvent left by one test would break the
        // null check in another.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller;
    }

    private ChatActivity open(Intent intent) throws Exception {
        final ChatActivity chat = start(ChatActivity.class, intent).get();
        // chatPatRes is read by reflection until it is set, which means the patient details have
        // loaded.
        await(() -> ReflectionHelpers.getField(chat, "chatPatRes") != null);
        return chat;
    }

    private Intent intent(String followId) {
        // The follow id goes in the "arg0" extra; a push uses "push" and "followId" instead, as
        // the second test shows.
        return new Intent(app, ChatActivity.class).putExtra("arg0", followId);
    }

    private JsonNode storedMessages(String followId) {
        for (JsonNode follow : server.data("chat").path("follows")) {
            if (follow.path("id").asText().equals(followId)) return follow.path("messages");
        }
        // null when the server has no follow with that id.
        return null;
    }

    private String title(Activity activity) {
        return ((TextView) activity.findViewById(modulebase.R.id.bar_title_tv)).getText().toString();
    }

    @Test
    public void chatShowsTheNewestPageThenOlderOnPullAndClearsUnread() throws Exception {
        FollowStore.query("f1");
        // The raw insert gives follow f1 an unread count of 2 in TAB_FOLLOW.
        DbHolder.getDaoSession().getDatabase().execSQL("INSERT OR REPLACE INTO TAB_FOLLOW (ID, UNREAD) VALUES ('f1', 2)");
        MsgStore.addCount(5);
        final ChatActivity chat = open(intent("f1"));
        // The server holds 25 messages for f1. The first page is the newest 20, so its top item
        // ends with "(6)".
        assertEquals(20, chat.adapter.getCount());
        assertTrue(chat.adapter.getItem(0).msgContent.endsWith("(6)"));
        assertEquals("王芳", title(chat));
        assertEquals("13900000011", chat.patPhone);
        assertEquals("330102199001011228", chat.patIdcard);
        // Visibility 0 is View.VISIBLE, and the 8 used below is View.GONE.
        assertEquals(0, chat.chatVipTv.getVisibility());
        // With 5 added and 2 unread on f1, opening the chat leaves the consult count at 3 (5 minus
        // 2), and clearUnread then finds nothing left.
        assertEquals(3, MsgStore.getCurrent().getConsultCount());
        assertEquals(0, FollowStore.clearUnread("f1"));

        // Calling the list's onLoading by reflection acts as a pull. It adds the 5 older messages,
        // making 20 plus 5 = 25, and the top item then ends with "(1)".
        ReflectionHelpers.callInstanceMethod(chat.chatLv, "onLoading", ReflectionHelpers.ClassParameter.from(boolean.class, false));
        await(() -> chat.adapter.getCount() == 25);
        assertTrue(chat.adapter.getItem(0).msgContent.endsWith("(1)"));
    }

    @Test
    public void pushOpensAnotherConversationAndUnknownFollowFails() throws Exception {
        ActivityController<ChatActivity> controller = start(ChatActivity.class, intent("f1"));
        final ChatActivity chat = controller.get();
        await(() -> chat.adapter.getCount() == 20);
        // newIntent with push extras on the live activity switches it to f2, whose 3 messages
        // replace the 20.
        controller.newIntent(new Intent(app, ChatActivity.class).putExtra("push", "true").putExtra("followId", "f2"));
        await(() -> chat.adapter.getCount() == 3);
        assertEquals("李先生", title(chat));
        assertEquals(8, chat.chatVipTv.getVisibility());

        // f3 is another doctor's follow.
        controller.newIntent(intent("f3"));
        // The failure shows only as a toast, so the test waits for its text.
        await(() -> "随访不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sendingTextAndArticleReachesTheConversation() throws Exception {
        ChatActivity chat = open(intent("f1"));
        EditText et = (EditText) ((android.view.ViewGroup) chat.chatKeyLayout.getChildAt(0)).getChildAt(1);
        // Pressing send with an empty field adds nothing.
        chat.chatKeyLayout.findViewById(android.R.id.button1).performClick();
        assertEquals(20, chat.adapter.getCount());

        et.setText("请两周后复查血压");
        chat.chatKeyLayout.findViewById(android.R.id.button1).performClick();
        // The typed message joins the list at once. The server's f1 list grows from 25 to 26, with
        // the new message at index 25.
        assertEquals(21, chat.adapter.getCount());
        await(() -> storedMessages("f1").size() == 26);
        assertEquals("请两周后复查血压", storedMessages("f1").get(25).path("msgContent").asText());

        ReplyEvent reply = new ReplyEvent();
        reply.setClsName("ChatActivity");
        reply.type = 1;
        reply.data = Collections.singletonMap("title", "高血压的日常管理");
        // A ReplyEvent for ChatActivity with type 1 is sent as an ARTICLE message whose content
        // holds the title.
        EventBus.getDefault().post(reply);
        await(() -> storedMessages("f1").size() == 27);
        assertEquals("ARTICLE", storedMessages("f1").get(26).path("msgType").asText());
        assertTrue(storedMessages("f1").get(26).path("msgContent").asText().contains("高血压的日常管理"));
    }

    @Test
    public void pictureIsUploadedThenSent() throws Exception {
        ChatActivity chat = open(intent("f1"));
        // button2 shows the items found below by integer tag; tag 1 asks for a picture through
        // startActivityForResult.
        chat.chatKeyLayout.findViewById(android.R.id.button2).performClick();
        chat.chatKeyLayout.findViewWithTag(1).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File image = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8 by 8 PNG written to the cache directory is handed back as the picked file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(21, chat.adapter.getCount());
        await(() -> storedMessages("f1").size() == 26);
        String url = storedMessages("f1").get(25).path("msgContent").asText();
        assertEquals("IMAGE", storedMessages("f1").get(25).path("msgType").asText());
        // The key is the URL without its base URL, except that the base URL's last character is
        // kept; the server's files map is keyed this way.
        assertTrue(server.files.containsKey(url.substring(server.baseUrl().length() - 1)));
        // Local item 20 holds the uploaded URL, the same content the server stored.
        assertEquals(url, chat.adapter.getItem(20).msgContent);
    }

    @Test
    public void vipAndExamineEventsUpdateTheChat() throws Exception {
        ChatActivity chat = open(intent("f1"));
        FollowDocpat follow = new FollowDocpat();
        follow.id = "f1";
        follow.vipStatus = true;
        // With f1 saved as VIP, an ExamineBillingEvent of type 2 leaves chatVipTv GONE.
        FollowStore.save(null, null, follow);
        ExamineBillingEvent event = new ExamineBillingEvent();
        event.setClsName("ChatActivity");
        event.type = 2;
        EventBus.getDefault().post(event);
        assertEquals(8, chat.chatVipTv.getVisibility());

        event.type = 4;
        event.examineBilling = new ExamineBillingRes();
        event.examineBilling.inspectionItemName = "血常规";
        // Type 4 with a billing item appends an examine message at index 20.
        EventBus.getDefault().post(event);
        assertEquals(21, chat.adapter.getCount());
        assertEquals("血常规", chat.adapter.getItem(20).chatExamine.inspectionItemName);
    }

    @Test
    public void productMenuPostsThePatientAndOpensTheCatalogue() throws Exception {
        ChatActivity chat = open(intent("f1"));
        chat.chatKeyLayout.findViewById(android.R.id.button2).performClick();
        // Tag 11 posts a sticky FollowProductEvent carrying the patient, the age 36 and the
        // follow, and starts SpecialFoodListActivity with "MEDICAL_INSTRUMENT".
        chat.chatKeyLayout.findViewWithTag(11).performClick();
        FollowProductEvent event = EventBus.getDefault().getStickyEvent(FollowProductEvent.class);
        assertTrue(event.toCompareTag("ProductListActivity"));
        assertEquals("c1", event.commpatId);
        assertEquals("王芳", event.commpatName);
        assertEquals(Integer.valueOf(36), event.commpatAge);
        assertEquals("1", event.type);
        assertEquals("f1", event.followId);
        assertEquals("FOLLOW", event.bizType);
        Intent catalogue = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialFoodListActivity.class.getName(), catalogue.getComponent().getClassName());
        assertEquals("MEDICAL_INSTRUMENT", catalogue.getStringExtra("arg0"));
    }

    @Test
    public void productMenuWithoutThePatientDetailsOpensNothing() throws Exception {
        // The patient-info call fails, so chatPatRes never fills and open's wait would not end;
        // the test waits for the first page instead.
        server.on("smarthos.follow.pat.info", call -> {
            throw new StandInServer.Fail("-1", "患者不存在");
        });
        ChatActivity chat = start(ChatActivity.class, intent("f1")).get();
        await(() -> chat.adapter.getCount() == 20);
        chat.chatKeyLayout.findViewById(android.R.id.button2).performClick();
        chat.chatKeyLayout.findViewWithTag(10).performClick();
        assertNull(EventBus.getDefault().getStickyEvent(FollowProductEvent.class));
        // Without patient details, tag 10 posts no event and starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leavingSavesTheConversationAndGoesToMain() throws Exception {
        ChatActivity chat = open(intent("f1"));
        chat.chatKeyLayout.findViewById(android.R.id.button2).performClick();
        chat.onBackPressed();
        // The first back press, with the button2 items shown, does not finish the activity; the
        // second finishes it and starts MainActivity.
        assertTrue(!chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The MESSAGES column saved for f1 holds the newest message, marked "(25)".
        Cursor cursor = DbHolder.getDaoSession().getDatabase().rawQuery("SELECT MESSAGES FROM TAB_FOLLOW WHERE ID = 'f1'", null);
        cursor.moveToFirst();
        assertTrue(cursor.getString(0).contains("(25)"));
        cursor.close();
    }

    @Test
    public void phraseGoesBackToTheKeyboard() throws Exception {
        ChatActivity chat = open(intent("f1"));
        chat.chatKeyLayout.findViewById(android.R.id.button2).performClick();
        chat.chatKeyLayout.findViewWithTag(4).performClick();
        assertEquals(DocCommonTalkActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // Robolectric does not launch started activities, so the phrase screen is built here. Its
        // list loads 3 phrases, and picking position 1 fills the chat's text field and finishes
        // the phrase screen.
        final DocCommonTalkActivity talk = start(DocCommonTalkActivity.class, null).get();
        final ListView lv = talk.findViewById(mpat.R.id.router_lv);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        lv.performItemClick(null, 1, 1);
        EditText et = (EditText) ((android.view.ViewGroup) chat.chatKeyLayout.getChildAt(0)).getChildAt(1);
        assertEquals("请上传最近的检查报告", et.getText().toString());
        assertTrue(talk.isFinishing());
    }

    @Subscribe
    public void onBack(HospitalEvent event) {
        hospitalEvent = event;
    }

    @Test
    public void hospitalPickedGoesBackAsEvent() throws Exception {
        // The test class is registered only in this test, so its subscriber method receives the
        // HospitalEvent from clicking position 2.
        EventBus.getDefault().register(this);
        HospitaOptionlActivity hos = start(HospitaOptionlActivity.class, null).get();
        final ListView lv = hos.findViewById(mpat.R.id.router_lv);
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        lv.performItemClick(null, 2, 2);
        // hospitalEvent is still set after unregistering, because the click has already delivered
        // the event.
        EventBus.getDefault().unregister(this);
        assertEquals("市中医院", hospitalEvent.hospital.yymc);
    }

    @Test
    public void patientScreensShowWhatTheirCallersPass() throws Exception {
        FollowDocpat follow = new FollowDocpat();
        follow.vipStatus = true;
        Intent vip = new Intent(app, PatVipActivity.class).putExtra("bean", follow).putExtra("arg0", "王芳");
        Activity screen = Robolectric.buildActivity(PatVipActivity.class, vip).setup().get();
        String text = ((TextView) screen.findViewById(mpat.R.id.mpat_text_tv)).getText().toString();
        // PatVipActivity shows the name from "arg0" together with the opened-VIP text for
        // vipStatus true.
        assertTrue(text.contains("王芳") && text.contains("已开通"));

        Intent report = new Intent(app, ReportActivity.class).putExtra("arg0", "王芳").putExtra("arg2", "330102199001011228");
        screen = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        // ReportActivity shows the id number passed in "arg2".
        assertTrue(((TextView) screen.findViewById(mpat.R.id.mpat_text_tv)).getText().toString().contains("330102199001011228"));
    }
}
