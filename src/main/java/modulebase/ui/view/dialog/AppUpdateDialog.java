/*
 * Shows a version check's result in a HintDialog that listens to its own buttons. Type 1 shows the
 * current version with a single button. Type 2 shows the new version with "以后再说" and "立即更新".
 * Confirming a type-2 dialog starts DownloadServise with the APK URL and the app name.
 */
package modulebase.ui.view.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import modulebase.R;
import modulebase.net.res.app.AppRes;
import modulebase.service.DownloadServise;

/**
 * The version check's answer: 1 the app is up to date, 2 a newer version is there, whose APK
 * "立即更新" downloads.
 */
public class AppUpdateDialog extends HintDialog implements DialogCallbacks.DialogCallback {
    private AppRes res;

    public AppUpdateDialog(Context context) {
        super(context);
        setSingleBtn(true);
        setBtnsText("以后再说", "立即更新");
        setOnDialogBackListener(this);
    }

    public void setData(int type, AppRes res, String versionName) {
        // res is kept only for type 2, so confirming a type-1 dialog never starts a download. For
        // type 2, res must be non-null because its build version is read below.
        this.res = type == 2 ? res : null;
        setSingleBtn(type == 1);
        setMsg(type == 1 ? "当前已是最新版本 v" + versionName : "发现新版本：" + res.appBuildVersion);
    }

    @Override
    public void onDialogBack(int requestCode, int typeCode, String... values) {
        // typeCode 2 is the confirm button, or the single button when only one button shows.
        if (res != null && typeCode == 2) {
            DownloadServise.startBinding(getContext(), connection, res.appDownloadUrl, getContext().getString(R.string.app_name));
        }
    }

    /** Keeps the download service bound while it downloads. */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
