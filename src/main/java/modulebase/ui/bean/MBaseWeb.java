package modulebase.ui.bean;

import java.io.Serializable;

/** What a web screen shows: type 1 a URL, 2 and 3 an HTML text under a title and message. */
public class MBaseWeb implements Serializable {
    public int type;
    public String title;
    public String url;
    public String webTitle;
    public String webMsg;
    public String htmlCode;
}
