/*
 * Offers a row for each known map app package. Rows are hidden unless the package is in the
 * installed list, and the chosen row is reported to the popup listener.
 */
package mmap;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import modulebase.ui.view.popup.PopupCallbacks;

/**
 * Chooser of the installed map apps. Reports the chosen one as position 1 Baidu, 2 Tencent,
 * 3 Amap, with its package.
 */
public class MapLauncher extends PopupCallbacks implements View.OnClickListener {
    private static final String[] PACKAGES = {"com.baidu.BaiduMap", "com.tencent.map", "com.autonavi.minimap"};
    /**
     * Parallel to PACKAGES: the row at index i launches PACKAGES[i].
     */
    private static final int[] IDS = {R.id.map_baidu_tv, R.id.map_tencent_tv, R.id.map_amap_tv};

    public MapLauncher(Activity activity) {
        super(activity);
    }

    @Override
    protected void onInitView() {
        setLayout(R.layout.map_popup_launcher);
        for (int id : IDS) {
            findView(id).setOnClickListener(this);
        }
        findView(R.id.map_cancel_tv).setOnClickListener(this);
    }

    /** Shows the rows of the installed packages only. */
    public void setData(ArrayList<String> packages) {
        for (int i = 0; i < IDS.length; i++) {
            // Needs onInitView to have run so the rows exist. Packages not listed are set to GONE.
            findView(IDS[i]).setVisibility(packages.contains(PACKAGES[i]) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click closes the popup. Cancel matches no entry in IDS, so it reports nothing,
        // while row i reports position i + 1; for example, the second row sends 2 with
        // PACKAGES[1].
        dismiss();
        for (int i = 0; i < IDS.length; i++) {
            if (v.getId() == IDS[i] && popupBackListener != null) {
                popupBackListener.onPopupBack(1, i + 1, PACKAGES[i]);
            }
        }
    }
}
