package brirolin.ui.activity;

/**
 * 在线咨询: the same lists for continuation consults.
 */
public class MDocOnlineConsultPagerActivtity extends MDocBaseConsultPagerActivity {

    @Override
    public String getConsultType() {
        return "CONTINUATION_CONSULT";
    }
}
