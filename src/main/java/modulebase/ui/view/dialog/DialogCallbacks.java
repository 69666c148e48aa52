package modulebase.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import modulebase.R;

/** Base dialog: it hears its own clicks and reports back through a {@link DialogCallback}. */
public class DialogCallbacks extends Dialog implements View.OnClickListener {
    protected DialogCallback onDialogBackListener;

    public DialogCallbacks(Context context) {
        this(context, R.style.WaitingDialog);
    }

    public DialogCallbacks(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnDialogBackListener(DialogCallback onDialogBackListener) {
        this.onDialogBackListener = onDialogBackListener;
    }

    @Override
    public void onClick(View v) {
    }

    public interface DialogCallback {
        /** typeCode: 1 the left (cancel) button, 2 the right or single (confirm) button. */
        void onDialogBack(int requestCode, int typeCode, String... values);
    }
}
