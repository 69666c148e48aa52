/*
 * Shows or hides the soft keyboard through the InputMethodManager of a view's context; a null view
 * is ignored.
 */
package modulebase.ui.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard. */
public class KeyboardUtil {

    public static void showKeyboard(View view) {
        if (view == null) return;
        // The view gets focus first because showSoftInput acts on the view that is focused.
        view.requestFocus();
        getManager(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        getManager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token, so hiding still
        // works.
        hideKeyboard(view == null ? activity.getWindow().getDecorView() : view);
    }

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
