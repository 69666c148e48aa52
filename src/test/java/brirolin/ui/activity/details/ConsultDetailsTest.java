/*
 * Drives the consult detail screens under Robolectric against the StandIn server. It checks both
 * what the screens show and what the server's consult data holds afterwards. Screens are opened
 * through open, which records their controllers for tearDown and waits for the conversation to
 * load. The info and messages helpers read a consult's nodes straight from server.data("consult").
 * The test listens on the default EventBus and keeps the last ConsultEvent addressed to a consult
 * pager, so it can check the type and reply count the detail screens send to the lists.
 */
package brirolin.ui.activity.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.list.library.view.refresh.head.RefreshCustomList;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import brirolin.R;
import brirolin.net.res.consult.ConsultReplyRes;
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.adapter.ConsultDetailsAdapter;
import brirolin.ui.event.ConsultEvent;

import mivolia.ui.event.ProductEvent;

import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.model.PhraseItem;
import modulebase.ui.model.ReplyEvent;

import modulebase.ui.activity.BaseApplication;
import com.nurse.ui.activity.service.MyServiceActivity;
import dranodor.ui.activity.article.MDocArticlesOptionActivity;
import mivolia.ui.activity.exa.ExaminationTypeActivity;
import mivolia.ui.activity.food.SpecialFoodListActivity;
import mivolia.ui.activity.prescribe.drug.DrugTypeActivity;
import mpat.ui.activity.language.DocCommonTalkActivity;
import mvideo.ui.activity.video.MRoomVideo5Activity;
import standin.StandIn;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;

