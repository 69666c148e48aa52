package brirolin.net.res.consult;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/** One message of a consult's conversation. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessage implements Serializable {
    public String id;
    public String consultId;
    public String replierId;
    public String replierType;
    public String replyContent;
    public String replyContentType;
    public String duration;
    public Date createTime;
    /** The file of this message failed to upload. */
    @JsonIgnore
    public boolean is7NError;
}
