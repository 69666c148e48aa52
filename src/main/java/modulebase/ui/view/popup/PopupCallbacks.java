/*
 * Base for full-width popups. The constructor sets the window's size and touch behaviour, then
 * calls onInitView, where a subclass must call setLayout before findView can be used; results go
 * to the NavPopupCallback the caller sets.
 */
package modulebase.ui.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Base popup: a subclass sets its layout in onInitView and reports through NavPopupCallback. */
public abstract class PopupCallbacks extends PopupWindow {
    protected Activity activity;
    protected NavPopupCallback popupBackListener;
    private View view;

    public PopupCallbacks(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is needed for touches outside the window to dismiss it along with
        // setOutsideTouchable.
        setBackgroundDrawable(new ColorDrawable(0));
        // Runs inside the superclass constructor, before a subclass's own field initializers and
        // constructor body.
        onInitView();
    }

    protected abstract void onInitView();

    protected void setLayout(int layoutId) {
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        setContentView(view);
    }

    protected View findView(int id) {
        return view.findViewById(id);
    }

    public void setOnPopupBackListener(NavPopupCallback popupBackListener) {
        this.popupBackListener = popupBackListener;
    }

    public void showLocation(View parent, int gravity) {
        // A null parent falls back to the activity's decor view; the offsets are always zero.
        showAtLocation(parent == null ? activity.getWindow().getDecorView() : parent, gravity, 0, 0);
    }

    public void showLocation(int gravity) {
        showLocation(activity.getWindow().getDecorView(), gravity);
    }

    public interface NavPopupCallback {
        void onPopupBack(int requestCode, int position, Object value);
    }
}
