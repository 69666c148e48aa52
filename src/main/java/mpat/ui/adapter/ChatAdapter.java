/*
 * Turns a list of FollowMessage records into chat rows. A row is aligned right and shows the
 * doctor's avatar when msgSenderType is "DOC"; otherwise it is aligned left and shows the
 * patient's avatar. The body is chosen in a fixed order: image, then article title, then
 * examination summary, then plain text. setAvatar supplies the avatar URLs and their fallback
 * drawables, and it redraws every row, as do both addData methods, which change the shared items
 * list.
 */
package mpat.ui.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.json.JsonUtil;
import com.list.library.adapter.list.AbstractListAdapter;

import java.util.List;
import java.util.Map;

import mpat.R;
import mpat.net.res.chat.FollowMessage;
import modulebase.utile.image.ImageLoader;

/**
 * The messages of a follow conversation: the doctor's on the right, the patient's on the left.
 */
public class ChatAdapter extends AbstractListAdapter<FollowMessage> {
    /**
     * The avatar URLs are null until setAvatar is called. Each default is a drawable id that
     * getItemView passes to ImageLoader along with the matching URL.
     */
    private String patAvatar, docAvatar;
    private int patDefault, docDefault;
    private String followId;

    public void setAvatar(String patAvatar, int patDefault, String docAvatar, int docDefault) {
        this.patAvatar = patAvatar;
        this.patDefault = patDefault;
        this.docAvatar = docAvatar;
        this.docDefault = docDefault;
        notifyDataSetChanged();
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    /** Older messages go above the ones shown. */
    public void addData(int index, List<FollowMessage> list) {
        items.addAll(index, list);
        notifyDataSetChanged();
    }

    public void addData(FollowMessage message) {
        items.add(message);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        // A recycled row still holds its last message's alignment, visibility and text. Every one
        // of these is therefore set again on each call, not only for the case that differs.
        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mpat_item_chat, parent, false);
        }
        FollowMessage msg = items.get(position);
        // Any other sender type, null included, is drawn as the patient.
        boolean isDoc = "DOC".equals(msg.msgSenderType);
        ((LinearLayout) itemView).setGravity(isDoc ? Gravity.RIGHT : Gravity.LEFT);
        ImageView patIv = (ImageView) itemView.findViewById(R.id.chat_pat_iv);
        ImageView docIv = (ImageView) itemView.findViewById(R.id.chat_doc_iv);
        patIv.setVisibility(isDoc ? View.GONE : View.VISIBLE);
        docIv.setVisibility(isDoc ? View.VISIBLE : View.GONE);
        // Only the avatar view made visible above gets an image, so a reused row never loads into
        // the hidden one.
        ImageLoader.loadImage(parent.getContext(), isDoc ? docAvatar : patAvatar, isDoc ? docDefault : patDefault, isDoc ? docIv : patIv);
        TextView msgTv = (TextView) itemView.findViewById(R.id.chat_msg_tv);
        ImageView msgIv = (ImageView) itemView.findViewById(R.id.chat_msg_iv);
        boolean isImage = "IMAGE".equals(msg.msgType);
        msgTv.setVisibility(isImage ? View.GONE : View.VISIBLE);
        msgIv.setVisibility(isImage ? View.VISIBLE : View.GONE);
        if (isImage) {
            ImageLoader.loadImage(parent.getContext(), msg.msgContent, modulebase.R.drawable.default_image, msgIv);
        } else if ("ARTICLE".equals(msg.msgType)) {
            // The article body is parsed as a JSON map and only its "title" entry is shown. A null
            // parse leaves just the "[文章] " prefix.
            Map article = JsonUtil.fromJson(msg.msgContent, Map.class);
            msgTv.setText("[文章] " + (article == null ? "" : article.get("title")));
        } else if (msg.chatExamine != null) {
            msgTv.setText("[检查检验] " + msg.chatExamine.inspectionTypeName + " " + msg.chatExamine.inspectionItemName);
        } else {
            // Null or empty content shows an empty string, which replaces any text left from a
            // recycled row.
            msgTv.setText(TextUtils.isEmpty(msg.msgContent) ? "" : msg.msgContent);
        }
        return itemView;
    }
}
