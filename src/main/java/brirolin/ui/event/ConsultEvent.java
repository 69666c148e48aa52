package brirolin.ui.event;

import modulebase.ui.model.BaseEvent;

/**
 * A consult changed (type 1-12, see MDocConsultPager.onData): sent by the details screen to the
 * consult list hosts, and back to the details screen by the tag editor.
 */
public class ConsultEvent extends BaseEvent {
    public int type;
    public String consultId;
    public String readCount;
    public String praiseCount;
    public String replyCount;
    public String illnessName;
}
