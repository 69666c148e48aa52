/*
 * Popup with two choices and a cancel row. Any tap dismisses it and, if a listener is set, reports
 * code 1 with the current selection. selectedType is static, so every instance shares it and the
 * last pick stays the default for the next popup.
 */
package maccount.ui.dialog.option;

import android.app.Activity;
import android.view.View;

import maccount.R;
import modulebase.ui.view.popup.PopupCallbacks;

/***
 *
 * 这里选中可以传递过来，作默认选择
 */
public class TypeOptionPopup extends PopupCallbacks implements View.OnClickListener{

    public static int selectedType = 0;//默认第一项 0-->中药        1-->西药

    public TypeOptionPopup(Activity context) {
        super(context);
    }

    @Override
    protected void onInitView() {
        setLayout(R.layout.popupview_option_type);

        //设置点击事件
        findView(R.id.china_tv).setOnClickListener(this);
        findView(R.id.western_tv).setOnClickListener(this);
        findView(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before the listener check, so the popup closes even when nobody listens.
        dismiss();

        if (popupBackListener == null)
            return;

        int id = v.getId();
        if (id == R.id.china_tv) {
            selectedType = 0;
            popupBackListener.onPopupBack(1, selectedType, null);

        } else if (id == R.id.western_tv) {
            selectedType = 1;
            popupBackListener.onPopupBack(1, selectedType, null);

        } else if (id == R.id.cancel_tv) {
            // Cancel leaves selectedType unchanged and reports the previous choice again.
            popupBackListener.onPopupBack(1, selectedType, null);

        }
    }
}
