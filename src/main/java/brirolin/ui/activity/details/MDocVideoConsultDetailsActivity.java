/*
 * Loads the consult by id and redraws every control from its status on each details answer. Each
 * action reloads the details after it answers, so the screen follows the consult's new status.
 * Setting the time answers 500 through ArrangeTimeApi. Completing and cancelling go through
 * ConsultActionApi, and the 598 and 599 answers both lead to a reload.
 */
package brirolin.ui.activity.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.baseui.utile.time.DateUtils;

import brirolin.R;
import brirolin.net.consult.ArrangeTimeApi;
import brirolin.net.consult.ConsultActionApi;
import brirolin.net.consult.ConsultDetailApi;
import brirolin.net.res.consult.ConsultsRes;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.dialog.HintDialog;
import modulebase.utile.other.ActivityJumper;
import modulebase.utile.other.GenderUtil;
import modulebase.utile.other.ToastUtil;

import mpat.net.res.record.ConsultInfo;

/**
 * A video consult (arg0 = its id): the patient and the question; while it waits (status 2) the
 * doctor sets its time, which starts it (3); then the doctor enters the video room and completes
 * it (4). Until it is completed the doctor may cancel it.
 */
public class MDocVideoConsultDetailsActivity extends MBaseNormalBar {
    private TextView patNameTv, consultTextTv, consultTimeTv;
    private EditText videoTimeEt;
    private View timeSetTv, roomTv, completeTv, cancelTv;
    private ConsultDetailApi detailApi;
    private ArrangeTimeApi arrangeTimeApi;
    private ConsultActionApi actionApi;
    private HintDialog cancelDialog;
    private String consultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brirolin_activity_video_consult_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "视频咨询");
        patNameTv = (TextView) findViewById(R.id.pat_name_tv);
        consultTextTv = (TextView) findViewById(R.id.consult_text_tv);
        consultTimeTv = (TextView) findViewById(R.id.consult_time_tv);
        videoTimeEt = (EditText) findViewById(R.id.video_time_et);
        timeSetTv = findViewById(R.id.video_time_set_tv);
        roomTv = findViewById(R.id.video_room_tv);
        completeTv = findViewById(R.id.video_complete_tv);
        cancelTv = findViewById(R.id.video_cancel_tv);
        // The four buttons share this activity as their listener; onClick(int) tells their ids
        // apart.
        for (View v : new View[]{timeSetTv, roomTv, completeTv, cancelTv}) {
            v.setOnClickListener(this);
        }
        // The consult id comes from arg0 and is reused by every request and by the video room.
        consultId = getStringExtra("arg0");
        detailApi = new ConsultDetailApi(this);
        arrangeTimeApi = new ArrangeTimeApi(this);
        actionApi = new ConsultActionApi(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        detailApi.fetchDetails(consultId);
        detailApi.request();
    }

    private void setData(ConsultsRes res) {
        ConsultInfo consult = res.consultInfo;
        // The patient line joins name, gender text and age, separated by four spaces.
        patNameTv.setText(consult.consulterName + "    " + GenderUtil.getGenderText(consult.consulterGender)
                + "    " + consult.getConsulterAge());
        consultTextTv.setText(consult.consultContent);
        // With no consult time set, the text comes from getConsultVideoEndTime(true) instead of
        // the formatted time.
        consultTimeTv.setText(consult.consultTime == null ? consult.getConsultVideoEndTime(true)
                : DateUtils.formatDate(consult.consultTime, DateUtils.DATE_TIME_FORMAT));
        String status = consult.consultStatus;
        // Example: status "2" shows the time input, set and cancel. Status "3" shows room,
        // complete and cancel. Any other status, such as "4", hides all five.
        timeSetTv.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
        videoTimeEt.setVisibility("2".equals(status) ? View.VISIBLE : View.GONE);
        roomTv.setVisibility("3".equals(status) ? View.VISIBLE : View.GONE);
        completeTv.setVisibility("3".equals(status) ? View.VISIBLE : View.GONE);
        cancelTv.setVisibility("2".equals(status) || "3".equals(status) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.video_time_set_tv) {
            String time = videoTimeEt.getText().toString().trim();
            // A time that is empty after trimming shows a toast and sends no request.
            if (TextUtils.isEmpty(time)) {
                ToastUtil.showToast("请输入视频时间");
                return;
            }
            arrangeTimeApi.setArrangeTime(consultId, time);
            dialogShow();
            arrangeTimeApi.request();
        } else if (id == R.id.video_room_tv) {
            // The video room screen is looked up by name and opened with this consult's id.
            ActivityJumper.startActivity(application.findActivityClass("MRoomVideo5Activity"), consultId);
        } else if (id == R.id.video_complete_tv) {
            actionApi.completeVideo(consultId);
            dialogShow();
            actionApi.request();
        } else if (id == R.id.video_cancel_tv) {
            // The cancel dialog is built once and reused; its buttons answer through onDialogBack.
            if (cancelDialog == null) {
                cancelDialog = new HintDialog(this);
                cancelDialog.setMsg("确定取消本次视频咨询吗？");
                cancelDialog.setOnDialogBackListener(this);
            }
            cancelDialog.show();
        }
    }

    @Override
    public void onDialogBack(int requestCode, int typeCode, String... values) {
        // Only typeCode 2 cancels; any other dialog answer does nothing.
        if (typeCode != 2) return;
        // The reason "医生取消" is fixed and sent with every cancel.
        actionApi.cancelVideo(consultId, "医生取消");
        dialogShow();
        actionApi.request();
    }

    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        switch (what) {
            case 500:
                // The details and the time set both answer 500: the time's answer is the consult
                // alone, and the details are loaded again.
                dialogDismiss();
                if (obj instanceof ConsultsRes) {
                    loadingSucceed();
                    setData((ConsultsRes) obj);
                } else {
                    doRequest();
                }
                return;
            case 501:
                loadingFailed();
                break;
            // Both codes dismiss the dialog and reload the details, so the buttons follow the new
            // status.
            case 598:
            case 599:
                dialogDismiss();
                doRequest();
                return;
        }
        super.onBack(what, obj, msg, other);
    }
}
