package brirolin.ui.activity;

/**
 * 图文咨询: one-to-one, department, mine and chosen consult lists.
 */
public class MDocConsultPagerActivtity extends MDocBaseConsultPagerActivity {

    @Override
    public String getConsultType() {
        return "ONE2ONEPIC";
    }
}
