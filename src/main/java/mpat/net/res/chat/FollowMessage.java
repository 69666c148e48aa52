package mpat.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * One message of a follow conversation. msgSenderType "DOC" or "PAT"; msgType "TEXT", "IMAGE"
 * (msgContent the picture's URL), "ARTICLE" (msgContent the article as JSON) or an examination's
 * type (chatExamine).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMessage implements Serializable {
    public String id;
    public String followId;
    public String msgSenderType;
    public String msgType;
    public String msgContent;
    public Date createTime;
    public ChatExamine chatExamine;

    public void setChatExamine(ChatExamine chatExamine) {
        this.chatExamine = chatExamine;
    }
}