@RunWith(RobolectricTestRunner.class)
public class ConsultDetailsTest {
    private StandInServer server;
    /**
     * Stays null until a detail screen posts an event for a pager. A wait that includes listEvent
     * != null therefore also proves the event arrived.
     */
    private ConsultEvent listEvent;
    /** Screens opened, closed after the test: they leave the EventBus. */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.signIn(server, 0);
        // Registration comes before any screen opens; onEvent sees only events posted while the
        // test is registered.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Controllers are closed in lifecycle order, pause then stop then destroy, before the test
        // unregisters itself and stops the server.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(ConsultEvent event) {
        // Events for other screens are ignored, so listEvent holds only what the two lists would
        // receive.
        if (event.toCompareTag("MDocConsultPagerActivtity") || event.toCompareTag("MDocOnlineConsultPagerActivtity")) listEvent = event;
    }

    /**
     * Returns the consultInfo node inside the server's data, so a put on it changes what the
     * server answers next. It returns null when no consult has that id.
     */
    private ObjectNode info(String id) {
        for (JsonNode c : server.data("consult").get("consults")) {
            if (c.get("consultInfo").path("id").asText().equals(id)) return (ObjectNode) c.get("consultInfo");
        }
        return null;
    }

    /**
     * Like info but returns the messages array. Its size is the number of stored replies, which
     * the waits below compare against.
     */
    private ArrayNode messages(String id) {
        for (JsonNode c : server.data("consult").get("consults")) {
            if (c.get("consultInfo").path("id").asText().equals(id)) return (ArrayNode) c.get("messages");
        }
        return null;
    }

    private <T extends Activity> T open(Class<T> cls, String id) throws Exception {
        // setup() takes the screen through create, start and resume with the consult id in arg0.
        ActivityController<T> controller = Robolectric.buildActivity(cls, new Intent().putExtra("arg0", id)).setup();
        opened.add(controller);
        final T activity = controller.get();
        // Screens without an lv view, such as the video details, return at once and their tests
        // wait on their own fields. The others return only once the conversation has at least one
        // row.
        await(() -> activity.findViewById(R.id.lv) == null || adapter(activity).getCount() > 0);
        return activity;
    }

    private ConsultDetailsAdapter adapter(Activity activity) {
        // lv wraps its adapter in a HeaderViewListAdapter because of header views. Unwrapping
        // gives positions that do not count headers, so getItem(0) is the first message.
        return (ConsultDetailsAdapter) ((HeaderViewListAdapter) ((AbsListView) activity.findViewById(R.id.lv)).getAdapter()).getWrappedAdapter();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void menu(Activity activity, int type) {
        // Menu entries are found by a tag equal to the boxed type number. The tests use 1 for
        // picture, 2 for audio, 3 for article, 4 for phrases, 5 for report, 7 for service, 8 for
        // prescription, 9 for examination, 10 for product and 11 for instrument.
        activity.findViewById(R.id.chat_key_board_layout).findViewWithTag(type).performClick();
    }

    /** Types in the keyboard's field and sends. */
    private void send(Activity activity, String text) {
        // The keyboard layout's first child is the input row, and that row's second child is the
        // text field. The send button is looked up as android.R.id.button1 in the whole screen.
        ViewGroup input = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.chat_key_board_layout)).getChildAt(0);
        ((EditText) input.getChildAt(1)).setText(text);
        activity.findViewById(android.R.id.button1).performClick();
    }

    private View popupView(int id) {
        // This is the latest popup shown in the application, so call it right after the click that
        // opens the popup wanted.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    private void clickRow(RecyclerView rv, int position) {
        // As in ConsultListsTest, the list needs measuring and layout before it has child rows;
        // position counts those laid-out children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(position).performClick();
    }

    @Test
    public void ownConsultShowsItsHeaderAndConversationThenTextReplyAndRecall() throws Exception {
        final MDocConsultDetailsActivity activity = open(MDocConsultDetailsActivity.class, "c2");
        // c2 is a consult the doctor is handling. Its header joins name, gender and age with four
        // spaces, the keyboard shows, and two messages are loaded.
        assertEquals("钱二    女    32", text(activity, R.id.pat_name_tv));
        assertEquals("咨询内容2：最近身体不适，请医生看看。", text(activity, R.id.consult_text_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chat_key_board_layout).getVisibility());
        assertEquals(2, adapter(activity).getCount());

        send(activity, "请多喝水");
        // The wait needs both the stored third message and the list event. The event's replyCount
        // is the string "3", matching the server's replyCount of 3.
        await(() -> messages("c2").size() == 3 && listEvent != null);
        assertEquals("请多喝水", messages("c2").get(2).path("consultMessage").path("replyContent").asText());
        assertEquals(3, info("c2").path("replyCount").asInt());
        assertEquals("3", listEvent.replyCount);

        // a long press on the reply just sent takes it back
        final ConsultReplyRes sent = adapter(activity).getItem(2);
        // The row at position 2 must carry the id the server stored for the new reply. The
        // long-press recall then removes it from both the server and the adapter.
        assertEquals(messages("c2").get(2).path("consultMessage").path("id").asText(), sent.consultMessage.id);
        adapter(activity).getView(2, null, (AbsListView) activity.findViewById(R.id.lv)).performLongClick();
        await(() -> messages("c2").size() == 2 && adapter(activity).getCount() == 2);
    }

    @Test
    public void pushOpensAnotherConsultOnTheOpenScreen() throws Exception {
        ActivityController<MDocConsultDetailsActivity> controller = Robolectric.buildActivity(MDocConsultDetailsActivity.class,
                new Intent().putExtra("arg0", "c2")).setup();
        opened.add(controller);
        final MDocConsultDetailsActivity activity = controller.get();
        await(() -> "钱二    女    32".equals(text(activity, R.id.pat_name_tv)));
        // newIntent with push "true" and consultId c3 reuses the open screen instead of starting a
        // new one. The header and conversation switch to c3, and the application's
        // currentConsultId follows.
        controller.newIntent(new Intent().putExtra("push", "true").putExtra("consultId", "c3"));
        await(() -> "孙三    男    60".equals(text(activity, R.id.pat_name_tv)) && adapter(activity).getCount() == 2);
        assertEquals("c3", ((BaseApplication) activity.getApplication()).currentConsultId);
    }

    @Test
    public void acceptGrabAndEndChangeTheConsultOnTheServer() throws Exception {
        final MDocConsultDetailsActivity asked = open(MDocConsultDetailsActivity.class, "c1");
        // c1 still waits for an answer, so consult_start_ll is shown instead of the keyboard.
        assertEquals(View.VISIBLE, asked.findViewById(R.id.consult_start_ll).getVisibility());
        asked.findViewById(R.id.consult_me_answer_tv).performClick();
        // Accepting sets consultStatus to "3" and handlerId to "d1" on the server and shows the
        // keyboard. The lists get type 4.
        await(() -> "3".equals(info("c1").path("consultStatus").asText())
                && asked.findViewById(R.id.chat_key_board_layout).getVisibility() == View.VISIBLE);
        assertEquals("d1", info("c1").path("handlerId").asText());
        assertEquals(4, listEvent.type);

        // the end asks first: confirm ends it
        asked.findViewById(modulebase.R.id.bar_option_tv).performClick();
        // The end button on the bar only opens a dialog. Nothing changes on the server until the
        // dialog's confirm button sets consultStatus to "4".
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        await(() -> "4".equals(info("c1").path("consultStatus").asText()));

        // a department's consult is grabbed, unless another doctor was first
        final MDocConsultDetailsActivity dept = open(MDocConsultDetailsActivity.class, "c6");
        // c6 belongs to the department, so it shows the department answer button, and grabbing it
        // sets status "3".
        assertEquals(View.VISIBLE, dept.findViewById(R.id.consult_dept_answer_tv).getVisibility());
        dept.findViewById(R.id.consult_dept_answer_tv).performClick();
        await(() -> "3".equals(info("c6").path("consultStatus").asText()));
        final MDocConsultDetailsActivity late = open(MDocConsultDetailsActivity.class, "c5");
        // handlerId is changed after c5's screen has loaded. The grab then fails on the server,
        // the toast says another doctor answered, and c5 stays at status "1".
        info("c5").put("handlerId", "d3");
        late.findViewById(R.id.consult_dept_answer_tv).performClick();
        await(() -> "该咨询已被其他医生回答".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", info("c5").path("consultStatus").asText());

        // answered by another doctor: nothing to do here but read
        MDocConsultDetailsActivity others = open(MDocConsultDetailsActivity.class, "c9");
        // c9 is handled by another doctor, so the finish text says so and no keyboard is offered.
        assertEquals("该咨询已被其他医生回答", text(others, R.id.consult_finfish_tv));
        assertEquals(View.GONE, others.findViewById(R.id.chat_key_board_layout).getVisibility());
    }

    @Test
    public void illnessTagIsEditedAndTheConsultChosenOrNoLonger() throws Exception {
        MDocConsultDetailsActivity activity = open(MDocConsultDetailsActivity.class, "c3");
        activity.findViewById(R.id.pat_ill_ll).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MDocConsultEditTagActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets arg0 "1" and the consult id in arg1. The choice flow below reuses
        // this intent with arg0 "3".
        assertEquals("1", edit.getStringExtra("arg0"));
        assertEquals("c3", edit.getStringExtra("arg1"));

        MDocConsultEditTagActivity tag = Robolectric.buildActivity(MDocConsultEditTagActivity.class, edit).setup().get();
        EditText tagEt = (EditText) tag.findViewById(R.id.tag_et);
        // A blank name gets the toast 请输入疾病名称 (please enter the illness name). "高血压" is then
        // stored as illnessName, shown on the details screen that is still open, and announced
        // with type 1.
        tagEt.setText(" ");
        tag.findViewById(modulebase.R.id.bar_option_tv).performClick();
        await(() -> "请输入疾病名称".equals(ShadowToast.getTextOfLatestToast()));
        tagEt.setText("高血压");
        tag.findViewById(modulebase.R.id.bar_option_tv).performClick();
        await(() -> "高血压".equals(text(activity, R.id.pat_ill_tv)));
        assertEquals("高血压", info("c3").path("illnessName").asText());
        assertEquals(1, listEvent.type);

        // set as a choice (the finished consult's option), then the choice is cancelled
        Intent choice = new Intent(edit).putExtra("arg0", "3");
        tag = Robolectric.buildActivity(MDocConsultEditTagActivity.class, choice).setup().get();
        ((EditText) tag.findViewById(R.id.tag_et)).setText("高血压");
        tag.findViewById(modulebase.R.id.bar_option_tv).performClick();
        // Saving as a choice sets isChoice, and the details bar option then reads 精选.
        // asBoolean(true) counts a missing isChoice as still set, so the final wait ends only on
        // an explicit false, together with list type 3.
        await(() -> info("c3").path("isChoice").asBoolean());
        await(() -> "精选".equals(text(activity, modulebase.R.id.bar_option_tv)));
        activity.findViewById(modulebase.R.id.bar_option_tv).performClick();
        popupView(R.id.choice_cancel_tv).performClick();
        await(() -> !info("c3").path("isChoice").asBoolean(true) && listEvent.type == 3);
    }

    @Test
    public void patientIsGivenMoreRepliesByRowOrTypedNumber() throws Exception {
        // With patReplyRemainNumber at 0, the limit button opens a popup that has a row list and a
        // write entry; the write entry opens a count dialog.
        info("c2").put("patReplyRemainNumber", 0);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // nothing has focus, as on a phone
        MDocConsultDetailsActivity activity = open(MDocConsultDetailsActivity.class, "c2");
        activity.findViewById(R.id.pic_txt_limit_tv).performClick();
        popupView(R.id.write_ll).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        // An empty count and "0" are each refused with their own toast: 请输入数量 (enter a number) and
        // 赠送次数须大于0 (the gift must be more than 0).
        price.findViewById(R.id.price_confirm_tv).performClick();
        await(() -> "请输入数量".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) price.findViewById(R.id.price_et)).setText("0");
        price.findViewById(R.id.price_confirm_tv).performClick();
        await(() -> "赠送次数须大于0".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.pic_txt_limit_tv).performClick();
        // The test expects row 1 of the popup's list to leave 3 remaining replies on the server,
        // up from 0.
        clickRow((RecyclerView) popupView(R.id.rv), 1);
        await(() -> info("c2").path("patReplyRemainNumber").asInt() == 3);
    }

    @Test
    public void moreMenuOpensTheOtherAreasScreensAfterTheirChecks() throws Exception {
        MDocConsultDetailsActivity finished = open(MDocConsultDetailsActivity.class, "c3");
        // c3 is finished, so the prescription (8) and product (10) entries stop with a toast and
        // start no screen.
        menu(finished, 8);
        await(() -> "本次咨询已结束，无法再次为患者开处方".equals(ShadowToast.getTextOfLatestToast()));
        menu(finished, 10);
        await(() -> "本次咨询已结束，无法再次为患者开产品".equals(ShadowToast.getTextOfLatestToast()));

        MDocConsultDetailsActivity open = open(MDocConsultDetailsActivity.class, "c2");
        menu(open, 8);
        // c2 is open, but the doctor lacks prescribing rights before accepting, and c2 has no
        // report, so entry 5 only toasts.
        await(() -> "对不起，您没有开方权限".equals(ShadowToast.getTextOfLatestToast()));
        menu(open, 5);
        await(() -> "该患者没有要查的报告单".equals(ShadowToast.getTextOfLatestToast()));
        menu(open, 11);
        Intent next = shadowOf(open).getNextStartedActivity();
        assertEquals(SpecialFoodListActivity.class.getName(), next.getComponent().getClassName());
        // Entry 11 passes MEDICAL_INSTRUMENT as arg0 and leaves a sticky ProductEvent naming c2
        // and CONSULT_PIC for the product screens.
        assertEquals("MEDICAL_INSTRUMENT", next.getStringExtra("arg0"));
        ProductEvent product = EventBus.getDefault().getStickyEvent(ProductEvent.class);
        assertEquals("c2", product.bizId);
        assertEquals("CONSULT_PIC", product.bizType);
        menu(open, 9);
        assertEquals(ExaminationTypeActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        menu(open, 7);
        next = shadowOf(open).getNextStartedActivity();
        assertEquals(MyServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2", next.getStringExtra("arg0"));
        menu(open, 3);
        next = shadowOf(open).getNextStartedActivity();
        assertEquals(MDocArticlesOptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("arg0"));
        menu(open, 4);
        assertEquals(DocCommonTalkActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        // This posts a PhraseItem addressed the same way DocCommonTalkActivity addresses one. Its
        // title lands in the input field, the same path a tapped phrase takes.
        PhraseItem phrase = new PhraseItem();
        phrase.setClsName("ChatActivity", "MDocConsultDetailsActivity");
        phrase.title = "请按时服药";
        EventBus.getDefault().post(phrase);
        ViewGroup input = (ViewGroup) ((ViewGroup) open.findViewById(R.id.chat_key_board_layout)).getChildAt(0);
        assertEquals("请按时服药", ((EditText) input.getChildAt(1)).getText().toString());

        // accepted here, the doctor's authority comes with the consult: the prescription opens
        MDocConsultDetailsActivity accepted = open(MDocConsultDetailsActivity.class, "c1");
        accepted.findViewById(R.id.consult_me_answer_tv).performClick();
        await(() -> accepted.findViewById(R.id.chat_key_board_layout).getVisibility() == View.VISIBLE);
        menu(accepted, 8);
        next = shadowOf(accepted).getNextStartedActivity();
        // After accepting, entry 8 opens DrugTypeActivity with a PreSubmitBean naming c1 and its
        // patient 赵一.
        assertEquals(DrugTypeActivity.class.getName(), next.getComponent().getClassName());
        PreSubmitBean bean = (PreSubmitBean) next.getSerializableExtra("bean");
        assertEquals("c1", bean.bizId);
        assertEquals("赵一", bean.compatName);
    }

    @Test
    public void historyPagesBackwardsThenPictureAndAudioAreUploadedThenSent() throws Exception {
        for (int i = 0; i < 24; i++) {
            // Each insert goes at index 0, so old23 ends first and old0 just before c13's own
            // messages, 26 in all. The first load shows 20; the backward page adds the remaining
            // 6, and old23 becomes row 0.
            ObjectNode msg = messages("c13").insertObject(0).putObject("consultMessage");
            msg.put("id", "old" + i).put("replierType", "PAT").put("replyContentType", "TEXT").put("replyContent", "旧消息" + i);
        }
        final MDocContinuedConsultDetailsActivity activity = open(MDocContinuedConsultDetailsActivity.class, "c13");
        assertEquals(20, adapter(activity).getCount());
        RefreshCustomList lv = (RefreshCustomList) activity.findViewById(R.id.lv);
        assertEquals(0, lv.getHeaderViewsCount()); // the consult's details head only its first message
        // A touch scroll followed by onScroll with the first visible row at 0 starts the backward
        // load of older messages.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        lv.onScroll(lv, 0, 5, 20);
        await(() -> adapter(activity).getCount() == 26);
        // The details header is added once the first message is among the loaded rows.
        assertEquals(1, lv.getHeaderViewsCount());
        assertEquals("旧消息23", adapter(activity).getItem(0).consultMessage.replyContent);

        menu(activity, 1);
        // The picker is started for a result. The answer's Uri points at an 8x8 PNG written to the
        // cache, which is uploaded and then sent as message 27.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File image = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        await(() -> messages("c13").size() == 27);
        String url = messages("c13").get(26).path("consultMessage").path("replyContent").asText();
        // substring(length - 1) keeps the base URL's last character. With a base ending in "/",
        // this gives "/files/…", the key server.files is checked for.
        assertTrue(server.files.containsKey(url.substring(server.baseUrl().length() - 1)));
        assertEquals(url, adapter(activity).getItem(26).consultMessage.replyContent);

        // audio: the first tap records, the second sends the recording once uploaded
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        menu(activity, 2);
        // The first tap on entry 2 makes a cache file whose name starts with consult_audio. The
        // test writes 3 bytes into it, and the second tap sends an AUDIO message with duration
        // "1".
        File[] audio = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("consult_audio"));
        try (FileOutputStream out = new FileOutputStream(audio[0])) {
            out.write(new byte[]{1, 2, 3});
        }
        menu(activity, 2);
        await(() -> messages("c13").size() == 28);
        JsonNode sent = messages("c13").get(27).path("consultMessage");
        assertEquals("AUDIO", sent.path("replyContentType").asText());
        assertEquals("1", sent.path("duration").asText());

        // an article picked, addressed as MDocArticlesOptionActivity does: sent as its JSON, shown by its title
        ReplyEvent article = new ReplyEvent();
        article.setClsName("ChatActivity", "MDocConsultDetailsActivity");
        // The article is a map with only a title. It is stored as ARTICLE content containing that
        // title, and row 28, drawn directly through the adapter, shows the [文章] prefix.
        article.type = 3;
        article.data = java.util.Collections.singletonMap("title", "高血压的日常管理");
        EventBus.getDefault().post(article);
        StandIn.await(() -> messages("c13").size() == 29);
        assertEquals("ARTICLE", messages("c13").get(28).path("consultMessage").path("replyContentType").asText());
        assertTrue(messages("c13").get(28).path("consultMessage").path("replyContent").asText().contains("高血压的日常管理"));
        View row = adapter(activity).getView(28, null, lv);
        assertEquals("[文章] 高血压的日常管理", ((TextView) row.findViewById(R.id.reply_content_tv)).getText().toString());

        // the keyboard opening shows the last message
        lv.setSelection(0);
        ViewGroup input = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.chat_key_board_layout)).getChildAt(0);
        // The list is moved to the top first. Clearing and then requesting focus fires a focus
        // change even if the field already had focus, so the selection has to move to the last
        // row.
        input.getChildAt(1).clearFocus();
        input.getChildAt(1).requestFocus();
        assertEquals(lv.getCount() - 1, lv.getSelectedItemPosition());
    }

    @Test
    public void videoConsultTimeIsSetThenTheRoomOpensAndItCompletesOrIsCancelled() throws Exception {
        MDocVideoConsultDetailsActivity video = open(MDocVideoConsultDetailsActivity.class, "c17");
        await(() -> !text(video, R.id.pat_name_tv).isEmpty()); // its details are in
        assertEquals(View.GONE, video.findViewById(R.id.video_room_tv).getVisibility());
        EditText time = (EditText) video.findViewById(R.id.video_time_et);
        video.findViewById(R.id.video_time_set_tv).performClick();
        // An empty time and "明天上午" (tomorrow morning) are each refused with a toast. The refusal
        // leaves the details on screen instead of a loading view.
        await(() -> "请输入视频时间".equals(ShadowToast.getTextOfLatestToast()));
        time.setText("明天上午");
        video.findViewById(R.id.video_time_set_tv).performClick();
        await(() -> "时间格式应为 yyyy-MM-dd HH:mm".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(video.findViewById(modulebase.R.id.loading_tv).isShown()); // the details stay
        time.setText("2026-12-20 10:00");
        video.findViewById(R.id.video_time_set_tv).performClick();
        // A valid time sets status "3", shows the room button, and is shown back with seconds
        // added, as in "2026-12-20 10:00:00".
        await(() -> video.findViewById(R.id.video_room_tv).getVisibility() == View.VISIBLE);
        assertEquals("3", info("c17").path("consultStatus").asText());
        assertEquals("2026-12-20 10:00:00", text(video, R.id.consult_time_tv));

        video.findViewById(R.id.video_room_tv).performClick();
        // The room button starts MRoomVideo5Activity, and the complete button sets status "4" on
        // the server.
        assertEquals(MRoomVideo5Activity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        video.findViewById(R.id.video_complete_tv).performClick();
        await(() -> "4".equals(info("c17").path("consultStatus").asText()));

        MDocVideoConsultDetailsActivity other = open(MDocVideoConsultDetailsActivity.class, "c18");
        // Cancelling c18 asks first; only the dialog's confirm sets status "-1".
        other.findViewById(R.id.video_cancel_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(modulebase.R.id.dialog_confirm_tv).performClick();
        await(() -> "-1".equals(info("c18").path("consultStatus").asText()));
    }

    @Test
    public void refusalTakesAReasonFromTheDictionary() throws Exception {
        final MDocConsultDetailsActivity activity = open(MDocConsultDetailsActivity.class, "c11");
        activity.findViewById(R.id.consult_me_refuse_tv).performClick();
        final RecyclerView reasons = (RecyclerView) popupView(R.id.rv);
        // The reasons are filled after the popup opens, so the test waits for more than one row
        // before clicking row 1.
        await(() -> reasons.getAdapter().getItemCount() > 1);
        clickRow(reasons, 1);
        await(() -> activity.findViewById(R.id.consult_cancel_tv).getVisibility() == View.VISIBLE);
        ObjectNode c11 = info("c11");
        assertEquals("-1", c11.path("consultStatus").asText());
        // The stored refuseReason is the clicked row's text. The same text is also saved as c11's
        // second message, and the lists get type 8.
        assertEquals(((TextView) reasons.getChildAt(1)).getText().toString(), c11.path("refuseReason").asText());
        assertEquals(8, listEvent.type);
        assertEquals(c11.path("refuseReason").asText(), messages("c11").get(1).path("consultMessage").path("replyContent").asText());
    }
}
