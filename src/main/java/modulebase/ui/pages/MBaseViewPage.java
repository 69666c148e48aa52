package modulebase.ui.pages;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.library.net.listener.RequestListener;

import modulebase.R;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.view.dialog.DialogCallbacks;
import modulebase.ui.view.dialog.LoadingDialog;
import modulebase.ui.view.loading.LoadingLayout;
import modulebase.utile.other.ToastUtil;

/**
 * A page of a pager: its view is made the first time the pager asks for it, in
 * {@link #onViewCreated()}. With isLoading the content starts under the loading view.
 */
public class MBaseViewPage implements RequestListener, DialogCallbacks.DialogCallback {
    protected Context context;
    protected BaseApplication application;
    private final boolean isLoading;
    private View view;
    private LoadingLayout loadingLayout;
    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;

    public MBaseViewPage(Context context) {
        this(context, false);
    }

    public MBaseViewPage(Context context, boolean isLoading) {
        this.context = context;
        this.isLoading = isLoading;
        application = (BaseApplication) context.getApplicationContext();
    }

    /** The page's view; the first call makes it. */
    public View getView() {
        if (view == null) onViewCreated();
        return view;
    }

    protected void onViewCreated() {
    }

    protected void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(context).inflate(layoutResID, null));
    }

    protected void setContentView(View content) {
        view = content;
        if (!isLoading) return;
        view = loadingLayout = new LoadingLayout(context, content, new Runnable() {
            @Override
            public void run() {
                doRequest();
            }
        });
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    /** Loads the page's data. */
    public void doRequest() {
    }

    /** The host tells the page it was selected (its index). */
    public void onOption(int index) {
    }

    /** The host hands the page data or an event code. */
    public void onData(String... args) {
    }

    public void loadingSucceed() {
        loadingSucceed(false, false);
    }

    public void loadingSucceed(boolean isEmpty, boolean canReload) {
        loadingSucceed(isEmpty, "暂无数据", canReload);
    }

    public void loadingSucceed(boolean isEmpty, String emptyText, boolean canReload) {
        loadingSucceed(isEmpty, R.drawable.loagding_empty, emptyText, canReload);
    }

    public void loadingSucceed(boolean isEmpty, int iconRes, String emptyText, boolean canReload) {
        if (loadingLayout != null) loadingLayout.succeed(isEmpty, iconRes, emptyText, canReload);
    }

    public void loadingFailed() {
        if (loadingLayout != null) loadingLayout.failed();
    }

    public void loadingRest() {
        if (loadingLayout != null) loadingLayout.rest();
    }

    public void dialogShow() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.show();
    }

    public void dialogDismiss() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /** The pull-to-refresh layout whose spinner each answer ends. */
    protected void setLayoutRefresh(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /** A task's answer: the spinners stop and the message that came back shows. */
    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        dialogDismiss();
        ToastUtil.showToast(TextUtils.isEmpty(msg) ? other : msg);
    }

    @Override
    public void onDialogBack(int requestCode, int typeCode, String... values) {
    }

    /** The host ends the page. */
    public void onDestory() {
    }

    /** Pulling the page's SwipeRefreshLayout loads the page again. */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            doRequest();
        }
    }
}
