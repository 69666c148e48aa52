package modulebase.ui.view.dialog;

import android.content.Context;

import modulebase.net.res.app.AppRes;

/**
 * The version check's answer: 1 the app is up to date, 2 a newer version is there.
 */
public class AppUpdateDialog extends HintDialog {

    public AppUpdateDialog(Context context) {
        super(context);
        setSingleBtn(true);
    }

    public void setData(int type, AppRes res, String versionName) {
        setMsg(type == 1 ? "当前已是最新版本 v" + versionName : "发现新版本：" + res.appBuildVersion);
    }
}
