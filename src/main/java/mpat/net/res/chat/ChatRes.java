package mpat.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResult;

/**
 * A page of a conversation's messages (oldest first) and who it is with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatRes extends MBaseResult {
    public List<FollowMessage> list;
    public ChatOtherRes obj;
    public MBasePage page;
}
