package mpat.ui.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.list.library.listener.OnLoadingListener;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.io.File;
import java.util.Date;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.task.upload.ImageUploadTask;
import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.CacheUtil;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.ToastUtil;
import mpat.R;
import mpat.net.manager.chat.ChatSendManager;
import mpat.net.res.chat.FollowMessage;
import mpat.ui.activity.language.DocCommonTalkActivity;
import mpat.ui.adapter.ChatAdapter;

/**
 * The follow-up chat's screen: the messages (older pages when the top is pulled), the VIP tip,
 * and the keyboard. Text, pictures (uploaded first) and articles are sent to the conversation;
 * the keyboard's picture, article and phrase menus are handled here, the others in onOther.
 */
public abstract class ChatBaseActivity extends MBaseNormalBar implements ChatKeyboardLayout.OnChatKeyListener {
    private static final int REQUEST_IMAGE = 1;
    protected ChatSendManager chatSendManager;
    protected ImageUploadTask uploadingManager;
    protected ChatKeyboardLayout chatKeyLayout;
    protected ChatAdapter adapter;
    protected RefreshCustomList chatLv;
    protected TextView chatVipTv;
    protected String patIdcard, patPhone, patIdcardType, patName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpat_activity_chat, true);
        setBarBack();
        setBarColor();
        chatVipTv = (TextView) findViewById(R.id.chat_vip_tv);
        chatVipTv.setOnClickListener(this);
        chatLv = (RefreshCustomList) findViewById(R.id.chat_lv);
        adapter = new ChatAdapter();
        chatLv.setAdapter(adapter);
        chatLv.setHeadType(2);
        chatLv.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                // Reaching the top asks for the next older page.
                doRequest();
            }
        });
        chatKeyLayout = (ChatKeyboardLayout) findViewById(R.id.chat_key_layout);
        chatKeyLayout.setOnChatKeyListener(this);
        init();
    }

    protected abstract void init();

    /** The product menus and the others a screen adds. */
    protected void onOther(int type) {
    }

    @Override
    public void onSendText(String text) {
        sendMsg("TEXT", text);
    }

    @Override
    public void onMenu(int type) {
        switch (type) {
            case ChatKeyboardLayout.MENU_IMAGE:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case ChatKeyboardLayout.MENU_ARTICLE:
                // The article picked comes back as a ReplyEvent of type 1.
                ActivityJumper.startActivity(application.findActivityClass("MDocArticlesOptionActivity"), "1");
                break;
            case ChatKeyboardLayout.MENU_PHRASE:
                ActivityJumper.startActivity(DocCommonTalkActivity.class);
                break;
            default:
                onOther(type);
                break;
        }
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.chat_vip_tv) {
            option();
        }
    }

    /** Shows the message as sent and sends it. */
    protected void sendMsg(String msgType, String content) {
        addMessage(msgType, content);
        chatSendManager.setMessage(msgType, content);
        chatSendManager.request();
    }

    /** An article (as JSON) sent to the conversation. */
    protected void sendArticle(String article) {
        sendMsg("ARTICLE", article);
    }

    private FollowMessage addMessage(String msgType, String content) {
        FollowMessage msg = new FollowMessage();
        msg.msgSenderType = "DOC";
        msg.msgType = msgType;
        msg.msgContent = content;
        msg.createTime = new Date();
        adapter.addData(msg);
        setSelectLast();
        return msg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = CacheUtil.toFile(this, data.getData(), "chat_");
        if (file == null) {
            ToastUtil.showToast("图片读取失败");
            return;
        }
        // Shown from the file until the upload answers with its URL, which is then sent.
        addMessage("IMAGE", file.getPath());
        uploadingManager.setConsultImageModule();
        uploadingManager.setFile(file);
        uploadingManager.upload(file.getPath());
    }


    /** The option opens the patient's VIP screen. */
    protected void setBarOption() {
        setBarTvText(2, "VIP");
    }

    /** The option shows in the main colour for a VIP patient, grey otherwise. */
    protected void setBarTag(boolean vip) {
        setBarTvText(2, getResources().getColor(vip ? R.color.mbaseHomophony1 : R.color.color99), "VIP");
    }

    /** Clears what belonged to the conversation shown before. */
    protected void setRestView() {
        chatVipTv.setVisibility(View.GONE);
        setBarTvText(1, "");
        setBarTvText(2, "");
    }

    protected void setSelectLast() {
        chatLv.postSetSelection(adapter.getCount() - 1);
    }

    @Override
    public void onBack(int id, Object object, String next, String error) {
        switch (id) {
            case 800:
                // The picture is in: its URL is what the conversation gets.
                for (FollowMessage msg : adapter.getList()) {
                    if ("IMAGE".equals(msg.msgType) && error.equals(msg.msgContent)) {
                        msg.msgContent = ((AttaRes) object).getUrl();
                    }
                }
                chatSendManager.setMessage("IMAGE", ((AttaRes) object).getUrl());
                chatSendManager.request();
                return;
            case 801:
                ToastUtil.showToast("图片发送失败");
                return;
            default:
                break;
        }
        super.onBack(id, object, next, error);
    }
}
