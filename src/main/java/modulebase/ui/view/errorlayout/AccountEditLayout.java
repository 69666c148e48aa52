/*
 * Builds a vertical pair in code: an input field over a hidden error line. setTypeInput picks
 * phone or password input and its hint, setErrorMsg shows one of two messages under the field, and
 * any change to the text hides that message again.
 */
package modulebase.ui.view.errorlayout;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An account field (phone or password) with its error line under it; typing hides the error.
 */
public class AccountEditLayout extends LinearLayout {
    private final EditText editText;
    private final TextView errorTv;

    public AccountEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        errorTv = new TextView(context);
        errorTv.setTextColor(0xffff4859);
        errorTv.setVisibility(View.GONE);
        addView(editText);
        addView(errorTv);
        // Runs for every change, whether typed or set through setEditText, so a shown error lasts
        // only until the text next changes.
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorTv.setVisibility(View.GONE);
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** 1 a phone number, 2 a password. */
    public void setTypeInput(int type) {
        // Only 1 selects phone input; every other value, 0 included, gives the password field.
        if (type == 1) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setHint("请输入手机号");
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setHint("请输入密码");
        }
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public String getEditText() {
        return editText.getText().toString().trim();
    }

    /**
     * Adds another watcher beside the one that hides the error; it does not replace it.
     */
    public void setOnTextChangeListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /** 1 a wrong phone number, 2 a too short password. */
    public void setErrorMsg(int type) {
        // As in setTypeInput, any type other than 1 gets the password message.
        errorTv.setText(type == 1 ? "请输入正确的手机号码" : "密码至少6位");
        errorTv.setVisibility(View.VISIBLE);
    }
}
