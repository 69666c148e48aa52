/*
 * A non-cancelable spinner dialog: the back key does not close it, so whoever shows it must call
 * dismiss.
 */
package modulebase.ui.view.dialog;

import android.app.Activity;
import android.os.Bundle;

import modulebase.R;

/** A spinner over the screen while a request runs. */
public class LoadingDialog extends DialogCallbacks {

    public LoadingDialog(Activity activity) {
        super(activity);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_dialog_loading);
    }
}
