/*
 * Every API object here reports back through onBack with a numeric code, and onBack routes each
 * answer to one of the abstract hooks the subclass fills in. consultsRes holds the last details
 * answer (code 500). sendMsg and the give-reply success both read it, so details must load before
 * either is used. historyConsultId ties the reply history to the consult now shown, so reloading
 * the same consult's details leaves the conversation alone. initManager must run before any
 * request method, because those methods use the fields it creates.
 */
package brirolin.ui.action;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.list.library.listener.OnItemClickListener;
import com.list.library.listener.OnLoadingListener;

import java.io.File;
import java.util.List;

import brirolin.R;
import brirolin.net.consult.ConsultActionApi;
import brirolin.net.consult.ConsultDetailApi;
import brirolin.net.consult.ConsultGiveReplyApi;
import brirolin.net.consult.ConsultMsgBackApi;
import brirolin.net.consult.ConsultReplyApi;
import brirolin.net.consult.ConsultReplyHistoryApi;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultReplyRes;
import brirolin.net.res.consult.ConsultsRes;

import dranodor.net.manager.DictionaryManager;
import dranodor.net.res.SysDictionary;

import mivolia.ui.adapter.pop.ReFuseConsultAdapter;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.task.upload.ImageUploadTask;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.CacheUtil;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.utile.other.ToastUtil;

/**
 * A consult's details and conversation: loads the consult and its reply history (older pages
 * when the top is pulled), runs the consult's actions (grab 1, end 2, cancel choice 3, accept 4,
 * refuse 6), gives the patient more replies, sends the doctor's replies (pictures and recorded
 * audio are uploaded first) and recalls them. The subclass shows what comes back through the hooks.
 */
public abstract class ConsultDetailsBaseActivity extends MBaseNormalBar implements ChatKeyboardLayout.OnChatKeyListener {
    /** The keyboard's menus beside picture, article and phrases (see ChatKeyboardLayout). */
    protected static final int MENU_AUDIO = 2, MENU_REPORT = 5, MENU_SERVICE = 7, MENU_PRESCRIBE = 8, MENU_EXAM = 9;
    /**
     * Request code of the picture picker; onActivityResult ignores any other code.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Null until the first 500 answer; each later details answer replaces it.
     */
    protected ConsultsRes consultsRes;
    /** The reason of the last refusal. */
    protected String refuseMsg;
    /**
     * Id of the consult the history API is set to; only a different id resets the conversation.
     */
    private String historyConsultId;
    /**
     * The action sent last by doRequestBusiness, handed to businessSucceed on the 600 answer. Only
     * one value is kept, so a second action sent before the first answers overwrites it.
     */
    private int businessType;
    private ConsultDetailApi detailApi;
    private ConsultActionApi actionApi;
    private ConsultGiveReplyApi giveReplyApi;
    private ConsultReplyHistoryApi historyApi;
    /**
     * One task serves every file upload; sendMsg sets its module and file just before each upload.
     */
    private ImageUploadTask uploadTask;
    private DictionaryManager dictionaryManager;
    /**
     * The adapter and popup are built on the first refuseConsult and then reused.
     */
    private ReFuseConsultAdapter refuseAdapter;
    private PopupWindow refusePopup;
    /**
     * The consult the refuse popup is open for, read by the click handler when a reason is picked.
     */
    private String refuseConsultId;
    /**
     * Non-null exactly while a recording runs; recordAudio uses this to decide between starting
     * and stopping.
     */
    private MediaRecorder recorder;
    private File audioFile;
    /**
     * Wall-clock milliseconds at which the current recording started.
     */
    private long audioStart;
    /**
     * Length in whole seconds of the last finished recording, kept as a string.
     */
    private String audioDuration;

    /**
     * The reply and recall APIs are not kept here; sendMsg and recallMessage make a new one on
     * each call.
     */
    protected void initManager() {
        detailApi = new ConsultDetailApi(this);
        actionApi = new ConsultActionApi(this);
        giveReplyApi = new ConsultGiveReplyApi(this);
        historyApi = new ConsultReplyHistoryApi(this);
        uploadTask = new ImageUploadTask(this);
    }

