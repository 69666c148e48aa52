/*
 * option() checks the trimmed tag, then sends one of two actions. Arg0 "3" sends setChoice; any
 * other value sends modifyIllness. The 600 answer posts a ConsultEvent to the two details screens
 * and the two list screens, then closes this screen.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import brirolin.R;
import brirolin.net.consult.ConsultActionApi;
import brirolin.ui.activity.details.MDocConsultDetailsActivity;
import brirolin.ui.activity.details.MDocContinuedConsultDetailsActivity;
import brirolin.ui.event.ConsultEvent;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.utile.other.ToastUtil;

/**
 * A consult's illness tag: arg0 "1" edits it, "3" sets the consult as a choice under it; arg1
 * the consult id, arg2 the tag now. The details and the lists hear of it by ConsultEvent type 1
 * (the new tag) or 2 (chosen).
 */
public class MDocConsultEditTagActivity extends MBaseNormalBar {
    private EditText tagEt;
    private ConsultActionApi actionApi;
    private String type, consultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_consult_edit_tag);
        setBarBack();
        setBarColor();
        // Only "3" is tested; any other value, including null, edits the tag.
        type = getStringExtra("arg0");
        consultId = getStringExtra("arg1");
        setBarTvText(1, "3".equals(type) ? "设为精选" : "疾病标签");
        setBarTvText(2, "确定");
        tagEt = (EditText) findViewById(R.id.tag_et);
        // The field starts with the current tag passed in arg2.
        tagEt.setText(getStringExtra("arg2"));
        actionApi = new ConsultActionApi(this);
    }

    @Override
    protected void option() {
        String illness = tagEt.getText().toString().trim();
        // An empty or all-space entry shows a toast and sends nothing.
        if (TextUtils.isEmpty(illness)) {
            ToastUtil.showToast("请输入疾病名称");
            return;
        }
        if ("3".equals(type)) {
            actionApi.setChoice(consultId, illness);
        } else {
            actionApi.modifyIllness(consultId, illness);
        }
        dialogShow();
        actionApi.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        // Every answer other than 600 is left to the base class.
        if (what != 600) {
            super.onBack(what, obj, msg, other);
            return;
        }
        dialogDismiss();
        ConsultEvent event = new ConsultEvent();
        // Names the four screens meant to receive the event.
        event.setClsName(MDocConsultDetailsActivity.class, MDocContinuedConsultDetailsActivity.class, MDocConsultPagerActivtity.class, MDocOnlineConsultPagerActivtity.class);
        // arg0 "3" maps to event type 2; any other value maps to type 1. The list screens forward
        // the illness name only for type 1.
        event.type = "3".equals(type) ? 2 : 1;
        event.consultId = consultId;
        // The tag is read from the field again after the answer, trimmed the same way as when it
        // was sent.
        event.illnessName = tagEt.getText().toString().trim();
        EventBus.getDefault().post(event);
        // The screen closes right after posting, so no other answer is awaited.
        finish();
    }
}
