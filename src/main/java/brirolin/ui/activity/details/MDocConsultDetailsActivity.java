package brirolin.ui.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.utile.string.ColorSpanUtils;
import com.library.baseui.utile.number.IntParser;
import com.library.baseui.utile.time.DateUtils;
import com.library.baseui.view.text.DrawableHelper;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.base.json.JsonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brirolin.R;
import mpat.net.res.pat.Pat;
import mpat.net.res.record.ConsultInfo;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultReplyRes;
import brirolin.net.res.consult.ConsultsRes;
import brirolin.net.res.consult.RegistrationDataRes;
import brirolin.ui.action.ConsultDetailsBaseActivity;
import brirolin.ui.activity.MDocConsultEditTagActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.MDocOnlineConsultPagerActivtity;
import brirolin.ui.adapter.ConsultDetailsAdapter;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.win.dialog.PriceDialog;
import brirolin.ui.win.popup.ChoicenessPopup;
import brirolin.ui.win.popup.ReplyLimitPopWin;

import mivolia.ui.event.ProductEvent;

import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.model.CompareTagEvent;
import modulebase.ui.model.ExaminationEvent;
import modulebase.ui.model.PhraseItem;
import modulebase.ui.model.ReplyEvent;
import modulebase.ui.model.TextItem;
import modulebase.ui.bean.clinic.PreSubmitBean;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.LogUtil;
import modulebase.utile.other.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocConsultDetailsActivity extends ConsultDetailsBaseActivity implements AbsListView.OnScrollListener, PriceDialog.PriceDialogCallback, ReplyLimitPopWin.ReplyLimitCallback {

    private RefreshCustomList listView;
    private View consultDetailsView;
    /**
     * Filled by setConsultData. The menu, option, click and business handlers read it without a
     * null check, so they expect the details request to have completed.
     */
    private ConsultInfo consult;


    /**
     * The reply-limit text picTxtLimitTv is the only one of these whose click listener changes at
     * runtime; showlimitTv sets it only when the patient has zero replies left.
     */
    private TextView patIllTv, consultTextTv, patInfoTv, patHistoryTv, LastResponseTimeTv, docResponseNameIv, picTxtLimitTv,
            consultDeptAnswerTv, consultMeAnswerTv, consultMeRefuseTv,consultCancelTv,consultFinfishTv;
    private TextView checkDetailTv;
    private ImagesLayout consultImsgeTv, consultImsgeJydIl, consultImsgeStIl, consultImsgeLsIl;
    private ImageView docResponseHeadIv;
    private PriceDialog setPriceDialog;

    private String typeStart;

    private Pat userPat;
    private ConsultDetailsAdapter adapter;

    private ChoicenessPopup choicenessPopup;
    private HintDialog dialogHint;

    private CardView cnsultTipsNewsCv;
    private TextView cnsultTipsNewsTv;
    private LinearLayout consultStartLl;
    /**
     * doc is the signed-in doctor taken from the application, and acceptDoc is the userDocVo of
     * the loaded consult. They are compared to detect a consult accepted by someone else and to
     * allow granting replies only to the accepting doctor.
     */
    private Doc doc, acceptDoc;


    /**
     * Comes from the details response or from the accept results in businessSucceed. It is passed
     * to the adapter and to the examination event built in onOther.
     */
    private String followDocpatId;
    private RegistrationDataRes medicalInfo;
    /**
     * Chooses what option() does: 1 opens the finish dialog (status 3), 2 opens tag editing (ended
     * consult), 3 shows the choiceness popup (chosen consult) and 4 refuses. setOperationShow sets
     * 1 to 3, and the refuse button sets 4 just before calling option().
     */
    private int optionType;
    private ReplyLimitPopWin replyLimitPopWin;
    /**
     * Starts from the "arg0" extra. A non-empty, different "consultId" extra replaces it in
     * onNewIntent, and onDestroy clears it to an empty string.
     */
    private String consultId;
    private boolean isConsultDoc;
    /**
     * True while the header row is scrolled into view. The check-detail button uses it to decide
     * between jumping to the top and opening the report screen.
     */
    private boolean isConsultDetailShow = false;
    private ChatKeyboardLayout chatKeyBoardLayout;

    /**
     * Stays -1 until the finish dialog is shown, so onDialogBack ignores button presses from any
     * other use of the dialog.
     */
    private int dialogTypes = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_consult_details_layout, true);
        // Registered before any request is made, so events posted while the first details load are
        // still delivered. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setBarBack();
        initsView();
        initManager();
        // onNewIntent below may replace this value with the "consultId" extra. Routing the first
        // launch through onNewIntent gives launches and relaunches the same path.
        consultId = getStringExtra("arg0");
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        String ids = getStringExtra("consultId");
        String isnor = getStringExtra("arg0");
        typeStart = getStringExtra("arg1");
        // An "arg0" of "norest" returns before any request, so the screen keeps its current
        // consult and content.
        if ("norest".equals(isnor)) {
            return;
        }
        // Only a non-empty id that differs from the current one clears the bar texts and the reply
        // list. Example: if "A" is open and the intent carries "B", the list is emptied and B
        // loads; if it carries "A" or nothing, the list stays while the details reload.
        if (!TextUtils.isEmpty(ids) && !ids.equals(consultId)) {
            consultId = ids;
            setBarTvText(1, "");
            setBarTvText(2, "");
            adapter.setData(new ArrayList<>());
        }

        LogUtil.log("------", consultId + "");
        // Stores the open consult id on the application object, and doRequestDetails then reloads
        // it.
        application.currentConsultId = consultId;
        doRequestDetails(consultId);

        // Only intents with a non-empty "push" extra cancel the notification for the id they
        // carry.
        String ispush = getStringExtra("push");
        if (TextUtils.isEmpty(ispush))
            return;

        ConsultNotifier.cancelNotify(this, ids);
    }

    private void initHeadView() {
        // Inflated without a parent and not yet attached. setReplyHistoryMasg adds it as a list
        // header only when the oldest page of history has arrived.
        consultDetailsView = LayoutInflater.from(this).
                inflate(R.layout.brirolin_item_consult_details_head_layout, null);
        // A tap on the illness row reaches onClick, which opens tag editing with mode "1".
        consultDetailsView.findViewById(R.id.pat_ill_ll).setOnClickListener(this);
        patIllTv = consultDetailsView.findViewById(R.id.pat_ill_tv);
        consultTextTv = consultDetailsView.findViewById(R.id.consult_text_tv);
        consultImsgeTv = consultDetailsView.findViewById(R.id.consult_imsge_tv);
        consultImsgeJydIl = consultDetailsView.findViewById(R.id.consult_imsge_jyd_il);
        consultImsgeLsIl = consultDetailsView.findViewById(R.id.consult_imsge_ls_il);
        consultImsgeStIl = consultDetailsView.findViewById(R.id.consult_imsge_st_il);
        docResponseHeadIv = consultDetailsView.findViewById(R.id.doc_response_head_iv);
        docResponseNameIv = consultDetailsView.findViewById(R.id.doc_response_name_iv);
        LastResponseTimeTv = consultDetailsView.findViewById(R.id.consult_time_tv);
        patHistoryTv = consultDetailsView.findViewById(R.id.pat_history_tv);
    }

    public void initsView() {
        patInfoTv = findViewById(R.id.pat_name_tv);
        checkDetailTv = (TextView) findViewById(R.id.check_detail_tv);
        cnsultTipsNewsCv = (CardView) findViewById(R.id.cnsult_tips_news_cv);
        cnsultTipsNewsTv = (TextView) findViewById(R.id.cnsult_tips_news_tv);
        picTxtLimitTv = (TextView) findViewById(R.id.pic_txt_limit_tv);
        consultStartLl = (LinearLayout) findViewById(R.id.consult_start_ll);

        consultDeptAnswerTv = (TextView) findViewById(R.id.consult_dept_answer_tv);
        consultMeRefuseTv = (TextView) findViewById(R.id.consult_me_refuse_tv);
        consultMeAnswerTv = (TextView) findViewById(R.id.consult_me_answer_tv);
        consultCancelTv = (TextView) findViewById(R.id.consult_cancel_tv);
        consultFinfishTv = (TextView) findViewById(R.id.consult_finfish_tv);

        chatKeyBoardLayout = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);

        // The video-date row is always hidden on this screen.
        findViewById(R.id.consult_video_date_ll).setVisibility(View.GONE);


        initkeyBoardLayout(chatKeyBoardLayout);

        consultMeRefuseTv.setOnClickListener(this);
        consultMeAnswerTv.setOnClickListener(this);

        checkDetailTv.setOnClickListener(this);
        consultDeptAnswerTv.setOnClickListener(this);

        listView = (RefreshCustomList) findViewById(R.id.lv);
        adapter = new ConsultDetailsAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeadType(2);
        // The pull gesture on this list loads older reply pages. setReplyHistoryMasg turns it off
        // once the first reply has been reached.
        listView.setOnLoadingListener(new LoadingListener());
        listView.setOnScrollListener(this);
        adapter.setReplyItemListener(new ReplyItemListener());

        // A 100-pixel blank footer leaves space under the last reply. setLastShow counts past it
        // when scrolling to the end.
        TextView description = new TextView(this);
        description.setHeight(100);
        description.setBackgroundColor(0);
        listView.addFooterView(description);
        initHeadView();

        // Read once here. setOperationShow, setReplyMasg and the reply-limit click compare against
        // or send as this doctor.
        doc = application.getDoc();
        adapter.setDoc(doc);
    }

    @Override
    protected void setConsultData(ConsultsRes consultsRes) {

        followDocpatId = consultsRes.getFollowDocpatId();
        adapter.setFollowDocpatId(followDocpatId);
        userPat = consultsRes.userPat;
        medicalInfo = consultsRes.medicalInfo;
        isConsultDetailShow = true;

        // New details always start with the header visible, so the arrow is reset to point right.
        DrawableHelper.setTextDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);

        consult = consultsRes.consultInfo;
        // The compat record is copied onto the consult before the adapter receives it, so the
        // adapter sees both together.
        consult.compatRecord = consultsRes.getCompatRecord();
        adapter.setConsult(consult);

        consultTextTv.setText(consult.consultContent);
        // Name, gender text and age are joined with four spaces each, for example "Name    gender
        // 30".
        patInfoTv.setText(consult.consulterName + "    "
                + GenderUtil.getGenderText(consult.consulterGender) + "    "
                + consult.getConsulterAge() + "");
        patIllTv.setText("" + consult.getIllnessName());
        ArrayList<String> localPicImages = consultsRes.getImageUrls();
        // Only the general image list decides this branch. When it is null or empty, only that
        // layout is hidden and the three other image layouts keep whatever state they had.
        if (localPicImages == null || localPicImages.size() == 0) {
            consultImsgeTv.setVisibility(View.GONE);
        } else {
            consultImsgeTv.setImages(this, localPicImages, 3, true);
            consultImsgeTv.setVisibility(View.VISIBLE);
            consultImsgeJydIl.setImages(this, consultsRes.getImageJydUrls(), 3, true);
            consultImsgeJydIl.setVisibility(View.VISIBLE);
            consultImsgeLsIl.setImages(this, consultsRes.getImageLsUrls(), 3, true);
            consultImsgeLsIl.setVisibility(View.VISIBLE);
            consultImsgeStIl.setImages(this, consultsRes.getImageStUrls(), 3, true);
            consultImsgeStIl.setVisibility(View.VISIBLE);
        }

        acceptDoc = consultsRes.userDocVo;
        // Shows the consult's creation time, not the time of the latest reply.
        LastResponseTimeTv.setText(DateUtils.formatDate(consultsRes.consultInfo.createTime, DateUtils.TIME_FORMAT));

        patHistoryTv.setText(consultsRes.getPatHistoy());

        // A chosen consult posts type 6 to both pager screens with its current read and praise
        // counts.
        if(consult.isChoice()) {
            ConsultEvent consultEvent1 = new ConsultEvent();
            consultEvent1.setClsName(MDocConsultPagerActivtity.class,MDocOnlineConsultPagerActivtity.class);
            consultEvent1.type = 6;
            consultEvent1.consultId = consult.id;
            consultEvent1.readCount = consult.readCount;
            consultEvent1.praiseCount = consult.praiseCount;
            EventBus.getDefault().post(consultEvent1);
        }

        isConsultDoc = consult.isConsultDoc();
        // A missing or non-numeric status parses to -2, which matches none of the checks below. In
        // setOperationShow it ends in the accepted-by-other check or the final hide-all branch.
        int status = IntParser.parseInt(consult.consultStatus, -2);
        // Pending statuses 1 and 2 post type 9 when the consult is addressed to this doctor.
        // Status 2 alone posts type 10 when it is not. For example, a status-1 consult that is not
        // for this doctor posts nothing.
        if (isConsultDoc && (status == 1 || status == 2)) {
            ConsultEvent consultEvent1 = new ConsultEvent();
            consultEvent1.setClsName(MDocConsultPagerActivtity.class,MDocOnlineConsultPagerActivtity.class);
            consultEvent1.type = 9;
            consultEvent1.consultId = consult.id;
            EventBus.getDefault().post(consultEvent1);
        }
        if (!isConsultDoc && status == 2) {
            ConsultEvent consultEvent1 = new ConsultEvent();
            consultEvent1.setClsName(MDocConsultPagerActivtity.class,MDocOnlineConsultPagerActivtity.class);
            consultEvent1.type = 10;
            consultEvent1.consultId = consult.id;
            EventBus.getDefault().post(consultEvent1);
        }
        // Controls are chosen only after isConsultDoc and the status events are settled. The
        // header patient row is filled last.
        setOperationShow(acceptDoc);
        setpat();
    }

    private void setpat() {
        // Falls back to the gender-based default avatar when the patient's image is missing.
        ImageLoader.loadImage(this, userPat.patAvatar, GenderUtil.getDefaultAvatar(userPat.patGender), docResponseHeadIv);
        docResponseNameIv.setText(consult.consulterName);
        docResponseHeadIv.setVisibility(View.VISIBLE);
        docResponseNameIv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setReplyHistoryMasg(List<ConsultReplyRes> list, boolean isRefresh, boolean isStart, boolean isSuccess) {
        // Stopped before the success check, so a failed load still ends the refresh animation.
        listView.onRenovationComplete();
        if (!isSuccess)
            return;

        // A refresh replaces all rows and drops the header, and cancels this consult's
        // notification. Any other load prepends an older page at index 0.
        if (isRefresh) {
            adapter.setData(list);
            listView.removeHeaderView(consultDetailsView);

            ConsultNotifier.cancelNotify(this, consultId);
        } else
            adapter.addData(0, list);
        // When isStart is set, the loaded page holds the first replies. Pulling is then disabled
        // and the header is added back above them.
        listView.setRefreshEnabled(!isStart);
        if (isStart)
            listView.addHeaderView(consultDetailsView);
        // More than one loaded reply pushes the header out of view, so the flag is cleared to
        // match.
        if (list.size() > 1)
            isConsultDetailShow = false;
        // After a prepend of N older rows, position N is where the previously first row now sits,
        // so the view does not jump. For example, after 20 older replies, selection 20.
        listView.postSetSelection(list.size());
    }

    @Override
    protected void showKeyboard(boolean isShowKeyboard) {
        if (isShowKeyboard)
            setLastShow();
    }

    private void setLastShow() {
        // One past the adapter count lets the selection reach the blank footer, so the newest
        // reply is fully shown.
        listView.setSelection(adapter.getCount() + 1);
    }

    private void showlimitTv(boolean isShow, Integer replyNum, int type) {
        if (!isShow) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }
        // The listener is cleared on every call, so only the zero-replies-left case below stays
        // clickable.
        picTxtLimitTv.setOnClickListener(null);
        picTxtLimitTv.setVisibility(View.VISIBLE);
        // A negative remaining count hides the text again right after it was made visible.
        if (replyNum < 0) {
            picTxtLimitTv.setVisibility(View.GONE);
            return;
        }
        Spanned spanned = null;
        // With zero replies left, tapping the text opens the reply-granting popup in onClick.
        if (replyNum == 0) {
            picTxtLimitTv.setOnClickListener(this);
            spanned = ColorSpanUtils.getColorSpanned(
                    new String[]{"", ""},
                    new String[]{"患者无法回复 | ", ""});
        }

        // A positive count puts the number in the middle span. For example, 3 left gives segments
        // "", "3", "".
        if (replyNum > 0 && type == 1) {
            spanned = ColorSpanUtils.getColorSpanned(
                    new String[]{"", "", ""},
                    new String[]{"", replyNum + "", ""});
        }
        if (replyNum > 0 && type != 1) {
            spanned = ColorSpanUtils.getColorSpanned(
                    new String[]{"", "", ""},
                    new String[]{"", replyNum + "", ""});
        }
        picTxtLimitTv.setText(spanned);
    }


    /**
     * The branch order matters: cancelled first, then the two pending cases split by isConsultDoc,
     * then acceptance by another doctor, and only then the states of a consult this doctor
     * handles. Each early branch returns without touching optionType.
     */
    private void setOperationShow(Doc doc) {
        String type = consult.getIncomeProject();
        // Consults that cannot be continued lose the keyboard's extra options and the history
        // text, whichever branch follows.
        if (!consult.isConsultContinue()) {
            chatKeyBoardLayout.hideMoreOption();
            patHistoryTv.setVisibility(View.GONE);
        }
        int status = IntParser.parseInt(consult.consultStatus, -2);
        // Status -1 (cancelled) leaves only the cancel label visible.
        if (status == -1) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.VISIBLE);
            setBarTvText(1, type);
            return;
        } else if ((!isConsultDoc) && (status == 1 || status == 2)) {
            cnsultTipsNewsCv.setVisibility(View.VISIBLE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.VISIBLE);
            cnsultTipsNewsTv.setText(consult.getConsultEndTime(true));

            showlimitTv(true, consult.getReplynum(), 1);
            setBarTvText(1, type);
            setBarTvText(2, "");
            return;
        } else if (isConsultDoc && (status == 1 || status == 2)) {
            cnsultTipsNewsCv.setVisibility(View.VISIBLE);
            cnsultTipsNewsTv.setText(consult.getConsultEndTime(false));
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.VISIBLE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);

            setBarTvText(1, type);
            setBarTvText(2, "");

            showlimitTv(true, consult.getReplynum(), 1);
            return;
        } else if (doc != null && !doc.id.equals(this.doc.id)) {
            //被其他医生接受
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.VISIBLE);
            consultDeptAnswerTv.setVisibility(View.GONE);

            consultFinfishTv.setText("该咨询已被其他医生回答");

            setBarTvText(1, type);
            setBarTvText(2, "");

            return;
        }

        // Status 3 is an open conversation: the keyboard and reply limit are shown, and option()
        // will offer to finish the consult.
        if (status == 3) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.VISIBLE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.VISIBLE);

            setBarTvText(1, type);
            setBarTvText(2, "");

            showlimitTv(true, consult.getReplynum(), 2);
            optionType = 1;
        } else if (!consult.isChoice() &&
                (status == 4 || status == 6)) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.VISIBLE);
            chatKeyBoardLayout.setChatEtHint("");

            showlimitTv(true, consult.getReplynum(), 2);
            setNormalConsultBar(type);
            setBarTvText(2, 0, "", 0);

            optionType = 2;
        } else if (consult.isChoice()) {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.VISIBLE);
            chatKeyBoardLayout.setChatEtHint("");

            showlimitTv(true, consult.getReplynum(), 2);

            setSelectedConsultBar();
            setSelectedBarInfo(consult.getReadCount() + "", consult.getPraiseCount());

            optionType = 3;
        } else {
            cnsultTipsNewsCv.setVisibility(View.GONE);
            picTxtLimitTv.setVisibility(View.GONE);
            consultStartLl.setVisibility(View.GONE);
            consultCancelTv.setVisibility(View.GONE);
            chatKeyBoardLayout.setVisibility(View.GONE);
            consultFinfishTv.setVisibility(View.GONE);
            consultDeptAnswerTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setReplyMasg(int type, String patContent, int status) {
        ConsultMessage consultMessage = null;
        // Type 1 is text, types 2 and 3 are media marked is7NError until uploadingFaile stores the
        // uploaded URL, and type 4 is an article that always starts with state 0. Any other type
        // leaves consultMessage null and returns.
        switch (type) {
            case 1:
                consultMessage = adapter.createMessage("TEXT", patContent, status);
                break;
            case 2:
                consultMessage = adapter.createMessage("", patContent, status);
                consultMessage.is7NError = true;
                break;
            case 3:
                consultMessage = adapter.createMessage("AUDIO", patContent, status);
                consultMessage.is7NError = true;
                break;
            case 4:
                consultMessage = adapter.createMessage("ARTICLE", patContent, 0);
                break;
        }
        if (consultMessage == null)
            return;
        // The local message is stamped with the current time and credited to the signed-in doctor,
        // so it renders at once, before the server replies.
        consultMessage.createTime = new Date(System.currentTimeMillis());
        ConsultReplyRes replyRes = new ConsultReplyRes();
        replyRes.consultMessage = consultMessage;
        replyRes.userDocVo = doc;
        adapter.addReply(replyRes);
        sendMsg(consultMessage, consultId);
        setLastShow();
    }


    @Override
    protected void consultReply(String locationId, ConsultMessage msg, boolean isSuccess) {
        // Success maps to state 0 and failure to 2. A returned message id replaces the local one;
        // without a message the local id is kept.
        int status = isSuccess ? 0 : 2;
        adapter.updateMessageState(locationId, msg != null ? msg.id : locationId, status);

        // The adapter decides whether this reply calls for reloading the details; this check runs
        // on failure too.
        if (adapter.isRefreshDetails())
            doRequestDetails(consultId);

        if (!isSuccess)
            return;

        // Only successful replies bump the local count and post type 7 with it as a string. For
        // example, 4 becomes 5 and "5" is sent.
        int replyCount = consult.getReplyCount() + 1;
        consult.replyCount = replyCount;

        ConsultEvent consultEvent1 = new ConsultEvent();
        consultEvent1.setClsName(MDocConsultPagerActivtity.class,MDocOnlineConsultPagerActivtity.class);
        consultEvent1.type = 7;
        consultEvent1.consultId = consult.id;
        consultEvent1.replyCount = String.valueOf(replyCount);
        EventBus.getDefault().post(consultEvent1);

    }


    @Override
    protected void uploadingFaile(AttaRes fileRes, String locationId, boolean isSuccess) {

        // A failed upload only marks the message failed; it is not sent.
        if (!isSuccess) {
            adapter.setMessageFailed(locationId);
            return;
        }

        ConsultMessage consultMessage = adapter.getMessage(locationId);
        // The message is looked up by its local id; if the adapter no longer has it, nothing is
        // sent.
        if (consultMessage == null) {
            return;
        }
        consultMessage.replyContent = fileRes.getUrl();
        consultMessage.is7NError = false;
        adapter.notifyDataSetChanged();
        sendMsg(consultMessage, consultId);
    }

    @Override
    protected void businessSucceed(int type, ConsultsRes consultsRes) {
        // The type codes follow the doRequestBusiness calls in this class: 1 department answer, 2
        // finish, 3 drop choice, 4 accept by this doctor, 6 a refusal outcome. The status is
        // written locally before the reload request goes out.
        switch (type) {
            case 1:
                consult.consultStatus = "3";
                doRequestDetails(consultId);
                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setFollowDocpatId(followDocpatId);

                ConsultEvent consultEvent1 = new ConsultEvent();
                consultEvent1.cls = getConsultTypeClass();
                consultEvent1.type = 5;
                EventBus.getDefault().post(consultEvent1);

                break;
            case 2:
                consult.consultStatus = "4";
                doRequestDetails(consultId);
                break;
            case 3:
                // No reload here; the local flag change alone redraws the controls.
                consult.isChoice = false;
                setOperationShow(doc);

                ConsultEvent consultEvent3 = new ConsultEvent();
                consultEvent3.cls = getConsultTypeClass();
                consultEvent3.type = 3;
                EventBus.getDefault().post(consultEvent3);

                break;
            case 4:
                followDocpatId = consultsRes.getFollowDocpatId();
                adapter.setFollowDocpatId(followDocpatId);
                consult.consultStatus = "3";
                doRequestDetails(consultId);

                ConsultEvent consultEvent4 = new ConsultEvent();
                consultEvent4.cls = getConsultTypeClass();
                consultEvent4.type = 4;
                EventBus.getDefault().post(consultEvent4);

                break;
            case 6:
                // refuseMsg is inherited state. When non-empty, the history is reset before the
                // cancelled view is shown.
                if(!TextUtils.isEmpty(refuseMsg)) {
                    setReplyHistoryMsgRest();
                }
                ConsultEvent consultEvent5 = new ConsultEvent();
                consultEvent5.setClsName(getConsultTypeClass());
                consultEvent5.type = 8;
                consultEvent5.consultId = consult.id;
                EventBus.getDefault().post(consultEvent5);

                // The status is set to -1 so setOperationShow takes its cancelled branch and shows
                // only the cancel label.
                consult.consultStatus = "-1";
                setOperationShow(acceptDoc);
                ToastUtil.showToast("");
                break;
        }
    }


    private Class<?> getConsultTypeClass() {
        // Continuation consults belong to the online pager screen; every other type, including
        // unknown ones, goes to the regular pager.
        if (consult.consultType.equals("CONTINUATION_CONSULT"))
            return MDocOnlineConsultPagerActivtity.class;
        else
            return MDocConsultPagerActivtity.class;
    }


    /**
     * Handles keyboard menu picks. Prescribing and the three product menus refuse consults with
     * status "4" or "6". Sticky events are posted before each screen starts, so the new screen can
     * read them when it is created.
     */
    @Override
    protected void onOther(int type) {
        switch (type) {
            case ChatKeyboardLayout.MENU_ARTICLE:
                ActivityJumper.startActivity(application.findActivityClass("MDocArticlesOptionActivity"), new String[]{"3"});
                break;
            case ChatKeyboardLayout.MENU_PHRASE:
                ActivityJumper.startActivity(application.findActivityClass("DocCommonTalkActivity"));
                break;
            case MENU_REPORT://查看报告
                showCheckPopu();
                break;
            case MENU_SERVICE:
                ActivityJumper.startActivity(application.findActivityClass("MyServiceActivity"), new String[]{consultId});
                break;
            case MENU_PRESCRIBE://跳转到开方的页面
                if("4".equals(consult.consultStatus) || "6".equals(consult.consultStatus)){
                    ToastUtil.showToast("本次咨询已结束，无法再次为患者开处方");
                    return;
                }
                // Prescribing also requires the accepting doctor's recipe authorisation; otherwise
                // a toast is shown.
                if (!acceptDoc.isDocRecipeAuth()) {
                    ToastUtil.showToast("对不起，您没有开方权限");
                    return;
                }
                PreSubmitBean mainInfo = new PreSubmitBean();
                mainInfo.consultContent = consult.consultContent;
                mainInfo.illnessName = consult.getIllnessName();
                // consultsRes here is the inherited response field, not a local, so it holds the
                // last loaded details.
                mainInfo.imageUrls = consultsRes.getImageUrls();
                mainInfo.userDocVo = consultsRes.userDocVo;

                mainInfo.medicalInfo = consultsRes.getPatHistoy();
                mainInfo.patId = consult.patId;
                mainInfo.compatId = consult.compatId;

                mainInfo.compatName = consult.consulterName;
                mainInfo.compatGender = consult.consulterGender;
                mainInfo.compatAge = consult.consulterAge;
                mainInfo.compatMobile = consult.consulterMobile;
                mainInfo.compatAddress = consult.areaName;
                mainInfo.bizId = consultId;
                mainInfo.bizType = consult.preType();
                ActivityJumper.startActivity(application.findActivityClass("DrugTypeActivity"), mainInfo);
                break;
            case MENU_EXAM://跳转开方检查单的页面
                // The examination form gets the patient's id card, name and mobile plus
                // followDocpatId, with source "CONSULT_INFO".
                ExaminationEvent eventExamParam = new ExaminationEvent();
                eventExamParam.setClsName("ExaminationDataActivity");
                eventExamParam.type = 0;
                eventExamParam.idcard = consult.consulterIdcard;
                eventExamParam.name = consult.consulterName;
                eventExamParam.mobile = consult.consulterMobile;

                eventExamParam.followDocpatId = followDocpatId;
                eventExamParam.consultId = consult.id;
                eventExamParam.patId = consult.patId;
                eventExamParam.source = "CONSULT_INFO";
                EventBus.getDefault().postSticky(eventExamParam);

                ActivityJumper.startActivity(application.findActivityClass("ExaminationTypeActivity"), new String[]{"1"});
                break;
            case ChatKeyboardLayout.MENU_FOOD:
                if("4".equals(consult.consultStatus) || "6".equals(consult.consultStatus)){
                    ToastUtil.showToast("本次咨询已结束，无法再次为患者开产品");
                    return;
                }
                ProductEvent productEvent = new ProductEvent();
                productEvent.setClsName("ProductListActivity");
                productEvent.consultContent = consult.consultContent;
                productEvent.illnessName = consult.getIllnessName();
                productEvent.imageUrls = consultsRes.getImageUrls();
                productEvent.userDocVo = consultsRes.userDocVo;
                productEvent.patId = consult.patId;
                productEvent.compatId = consult.compatId;
                productEvent.compatName = consult.consulterName;
                productEvent.compatGender = consult.consulterGender;
                productEvent.compatAge = consult.consulterAge;
                productEvent.compatMobile = consult.consulterMobile;
                productEvent.compatAddress = consult.areaName;
                productEvent.bizId = consultId;
                productEvent.bizType = consult.preType();
                productEvent.medicalInfo = consultsRes.getPatHistoy();
                EventBus.getDefault().postSticky(productEvent);
                // The three product menus build the same event. Only the list type passed to the
                // product screen differs: MEDICAL_FOOD, MEDICAL_INSTRUMENT or CHECK_INSPECT.
                ActivityJumper.startActivity(application.findActivityClass("SpecialFoodListActivity"), new String[]{"MEDICAL_FOOD"});
                break;
            case ChatKeyboardLayout.MENU_INSTRUMENT:
                if("4".equals(consult.consultStatus) || "6".equals(consult.consultStatus)){
                    ToastUtil.showToast("本次咨询已结束，无法再次为患者开产品");
                    return;
                }
                ProductEvent productEvent1 = new ProductEvent();
                productEvent1.setClsName("ProductListActivity");
                productEvent1.consultContent = consult.consultContent;
                productEvent1.illnessName = consult.getIllnessName();
                productEvent1.imageUrls = consultsRes.getImageUrls();
                productEvent1.userDocVo = consultsRes.userDocVo;
                productEvent1.patId = consult.patId;
                productEvent1.compatId = consult.compatId;
                productEvent1.compatName = consult.consulterName;
                productEvent1.compatGender = consult.consulterGender;
                productEvent1.compatAge = consult.consulterAge;
                productEvent1.compatMobile = consult.consulterMobile;
                productEvent1.compatAddress = consult.areaName;
                productEvent1.bizId = consultId;
                productEvent1.bizType = consult.preType();
                productEvent1.medicalInfo = consultsRes.getPatHistoy();
                EventBus.getDefault().postSticky(productEvent1);
                ActivityJumper.startActivity(application.findActivityClass("SpecialFoodListActivity"), new String[]{"MEDICAL_INSTRUMENT"});
                break;
            case ChatKeyboardLayout.MENU_INSPECTION:
                if("4".equals(consult.consultStatus) || "6".equals(consult.consultStatus)){
                    ToastUtil.showToast("本次咨询已结束，无法再次为患者开产品");
                    return;
                }
                ProductEvent productEvent2 = new ProductEvent();
                productEvent2.setClsName("ProductListActivity");
                productEvent2.consultContent = consult.consultContent;
                productEvent2.illnessName = consult.getIllnessName();
                productEvent2.imageUrls = consultsRes.getImageUrls();
                productEvent2.userDocVo = consultsRes.userDocVo;
                productEvent2.patId = consult.patId;
                productEvent2.compatId = consult.compatId;
                productEvent2.compatName = consult.consulterName;
                productEvent2.compatGender = consult.consulterGender;
                productEvent2.compatAge = consult.consulterAge;
                productEvent2.compatMobile = consult.consulterMobile;
                productEvent2.compatAddress = consult.areaName;
                productEvent2.bizId = consultId;
                productEvent2.bizType = consult.preType();
                productEvent2.medicalInfo = consultsRes.getPatHistoy();
                EventBus.getDefault().postSticky(productEvent2);
                ActivityJumper.startActivity(application.findActivityClass("SpecialFoodListActivity"), new String[]{"CHECK_INSPECT"});
                break;

        }
    }

    public void showCheckPopu() {
        // Reports are looked up by id card, so without one only a toast is shown. The card type
        // comes from getHisCardType.
        if (TextUtils.isEmpty(consult.consulterIdcard)) {
            ToastUtil.showToast("该患者没有要查的报告单");
            return;
        }
        ActivityJumper.startActivity(application.findActivityClass("ReportActivity"),
                new String[]{consult.consulterName, consult.consulterMobile, consult.consulterIdcard, consult.getHisCardType()});
    }

    @Override
    protected void option() {
        // The dialog is created once and reused. dialogTypes marks that its result means finishing
        // the consult.
        if (dialogHint == null)
            dialogHint = new HintDialog(this);
        switch (optionType) {
            case 1:
                dialogHint.setTitleMsg("", "若您已经回答清楚患者的问题，建议主动结束咨询。\n（将提示患者咨询由系统结束）");
                dialogHint.setBtnsText("", "");
                dialogHint.setMsgGravity(Gravity.CENTER);
                dialogHint.setBtnsColor(0xff999999, 0xffe94746);
                dialogHint.setOnDialogBackListener(MDocConsultDetailsActivity.this);
                dialogHint.show();
                dialogTypes = 1;
                break;
            case 2:
                // Opens tag editing in mode "3", unlike the illness row, which uses mode "1".
                ActivityJumper.startActivity(MDocConsultEditTagActivity.class, new String[]{"3", consultId, consult.getIllnessName()});
                break;
            case 3:
                // The popup is created once. Any result it returns goes to onPopupBack, which
                // drops the choice mark.
                if (choicenessPopup == null) {
                    choicenessPopup = new ChoicenessPopup(this);
                    choicenessPopup.setOnPopupBackListener(this);
                }
                choicenessPopup.showLocation(Gravity.BOTTOM);
                break;
            case 4:
                refuseConsult(getWindow().getCurrentFocus(),consultId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The id is cleared so a late callback no longer matches this consult's id.
        consultId = "";
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the header when it is attached, so reaching the top counts as the details
        // being visible. The arrow points right there and up elsewhere.
        boolean isDetails = firstVisibleItem == 0;
        if (isDetails) {
            isConsultDetailShow = true;
            DrawableHelper.setTextDrawable(this, checkDetailTv, R.drawable.arrows_right, "", 2);
        } else {
            isConsultDetailShow = false;
            DrawableHelper.setTextDrawable(this, checkDetailTv, R.drawable.arrow_top, "", 2);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The refuse button sets optionType 4 and goes through option(), like the other bar
        // actions.
        if (id == R.id.consult_me_refuse_tv) {
            optionType = 4;
            option();
        }

        if (id == R.id.consult_me_answer_tv) {
            // Accepting is sent only for consults addressed to this doctor. Department answers
            // below are sent without that check.
            if (isConsultDoc)
                doRequestBusiness(consultId, 4, "");
        }

        if (id == R.id.consult_dept_answer_tv) {
            doRequestBusiness(consultId, 1, "");
        }

        if (id == R.id.check_detail_tv) {
            // The first tap scrolls the header into view; a second tap, while it is visible, opens
            // the reports.
            if (!isConsultDetailShow) {
                listView.setSelection(0);
                isConsultDetailShow = true;
            } else
                showCheckPopu();
        }
        if (id == R.id.pic_txt_limit_tv) {
            // Only the accepting doctor may grant extra replies; others get a toast and no popup.
            if(!doc.id.equals(acceptDoc.id)) {
                ToastUtil.showToast("非负责医生无法赠送");
                return;
            }
            // The keyboard is hidden first so the popup is not covered when it opens at the
            // bottom.
            chatKeyBoardLayout.hideKeyboard();
            if (replyLimitPopWin == null) {
                replyLimitPopWin = new ReplyLimitPopWin(this);
                replyLimitPopWin.setOnReplySelectListener(this);
            }
            replyLimitPopWin.showLocation(getWindow().getCurrentFocus(), Gravity.BOTTOM);
        }
        if (id == R.id.pat_ill_ll) {
            ActivityJumper.startActivity(MDocConsultEditTagActivity.class, new String[]{"1", consultId, consult.getIllnessName()});
        }
    }

    @Override
    public void onDialogBack(int requestCode, int btn, String... result) {
        // Only the finish dialog counts, and only its second button sends business type 2.
        if (dialogTypes == 1) {
            if (btn == 2) {
                doRequestBusiness(consultId, 2, "");
            }
        }
    }

    @Override
    public void onreplySelect(int type) {
        // Choosing the write item opens a number dialog (type 3) for a custom count, which returns
        // through onInputText.
        if (type == R.id.write_ll) {
            if (setPriceDialog == null) {
                setPriceDialog = new PriceDialog(this, R.style.TextDialog);
                setPriceDialog.setOnPriceListener(this);
            }
            setPriceDialog.setTexts("患者在咨询时最多能回复", "", "");
            setPriceDialog.setDialogType(3);
            setPriceDialog.show();
        }
        // The preset choices 0, 1 and 2 grant 1, 3 and 5 replies respectively.
        if (type == 0) {
            giveReply(consultId, 1);
        } else if (type == 1) {
            giveReply(consultId, 3);
        } else if (type == 2) {
            giveReply(consultId, 5);
        }
    }

    @Override
    public void onInputText(String replyText, int maxLength) {
        // The typed text is parsed to an integer before being sent as the granted count.
        giveReply(consultId, IntParser.parseInt(replyText));
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object result) {
        // Whatever the popup returns, the choice mark is dropped through business type 3.
        doRequestBusiness(consultId, 3, "");
    }

    @Override
    public void afterPriceChanged(Editable s, int maxLength) {

    }

    @Override
    public void onCancel(int dialogType) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CompareTagEvent compareTagEvent) {
        // Events not addressed to this activity are ignored. Type 1 shows a loading dialog and
        // reloads the details.
        if (!compareTagEvent.toCompareTag(MDocConsultDetailsActivity.this))
            return;
        if (compareTagEvent.type == 1) {
            dialogShow();
            doRequestDetails(consultId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ReplyEvent replyEvent) {
        if (!replyEvent.toCompareTag(this))
            return;
        // Type 3 carries an article that is serialised to JSON and sent as a type-4 reply.
        if (replyEvent.type == 3) {
            setReplyMasg(4, JsonUtil.toJson(replyEvent.data), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent consultEvent) {
        if (!consultEvent.toCompareTag(this))
            return;
        // Type 1 updates the illness name in place; type 2 marks the consult chosen and redraws
        // the controls without a reload.
        switch (consultEvent.type) {
            case 1:
                consult.setIllnessName(consultEvent.illnessName);
                patIllTv.setText(consult.getIllnessName() + "");
                break;
            case 2:
                consult.isChoice = true;
                setOperationShow(doc);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(TextItem textItem) {
        if (!textItem.toCompareTag(this))
            return;
        // Besides the tag, the item's content must equal the open consult id. Level 1 reloads;
        // level 3 runs the finish result with null, which case 2 never reads.
        if (!consultId.equals(textItem.content))
            return;
        switch (textItem.level) {
            case 1:
                doRequestDetails(consultId);
                break;
            case 3:
                businessSucceed(2, null);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PhraseItem phraseItem) {
        if (!phraseItem.toCompareTag(this))
            return;
        // A phrase with an empty title is ignored. Otherwise its title becomes the input text.
        if (TextUtils.isEmpty(phraseItem.title))
            return;
        chatKeyBoardLayout.setEditText(phraseItem.title);
    }
}
