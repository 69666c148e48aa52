/*
 * Shows each service setting the backend returns as one text block: the six SERVES labels marked
 * open or not, then the do-not-disturb hours, three prices and the consult reply limit.
 */
package dranodor.ui.activity;

import android.os.Bundle;

import dranodor.R;
import dranodor.net.res.setting.SettingDocServe;

/**
 * The doctor's service settings as the backend holds them: which services are open, the
 * do-not-disturb hours, the prices and the reply limit.
 */
public class MDocSettingActivity extends DocListActivity {
    /**
     * Labels follow the order of getOpenState's flags, and that array must have at least as many
     * entries as this one.
     */
    private static final String[] SERVES = {"图文咨询", "电话咨询", "视频咨询", "免打扰", "预约复诊", "在线问诊"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.router_setting, "smarthos.doc.serve.setting.list", SettingDocServe.class);
    }

    @Override
    protected String rowText(Object item) {
        SettingDocServe setting = (SettingDocServe) item;
        boolean[] open = setting.getOpenState();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < SERVES.length; i++) {
            text.append(SERVES[i]).append(open[i] ? "：已开启\n" : "：未开启\n");
        }
        // The reply limit shows the count with 条 when isOpenConsultNum is set, and 不限 otherwise.
        return text.append("免打扰时段：").append(setting.getStartTime()).append("-").append(setting.getEndTime())
                .append("\n图文咨询价格：").append(price(setting.getPicPrice()))
                .append("\n视频咨询价格：").append(price(setting.getVideoPicPrice()))
                .append("\n在线问诊价格：").append(price(setting.getPrescribePrice()))
                .append("\n图文咨询回复条数：").append(setting.isOpenConsultNum() ? setting.getConsultPatCanReplyNumber() + "条" : "不限")
                .toString();
    }

    /** -1 is the bean's "not set". */
    private static String price(double yuan) {
        // Any negative value, not only -1, shows 未设置. A price of 30.0 shows as 30.0元, because the
        // double is appended as it is.
        return yuan < 0 ? "未设置" : yuan + "元";
    }
}
