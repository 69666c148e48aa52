package mpat.net.res.chat;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.UserPatPrivate;

/**
 * Who a conversation is with: the patient, the patient's private data and the follow.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatOtherRes implements Serializable {
    public Pat userPat;
    public UserPatPrivate userPatPrivate;
    public FollowDocpat followDocpat;

    public String getIdcard() {
        return userPatPrivate == null ? null : userPatPrivate.idcard;
    }

    public String getPhone() {
        return userPatPrivate == null ? null : userPatPrivate.mobile;
    }

    /** The name the doctor gave the patient, else the patient's own. */
    public String getName() {
        String name = followDocpat == null ? null : followDocpat.patDisplayname;
        return TextUtils.isEmpty(name) ? userPat.patName : name;
    }
}
