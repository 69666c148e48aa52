package modulebase.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.activity.BaseCompatActivity;
import com.network.base.task.BaseTask;

import java.io.Serializable;

import modulebase.R;
import modulebase.ui.activity.BaseApplication;
import modulebase.ui.view.dialog.DialogCallbacks;
import modulebase.ui.view.dialog.LoadingDialog;
import modulebase.ui.view.loading.LoadingLayout;
import modulebase.ui.view.popup.PopupCallbacks;
import modulebase.utile.other.ToastUtil;

/**
 * A screen with the app's bar (back, title, right-hand option) over its content, the loading
 * view, the waiting dialog and the extras helpers. Clicks on views that use this screen as
 * listener arrive in {@link #onClick(int)}; answers of its tasks in {@link #onBack}.
 */
public class MBaseNormalBar extends BaseCompatActivity implements View.OnClickListener,
        BaseTask.ProgressListener, DialogCallbacks.DialogCallback, PopupCallbacks.NavPopupCallback {
    protected BaseApplication application;
    protected Activity activity = this;
    private View barView;
    private LoadingLayout loadingLayout;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (BaseApplication) getApplication();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, false);
    }

    /** isLoading: the content starts under the loading view, until loadingSucceed. */
    public void setContentView(int layoutResID, boolean isLoading) {
        super.setContentView(R.layout.mbase_activity_bar);
        barView = findViewById(R.id.bar_rl);
        ViewGroup contentFl = findViewById(R.id.bar_content_fl);
        View content = LayoutInflater.from(this).inflate(layoutResID, contentFl, false);
        if (isLoading) {
            content = loadingLayout = new LoadingLayout(this, content, new Runnable() {
                @Override
                public void run() {
                    doRequest();
                }
            });
        }
        contentFl.addView(content);
        for (int id : new int[]{R.id.bar_back_tv, R.id.bar_close_tv, R.id.bar_option_tv}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    // ---- bar ----

    /** index 0 the back text, 1 the title, 2 the right-hand option. */
    public void setBarTvText(int index, String text) {
        TextView tv = getBarTv(index);
        tv.setText(text);
        tv.setVisibility(index == 1 || !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
    }

    /** color 0 keeps the current colour. */
    public void setBarTvText(int index, int color, String text) {
        setBarTvText(index, text);
        if (color != 0) getBarTv(index).setTextColor(color);
    }

    /** drawableRes 0 takes the icon away. */
    public void setBarTvText(int index, int color, String text, int drawableRes) {
        setBarTvText(index, color, text);
        setBarTvText(index, drawableRes);
    }

    /** An icon at the left of the text. */
    public void setBarTvText(int index, int drawableRes) {
        TextView tv = getBarTv(index);
        tv.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        if (drawableRes != 0) tv.setVisibility(View.VISIBLE);
    }

    private TextView getBarTv(int index) {
        return findViewById(index == 0 ? R.id.bar_back_tv : index == 1 ? R.id.bar_title_tv : R.id.bar_option_tv);
    }

    public void setBarBack() {
        findViewById(R.id.bar_back_tv).setVisibility(View.VISIBLE);
    }

    /** Shows a close button beside back: it ends the screen at once. */
    public void setBarBackClose() {
        findViewById(R.id.bar_close_tv).setVisibility(View.VISIBLE);
    }

    /** The common bar: white, dark title. */
    public void setBarColor() {
        setBarColors(getResources().getColor(R.color.white), getResources().getColor(R.color.color33));
    }

    /** The income pages' bar: main colour, white title. */
    public void setIncomeBarColor() {
        setBarColors(getResources().getColor(R.color.mbaseHomophony1), getResources().getColor(R.color.white));
    }

    private void setBarColors(int background, int text) {
        barView.setBackgroundColor(background);
        for (int i = 0; i < 3; i++) getBarTv(i).setTextColor(text);
        ((TextView) findViewById(R.id.bar_close_tv)).setTextColor(text);
    }

    /** The pre-check pages' bar: main colour, white title. */
    public void setBarColorPreCheck() {
        setBarColors(getResources().getColor(R.color.mbaseHomophony1), getResources().getColor(R.color.white));
    }

    /** Back in white, for bars in the main colour. */
    public void setBarBackWhite() {
        setBarBack();
        getBarTv(0).setTextColor(getResources().getColor(R.color.white));
    }

    public void setBarLineShow(boolean isShow) {
        findViewById(R.id.bar_line_v).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void barViewGone() {
        barView.setVisibility(View.GONE);
    }

    /** The bar's back button. */
    protected void onBackBar() {
        onBackPressed();
    }

    /** The bar's right-hand option. */
    protected void option() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_back_tv) onBackBar();
        else if (id == R.id.bar_close_tv) finish();
        else if (id == R.id.bar_option_tv) option();
        else onClick(id);
    }

    protected void onClick(int id) {
    }

    // ---- loading ----

    /** Loads the screen's data; the loading view's retry runs it again. */
    protected void doRequest() {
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
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        if (!isFinishing()) loadingDialog.show();
    }

    public void dialogDismiss() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    // ---- extras: "arg0".."argN" and "bean" ----

    public String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    public Serializable getObjectExtra(String key) {
        return getIntent().getSerializableExtra(key);
    }

    /** A new intent for this screen (onNewIntent): its extras are read from now on. */
    protected void refreshIntent(Intent intent) {
        setIntent(intent);
    }

    // ---- callbacks ----

    /** A task's answer: the waiting dialog closes and the message that came back shows. */
    @Override
    public void onBack(int what, Object obj, String msg, String other) {
        dialogDismiss();
        ToastUtil.showToast(TextUtils.isEmpty(msg) ? other : msg);
    }

    /** A download's progress: type 1 start, 2 running, 3 done, 4 error. */
    @Override
    public void onBackProgress(int type, String msg, String path, long current, long total) {
    }

    @Override
    public void onDialogBack(int requestCode, int typeCode, String... values) {
    }

    @Override
    public void onPopupBack(int requestCode, int position, Object value) {
    }

    @Override
    protected void onDestroy() {
        dialogDismiss();
        super.onDestroy();
    }
}
