package mpat.net.res.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An examination the doctor ordered, shown as a chat message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatExamine implements Serializable {
    public String id;
    public String type;
    public String inspectionItemName;
    public String inspectionTypeName;
}
