/*
 * Holds the reply list of one consult and renders each row, with doctor messages on the right and
 * the consulter's on the left. createMessage builds a message the doctor sends, with a local id
 * and a state in the states map, and the caller appends it. When the server answers,
 * updateMessageState swaps the local id for the server id, or setMessageFailed marks the message
 * 2. getItemView reads that state by message id to show the sending or failed label and to decide
 * whether a long press may recall the message through the listener.
 */
package brirolin.ui.adapter;

import android.content.Context;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brirolin.R;
import brirolin.net.res.consult.ConsultMessage;
import brirolin.net.res.consult.ConsultReplyRes;
import brirolin.ui.action.ConsultDetailsBaseActivity;

import modulebase.net.res.user.Doc;
import modulebase.utile.image.ImageLoader;

import mpat.net.res.record.ConsultInfo;

/**
 * The conversation of a consult: the patient's messages at the left, the doctors' at the right,
 * each a text, a picture, an audio or an article. Messages sent from here show their state
 * (1 sending, 2 failed) until the server answers; a long press on the doctor's own sent message
 * recalls it.
 */
public class ConsultDetailsAdapter extends AbstractListAdapter<ConsultReplyRes> {
    private final Context context;
    /**
     * Send states keyed by message id: absent or 0 means the server holds the message, 1 sending,
     * 2 failed; updateMessageState moves an entry from the local id to the server id.
     */
    private final Map<String, Integer> states = new HashMap<>();
    private ConsultDetailsBaseActivity.ReplyItemListener replyItemListener;
    private Doc doc;
    private ConsultInfo consult;
    private String followDocpatId;
    /**
     * The counter keeps local ids distinct even when two messages are made in the same
     * millisecond.
     */
    private int localCount;

    public ConsultDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setReplyItemListener(ConsultDetailsBaseActivity.ReplyItemListener replyItemListener) {
        this.replyItemListener = replyItemListener;
    }

    public void setDoc(Doc doc) {
        this.doc = doc;
    }

    public void setConsult(ConsultInfo consult) {
        this.consult = consult;
    }

    public void setFollowDocpatId(String followDocpatId) {
        this.followDocpatId = followDocpatId;
    }

    public void addData(int index, List<ConsultReplyRes> data) {
        if (data != null) items.addAll(index, data);
        notifyDataSetChanged();
    }

    /** A message of the doctor's, with a local id until the server gives its own. */
    public ConsultMessage createMessage(String type, String content, int status) {
        ConsultMessage msg = new ConsultMessage();
        // For example, the third message made gets local3_ followed by the current time in
        // milliseconds.
        msg.id = "local" + (++localCount) + "_" + System.currentTimeMillis();
        msg.replyContentType = type;
        msg.replyContent = content;
        msg.replierType = "DOC";
        // Without a doc the replier id is null, so the row can never pass the recall check.
        msg.replierId = doc == null ? null : doc.id;
        states.put(msg.id, status);
        return msg;
    }

    public void addReply(ConsultReplyRes reply) {
        items.add(reply);
        notifyDataSetChanged();
    }

    /**
     * Linear search over all rows that returns the first message with this id, or null.
     */
    public ConsultMessage getMessage(String locationId) {
        for (ConsultReplyRes reply : items) {
            if (reply.consultMessage != null && locationId.equals(reply.consultMessage.id)) {
                return reply.consultMessage;
            }
        }
        return null;
    }

    public void updateMessageState(String locationId, String id, int status) {
        ConsultMessage msg = getMessage(locationId);
        if (msg == null) return;
        // The old local key is dropped so the state follows the message's new id; an unknown local
        // id makes the whole call do nothing.
        states.remove(locationId);
        msg.id = id;
        states.put(id, status);
        notifyDataSetChanged();
    }

    public void setMessageFailed(String locationId) {
        // Keyed by the local id, which the message still carries because no server id ever
        // replaced it.
        states.put(locationId, 2);
        notifyDataSetChanged();
    }

    /** After the doctor's first reply the consult's details change: they are loaded again. */
    public boolean isRefreshDetails() {
        // Counts doctor rows over the whole list and is true only for exactly one, as right after
        // the first reply is added; a second reply gives 2 and false.
        int count = 0;
        for (ConsultReplyRes reply : items) {
            if (isDoc(reply.consultMessage)) count++;
        }
        return count == 1;
    }

    private boolean isDoc(ConsultMessage msg) {
        return msg != null && "DOC".equals(msg.replierType);
    }

    @Override
    protected View getItemView(int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.brirolin_item_consult_reply, parent, false);
        }
        ConsultReplyRes reply = getItem(position);
        final ConsultMessage msg = reply.consultMessage;
        boolean isDoc = isDoc(msg);
        ((LinearLayout) itemView).setGravity(isDoc ? Gravity.RIGHT : Gravity.LEFT);
        TextView nameTv = (TextView) itemView.findViewById(R.id.reply_name_tv);
        TextView contentTv = (TextView) itemView.findViewById(R.id.reply_content_tv);
        ImageView imageIv = (ImageView) itemView.findViewById(R.id.reply_image_iv);
        TextView stateTv = (TextView) itemView.findViewById(R.id.reply_state_tv);
        String name = isDoc ? (reply.userDocVo == null ? "" : reply.userDocVo.docName)
                : (consult == null ? "" : consult.consulterName);
        nameTv.setText(name);
        String type = msg.replyContentType;
        // Any type other than text, audio or article, null included, is drawn as a picture with
        // its content used as the image path.
        boolean isImage = !"TEXT".equals(type) && !"AUDIO".equals(type) && !"ARTICLE".equals(type);
        contentTv.setVisibility(isImage ? View.GONE : View.VISIBLE);
        imageIv.setVisibility(isImage ? View.VISIBLE : View.GONE);
        if (isImage) {
            ImageLoader.loadImage(context, msg.replyContent, R.drawable.default_image, imageIv);
        } else if ("AUDIO".equals(type)) {
            contentTv.setText("[语音] " + (TextUtils.isEmpty(msg.duration) ? "" : msg.duration + "\""));
        } else if ("ARTICLE".equals(type)) {
            // Article content is JSON, and its title field is shown, or nothing when parsing gives
            // null.
            Map article = JsonUtil.fromJson(msg.replyContent, Map.class);
            contentTv.setText("[文章] " + (article == null ? "" : article.get("title")));
        } else {
            contentTv.setText(msg.replyContent);
        }
        // Rows loaded from the server have no entry here, so their label stays hidden.
        Integer state = states.get(msg.id);
        stateTv.setVisibility(state == null || state == 0 ? View.GONE : View.VISIBLE);
        // Only 2 reads as failed; any other nonzero state, such as 1, shows sending.
        stateTv.setText(state != null && state == 2 ? "发送失败" : "发送中");
        // Only the doctor's own messages the server holds can be recalled.
        final boolean canRecall = isDoc && doc != null && doc.id.equals(msg.replierId) && (state == null || state == 0);
        // The listener is set on every bind so a reused view never keeps an older row's message.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false lets the long press pass on when recall isn't allowed or no
                // listener is set.
                if (!canRecall || replyItemListener == null) return false;
                replyItemListener.onRecall(msg);
                return true;
            }
        });
        return itemView;
    }
}
