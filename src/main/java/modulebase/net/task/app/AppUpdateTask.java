/*
 * Checks the server for a newer app build and shows the outcome in dialogs on a host activity.
 * Callers take the shared instance, attach an activity with setActivity and choose a mode with
 * setUpdateType before the request runs. doRequest may show a loading dialog, then sends
 * AppUpdateReq through CommonApi.checkAppUpdate. The callback passes the body's obj to
 * handleResult, which compares build codes and opens the update dialog, while the success and
 * failure hooks close the loading dialog. The activity and both dialogs stay in fields until
 * release or an activity switch clears them.
 */
package modulebase.net.task.app;

import android.app.Activity;

import com.library.baseui.utile.number.IntParser;
import com.library.net.listener.RequestListener;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import modulebase.net.req.app.AppUpdateReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.app.AppRes;
import modulebase.ui.view.dialog.AppUpdateDialog;
import modulebase.ui.view.dialog.LoadingDialog;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * App版本获取和升级
 * <p/>
 * 通过{@link #getInstance()}获取单例
 */
public class AppUpdateTask extends BaseNetTask {


    private AppUpdateReq request;

    /**
     * 1：只在有新版本时提示；2：显示加载框，并且总是提示检测结果
     */
    private int updateType;


    /**
     * 单例
     *
     * @return
     */
    public static AppUpdateTask getInstance() {
        // Lazy and unsynchronized, so only call this from one thread. The shared instance has no
        // RequestListener: results show only through its own dialogs and toast.
        if (instance == null) {
            instance = new AppUpdateTask(null);
        }
        return instance;
    }

    private static AppUpdateTask instance;

    public AppUpdateTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new AppUpdateReq();
        setRequest(request);
    }

    /**
     * Host for both dialogs. It is held until release or setActivity replaces it.
     */
    private Activity activity;
    private LoadingDialog loadingDialog;
    private AppUpdateDialog updateDialog;

    /**
     * Dialogs are dismissed and dropped only when a non-null activity is replaced by a different
     * one, so the next ones are made on the new activity. Returns the shared instance rather than
     * this.
     */
    public AppUpdateTask setActivity(Activity activity) {
        if (this.activity != null) {
            if (this.activity != activity) {
                dismissDialogs();
                updateDialog = null;
                loadingDialog = null;
            }
        }
        this.activity = activity;
        return instance;
    }

    /**
     * Call when the host activity goes away. Any open dialog is closed and the activity is
     * dropped, so later results open no dialog.
     */
    public void release() {
        dismissDialogs();
        updateDialog = null;
        loadingDialog = null;
        activity = null;
    }

    private void dismissDialogs() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    /**
     * Only 1 and 2 are handled. Any other value skips the loading dialog in doRequest and makes
     * handleResult show nothing.
     */
    public AppUpdateTask setUpdateType(int updateType) {
        this.updateType = updateType;
        return instance;
    }


    @Override
    protected void doRequest(Retrofit retrofit, String tag) {
         // Mode 2 only. The loading dialog opens before the call is enqueued and is closed in
         // successCode or failCode.
         if (updateType == 2)
            showLoadingDialog();

        Call<MBaseResultObject<AppRes>> call = retrofit.create(CommonApi.class).checkAppUpdate(headers(), request);
        call.enqueue(new RequestCallback<MBaseResultObject<AppRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<AppRes>> response) {
                MBaseResultObject<AppRes> mBaseResultObject = response.body();
                // The dialog choice is made while parsing, before successCode runs. The value
                // returned to the base callback is the body's list, not obj.
                handleResult(mBaseResultObject.obj);
                return mBaseResultObject.list;
            }

            @Override
            public int successCode(int serviceId) {
                dismissLoadingDialog();
                // Fixed ids 78714 and 34477 are returned directly rather than through super, so
                // the listener sees these values.
                return 78714;
            }

            @Override
            public int failCode(int serviceId, String code) {
                dismissLoadingDialog();
                // The toast appears on failure in both modes, even mode 1, which shows nothing on
                // success when no update exists.
                ToastUtil.showToast("获取版本信息失败");
                return 34477;
            }
        });
    }

    private void handleResult(AppRes response) {
        // A missing obj becomes an empty AppRes, so the comparison below still runs on its build
        // field.
        if (response == null)
            response = new AppRes();

        // An installed version code that can't be parsed counts as 0.
        int currentVersionCode = IntParser.parseInt(AppInfo.getInstance().getVersionCode(), 0);
        String currentVersionName = AppInfo.getInstance().getVersionName();
        int newVersionCode = IntParser.parseInt(response.appBuildVersion);
        switch (updateType) {
            case 1:
                // Example: installed 40, server 41 gives 40 >= 41 false, so the update dialog
                // opens as type 2 with the server data. Installed 41, server 41 shows nothing in
                // mode 1.
                if (currentVersionCode >= newVersionCode) {
                    // 已是最新版本，不提示
                } else {
                    showUpdateDialog(2, response, null);
                }
                break;
            case 2:
                if (currentVersionCode >= newVersionCode) {
                    // Mode 2 also reports "already latest", using dialog type 1 and the installed
                    // version name instead of server data.
                    showUpdateDialog(1, null, currentVersionName);
                } else {
                    showUpdateDialog(2, response, null);
                }
                break;

        }
    }

    /**
     * Both show methods do nothing without a live activity. Dialogs are created once per activity
     * and reused.
     */
    private void showLoadingDialog() {
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    private void showUpdateDialog(int dialogType, AppRes response, String latestVersionName) {
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;
        if (updateDialog == null) {
            updateDialog = new AppUpdateDialog(activity);
        }
        // dialogType is 1 for up to date (no AppRes) and 2 for a newer build (with AppRes), as
        // handleResult passes them.
        updateDialog.setData(dialogType, response, latestVersionName);
        updateDialog.show();
    }

    private void dismissLoadingDialog() {
        // Closing only dismisses the dialog. The object is kept so showLoadingDialog can reuse it
        // on the same activity.
        if (loadingDialog == null)
            return;
        loadingDialog.dismiss();
    }
}