    /**
     * Focus changes of the input are forwarded to showKeyboard, which does nothing unless
     * overridden.
     */
    protected void initkeyBoardLayout(ChatKeyboardLayout keyboardLayout) {
        keyboardLayout.setOnChatKeyListener(this);
        keyboardLayout.setOnKeyboardListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showKeyboard(hasFocus);
            }
        });
        // MENU_AUDIO is handled in onMenu here; the other four menu ids go on to onOther.
        keyboardLayout.addMenu(MENU_AUDIO, "语音");
        keyboardLayout.addMenu(MENU_REPORT, "查看报告");
        keyboardLayout.addMenu(MENU_SERVICE, "我的服务");
        keyboardLayout.addMenu(MENU_PRESCRIBE, "开处方");
        keyboardLayout.addMenu(MENU_EXAM, "开检查");
        keyboardLayout.addFoodMenu();
        keyboardLayout.addInstrumentMenu();
        keyboardLayout.addInspectionMenu();
    }

    protected void doRequestDetails(String consultId) {
        // The answer comes back as 500 with a ConsultsRes, or as 501 on failure.
        detailApi.fetchDetails(consultId);
        detailApi.request();
    }

    /** Reloads the conversation from its newest page. */
    protected void setReplyHistoryMsgRest() {
        historyApi.resetPage();
        // The page arrives as 705 with a list of ConsultReplyRes, or as 706 on failure.
        historyApi.request();
    }

    /** type: 1 grab, 2 end, 3 cancel the choice, 4 accept, 6 refuse with reason. */
    protected void doRequestBusiness(String consultId, int type, String reason) {
        // Stored before the request goes out, so the 600 answer can report which action succeeded.
        businessType = type;
        switch (type) {
            case 1:
                actionApi.grabPic(consultId);
                break;
            case 2:
                actionApi.completePic(consultId);
                break;
            case 3:
                actionApi.cancelChoice(consultId);
                break;
            case 4:
                actionApi.acceptPic(consultId);
                break;
            case 6:
                actionApi.cancelPic(consultId, reason);
                break;
        }
        // The dialog is dismissed only in the 600 case.
        dialogShow();
        actionApi.request();
    }

    protected void giveReply(String consultId, int number) {
        // Success comes back as 54454, which shows a toast and reloads the details.
        giveReplyApi.setGiveReply(consultId, number);
        dialogShow();
        giveReplyApi.request();
    }

    /** The refusal's reasons (the dictionary's); the one picked refuses the consult. */
    protected void refuseConsult(View view, String consultId) {
        // Stored on every call, because the click handler is created once and must refuse the
        // consult the popup is open for now, not the first one.
        refuseConsultId = consultId;
        if (refusePopup == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.brirolin_popup_refuse, null);
            RecyclerView rv = (RecyclerView) content.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(this));
            refuseAdapter = new ReFuseConsultAdapter();
            refuseAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClickListener(View v, int position) {
                    // The popup closes before the refusal request is sent.
                    refusePopup.dismiss();
                    // The picked reason's dicValue is kept in refuseMsg for the subclass and sent
                    // as the reason of action 6.
                    refuseMsg = refuseAdapter.getItem(position).dicValue;
                    doRequestBusiness(refuseConsultId, 6, refuseMsg);
                }
            });
            rv.setAdapter(refuseAdapter);
            refusePopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            dictionaryManager = new DictionaryManager(this);
            // The reasons arrive as 89843 and fill refuseAdapter.
            dictionaryManager.setConsultRefuseType();
        }
        // The dictionary is requested again only while the list is still empty, so a load that
        // failed or has not yet answered is retried each time the popup opens.
        if (refuseAdapter.getItemCount() == 0) {
            dictionaryManager.request();
        }
        // With a null view the popup is anchored to the window's decor view; either way it sits at
        // the bottom.
        refusePopup.showAtLocation(view == null ? getWindow().getDecorView() : view, Gravity.BOTTOM, 0, 0);
    }

    /** Uploads the message's file first (is7NError), else sends it; locationId is its id. */
    protected void sendMsg(ConsultMessage msg, String consultId) {
        // When is7NError is set, replyContent is a local file path; the file is uploaded and the
        // method returns without sending a reply.
        if (msg.is7NError) {
            if ("AUDIO".equals(msg.replyContentType)) {
                uploadTask.setConsultAudioModule();
            } else {
                uploadTask.setConsultImageModule();
            }
            // An audio message with no duration takes the duration of the last recording.
            if ("AUDIO".equals(msg.replyContentType) && msg.duration == null) msg.duration = audioDuration;
            uploadTask.setFile(new File(msg.replyContent));
            // The message id is passed with the upload; its 800/801 answers hand an id back as
            // "other", which uploadingFaile receives as locationId.
            uploadTask.upload(msg.id);
            return;
        }
        ConsultReplyApi replyApi = new ConsultReplyApi(this);
        // Reads consultsRes, so the details must have loaded before a reply can be sent.
        replyApi.setReplyType(consultsRes.consultInfo.consultType);
        replyApi.setReply(consultId, msg.replyContent, msg.replyContentType, msg.duration);
        // Its 703/704 answers reach consultReply, with "other" passed through as the locationId.
        replyApi.upload(msg.id);
    }

    /** Recalls one of the doctor's messages. */
    protected void recallMessage(String messageId) {
        ConsultMsgBackApi msgBackApi = new ConsultMsgBackApi(this);
        msgBackApi.setMessageId(messageId);
        dialogShow();
        msgBackApi.request();
    }

    @Override
    public void onSendText(String text) {
        // A typed text becomes a type 1 message with status 1.
        setReplyMasg(1, text, 1);
    }

    @Override
    public void onMenu(int type) {
        // The picker result is handled in onActivityResult under REQUEST_IMAGE.
        if (type == ChatKeyboardLayout.MENU_IMAGE) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
            return;
        }
        if (type == MENU_AUDIO) {
            recordAudio();
            return;
        }
        onOther(type);
    }

    /** The first tap records, the next sends what was recorded (seconds as its duration). */
    private void recordAudio() {
        // Second tap: the recorder is stopped and released, then the elapsed time is rounded down
        // to whole seconds with a floor of 1. For example, start at 10000 ms and stop at 12500 ms
        // gives 2500 / 1000 = 2, so "2". A stop 400 ms after the start gives 0, which becomes "1".
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            audioDuration = String.valueOf(Math.max(1, (System.currentTimeMillis() - audioStart) / 1000));
            // The recorded file's path becomes a type 3 message with status 1.
            setReplyMasg(3, audioFile.getPath(), 1);
            return;
        }
        // Without the permission, the method only asks for it and returns. The user taps the audio
        // menu again after granting it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        try {
            // The recording goes to a new temporary .amr file in the app's cache directory.
            audioFile = File.createTempFile("consult_audio", ".amr", getCacheDir());
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: audio source, output format, encoder and file, then
            // prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioFile.getPath());
            recorder.prepare();
            recorder.start();
            audioStart = System.currentTimeMillis();
            ToastUtil.showToast("录音中，再点语音发送");
        } catch (Exception e) {
            // Clearing the recorder makes the next tap try to start a recording again rather than
            // stop one.
            recorder = null;
            ToastUtil.showToast("录音失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early on a different request code, a cancelled pick, or a result without a Uri.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // CacheUtil turns the picked Uri into a local file named with the prefix "consult_"; null
        // means no file could be made.
        File file = CacheUtil.toFile(this, data.getData(), "consult_");
        if (file == null) {
            ToastUtil.showToast("图片读取失败");
            return;
        }
        // The picture's path becomes a type 2 message with status 1.
        setReplyMasg(2, file.getPath(), 1);
    }


    /** The finished consult's bar: its type as title. */
    protected void setNormalConsultBar(String title) {
        setBarTvText(1, title);
    }

    /** A chosen consult's bar: the option cancels the choice. */
    protected void setSelectedConsultBar() {
        setBarTvText(2, "精选");
    }

    protected void setSelectedBarInfo(String readCount, String praiseCount) {
        // Example: readCount "12" and praiseCount "3" give the title "阅读 12  点赞 3".
        setBarTvText(1, "阅读 " + readCount + "  点赞 " + praiseCount);
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Cases that return are fully handled here. Cases that break, and any code not listed, go
        // on to super.onBack.
        switch (what) {
            case 500:
                consultsRes = (ConsultsRes) obj;
                loadingSucceed();
                dialogDismiss();
                setConsultData(consultsRes);
                String id = consultsRes.consultInfo.id;
                // Example: the first answer for consult A sets A and loads the newest page. The
                // reload after giving replies returns A again, so the shown conversation is kept.
                if (!id.equals(historyConsultId)) {
                    historyConsultId = id;
                    historyApi.listReplies(id);
                    setReplyHistoryMsgRest();
                }
                return;
            case 501:
                // After loadingFailed, the code breaks to super.onBack.
                loadingFailed();
                break;
            case 600:
                dialogDismiss();
                // obj is cast to ConsultsRes and paired with the action recorded in businessType.
                businessSucceed(businessType, (ConsultsRes) obj);
                return;
            case 703:
                // On success, obj is the sent ConsultMessage and "other" is the message's id.
                consultReply(other, (ConsultMessage) obj, true);
                return;
            case 704:
                consultReply(other, null, false);
                ToastUtil.showToast(msg);
                return;
            case 705:
                // isRefresh is true on the first page; isStart is true once no further page
                // exists.
                setReplyHistoryMasg((List<ConsultReplyRes>) obj, historyApi.isFirstPage(), !historyApi.hasNextPage(), true);
                return;
            case 706:
                // On failure the list is null and isStart is false; the code then breaks to
                // super.onBack.
                setReplyHistoryMasg(null, historyApi.isFirstPage(), false, false);
                break;
            case 800:
                // On success, obj is the uploaded file's AttaRes and "other" is the message's id.
                uploadingFaile((AttaRes) obj, other, true);
                return;
            case 801:
                uploadingFaile(null, other, false);
                ToastUtil.showToast("文件上传失败");
                return;
            case 9023:
                // The recalled message is gone from the conversation.
                dialogDismiss();
                setReplyHistoryMsgRest();
                return;
            case 54454:
                ToastUtil.showToast("赠送成功");
                // Reads consultsRes. The resulting 500 answer has the same consult id, so the
                // history is not reset.
                doRequestDetails(consultsRes.consultInfo.id);
                return;
            case 89843:
                // The refusal reasons returned by the dictionary request made in refuseConsult.
                refuseAdapter.setData((List<SysDictionary>) obj);
                return;
        }
        super.onBack(what, obj, msg, other);
    }

    protected abstract void setConsultData(ConsultsRes consultsRes);

    /**
     * isRefresh is true when the list starts at the first page; isStart is true when no older page
     * remains; isSuccess is false, with a null list, on failure.
     */
    protected abstract void setReplyHistoryMasg(List<ConsultReplyRes> list, boolean isRefresh, boolean isStart, boolean isSuccess);

    protected void showKeyboard(boolean isShowKeyboard) {
    }

    /** type: 1 text, 2 picture, 3 audio, 4 article; status of the message shown (1 sending). */
    protected abstract void setReplyMasg(int type, String patContent, int status);

    /**
     * locationId identifies the sent message; msg is null when isSuccess is false.
     */
    protected abstract void consultReply(String locationId, ConsultMessage msg, boolean isSuccess);

    /**
     * fileRes is null when isSuccess is false.
     */
    protected abstract void uploadingFaile(AttaRes fileRes, String locationId, boolean isSuccess);

    /**
     * type is the code passed to doRequestBusiness; consultsRes is the action's answer.
     */
    protected abstract void businessSucceed(int type, ConsultsRes consultsRes);

    /** The keyboard's other menus. */
    protected void onOther(int type) {
    }

    /** Pulling the top of the conversation loads the older page. */
    public class LoadingListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            // A refresh starts again from the newest page; otherwise the next page is requested.
            if (isRefresh) historyApi.resetPage();
            historyApi.request();
        }
    }

    /** A long press on the doctor's own message recalls it. */
    public class ReplyItemListener {
        public void onRecall(ConsultMessage msg) {
            // The recall answers 9023, which reloads the conversation from its newest page.
            recallMessage(msg.id);
        }
    }
}
