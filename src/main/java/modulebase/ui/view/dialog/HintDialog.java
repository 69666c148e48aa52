/*
 * A message dialog with a title and either a cancel/confirm pair of buttons or a single button.
 * Each setter stores its value in a field and calls update, which copies the fields into the views
 * only after onCreate has inflated the layout. show calls update again, so values set before the
 * first show reach the views. Any button click closes the dialog. It then tells the listener
 * requestCode 0 and typeCode 1 for cancel, or 2 for confirm or single.
 */
package modulebase.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import modulebase.R;

/**
 * A message with a title and one or two buttons. The left button reports typeCode 1, the right
 * (or single) button typeCode 2; either closes the dialog.
 */
public class HintDialog extends DialogCallbacks {
    private TextView titleTv, msgTv, cancelTv, confirmTv, singleTv;
    private String title = "提示", msg, cancelText = "取消", confirmText = "确定", singleText = "确定";
    private boolean titleVisible = true, singleBtn;
    /**
     * The sentinels mean "unset": a msgGravity of -1 and colours of 0 leave the layout's own
     * gravity and text colours in place.
     */
    private int msgGravity = -1, msgColor, cancelColor, confirmColor;

    public HintDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_hint);
        titleTv = findViewById(R.id.dialog_title_tv);
        msgTv = findViewById(R.id.dialog_msg_tv);
        cancelTv = findViewById(R.id.dialog_cancel_tv);
        confirmTv = findViewById(R.id.dialog_confirm_tv);
        singleTv = findViewById(R.id.dialog_single_tv);
        cancelTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        singleTv.setOnClickListener(this);
        update();
    }

    private void update() {
        // Before onCreate the views are null, so a setter called before the first show only stores
        // its value.
        if (msgTv == null) return;
        titleTv.setText(title);
        titleTv.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        msgTv.setText(msg);
        if (msgGravity != -1) msgTv.setGravity(msgGravity);
        if (msgColor != 0) msgTv.setTextColor(msgColor);
        cancelTv.setText(cancelText);
        confirmTv.setText(confirmText);
        singleTv.setText(singleText);
        if (cancelColor != 0) cancelTv.setTextColor(cancelColor);
        if (confirmColor != 0) confirmTv.setTextColor(confirmColor);
        // In single-button mode the two-button row is hidden and the single button shown;
        // otherwise the reverse.
        findViewById(R.id.dialog_btns_ll).setVisibility(singleBtn ? View.GONE : View.VISIBLE);
        singleTv.setVisibility(singleBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
        update();
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the callback runs, so the listener always sees it already
        // dismissed.
        dismiss();
        if (onDialogBackListener == null) return;
        // Confirm and single both map to 2, so a listener cannot tell them apart. No values are
        // passed.
        onDialogBackListener.onDialogBack(0, v.getId() == R.id.dialog_cancel_tv ? 1 : 2);
    }

    public void setTitle(String title) {
        this.title = title;
        update();
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        update();
    }

    public void setMsg(String msg) {
        this.msg = msg;
        update();
    }

    public void setTitleMsg(String title, String msg) {
        this.title = title;
        this.msg = msg;
        update();
    }

    public void setTitleContentBtns(String title, String msg, String cancelText, String confirmText) {
        setBtnsText(cancelText, confirmText);
        setTitleMsg(title, msg);
    }

    public void setMsgGravity(int gravity) {
        msgGravity = gravity;
        update();
    }

    public void setMsgColor(int color) {
        msgColor = color;
        update();
    }

    public void setBtnsText(String cancelText, String confirmText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        update();
    }

    public void setBtnsColor(int cancelColor, int confirmColor) {
        this.cancelColor = cancelColor;
        this.confirmColor = confirmColor;
        update();
    }

    public void setButtonText(String text) {
        singleText = text;
        update();
    }

    public void setSingleBtn(boolean singleBtn) {
        this.singleBtn = singleBtn;
        update();
    }

    /** The message view, shown once the dialog is. */
    public TextView getMsgTv() {
        return msgTv;
    }
}
