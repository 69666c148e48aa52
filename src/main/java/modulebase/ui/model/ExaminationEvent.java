package modulebase.ui.model;

/**
 * The patient an examination is ordered for (sticky, for ExaminationDataActivity).
 */
public class ExaminationEvent extends BaseEvent {
    public int type;
    public String idcard;
    public String name;
    public String mobile;
    public String followDocpatId;
    public String consultId;
    public String patId;
    public String source;
}
