/*
 * A dialog for entering a number. setTexts fills the title, hint and unit, and setDialogType picks
 * whole or decimal input and clears the field. The callback hears each text change, a cancel, and
 * the confirmed text. Confirm trims the text and refuses an empty field with a toast, leaving the
 * dialog open. MAX_LENGTH goes to the callback with every change and with the result; the dialog
 * itself doesn't cut the text.
 */
package brirolin.ui.win.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import brirolin.R;

import modulebase.utile.other.ToastUtil;

/**
 * A number typed in a dialog: a title, the field with its hint and unit, cancel and confirm.
 * Confirm hands the text to the callback; an empty field is not taken.
 */
public class PriceDialog extends Dialog implements View.OnClickListener {
    /**
     * The limit is only passed to the callback, which decides what to do with it.
     */
    private static final int MAX_LENGTH = 3;
    private final TextView titleTv, unitTv;
    private final EditText priceEt;
    private PriceDialogCallback callback;
    private int dialogType;

    public PriceDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.brirolin_dialog_price);
        titleTv = (TextView) findViewById(R.id.price_title_tv);
        unitTv = (TextView) findViewById(R.id.price_unit_tv);
        priceEt = (EditText) findViewById(R.id.price_et);
        findViewById(R.id.price_cancel_tv).setOnClickListener(this);
        findViewById(R.id.price_confirm_tv).setOnClickListener(this);
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the clearing done by setDialogType.
                if (callback != null) callback.afterPriceChanged(s, MAX_LENGTH);
            }
        });
    }

    public void setOnPriceListener(PriceDialogCallback callback) {
        this.callback = callback;
    }

    public void setTexts(String title, String hint, String unit) {
        titleTv.setText(title);
        priceEt.setHint(hint);
        unitTv.setText(unit);
    }

    /** 3: a whole number. */
    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
        // Type 3 takes digits only, and any other type also takes a decimal point.
        priceEt.setInputType(dialogType == 3 ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEt.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.price_cancel_tv) {
            // Cancel closes first, then reports the type the dialog was set up with.
            dismiss();
            if (callback != null) callback.onCancel(dialogType);
            return;
        }
        // Any click that isn't cancel is treated as confirm, and trimming makes a field of only
        // spaces count as empty.
        String text = priceEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("请输入数量");
            return;
        }
        dismiss();
        if (callback != null) callback.onInputText(text, MAX_LENGTH);
    }

    public interface PriceDialogCallback {
        void onInputText(String replyText, int maxLength);

        void afterPriceChanged(Editable s, int maxLength);

        void onCancel(int dialogType);
    }
}
