/*
 * Wraps a content view in a FrameLayout and lays an inflated loading panel over it. rest, succeed
 * and failed switch that panel between spinner, notice and hidden, and record whether a tap on the
 * notice may call the reload runnable passed in.
 */
package modulebase.ui.view.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.R;

/**
 * Holds a screen's or page's content under a loading view: spinning while it loads, gone when
 * it succeeds with data, an empty or failed notice otherwise. Tapping a notice that allows it
 * runs the reload.
 */
public class LoadingLayout extends FrameLayout implements View.OnClickListener {
    private final View loadingView, loadingPb;
    private final ImageView loadingIv;
    private final TextView loadingTv;
    private final Runnable reload;
    private boolean canReload;

    public LoadingLayout(Context context, View content, Runnable reload) {
        super(context);
        this.reload = reload;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = LayoutInflater.from(context).inflate(R.layout.mbase_view_loading, this, false);
        // Added after the content, so it covers it and takes the taps meant for the notice.
        addView(loadingView);
        loadingPb = loadingView.findViewById(R.id.loading_pb);
        loadingIv = loadingView.findViewById(R.id.loading_iv);
        loadingTv = loadingView.findViewById(R.id.loading_tv);
        loadingView.setOnClickListener(this);
        // A new layout therefore starts in the loading state.
        rest();
    }

    /** Shows the spinner again. */
    public void rest() {
        show(true, 0, "加载中...", false);
    }

    public void succeed(boolean isEmpty, int iconRes, String emptyText, boolean canReload) {
        // With data the panel is only hidden; canReload keeps its last value, but a hidden panel
        // takes no taps.
        if (isEmpty) show(false, iconRes, emptyText, canReload);
        else loadingView.setVisibility(View.GONE);
    }

    public void failed() {
        show(false, R.drawable.loagding_empty, "加载失败，点击重试", true);
    }

    private void show(boolean spinning, int iconRes, String text, boolean canReload) {
        this.canReload = canReload;
        loadingView.setVisibility(View.VISIBLE);
        loadingPb.setVisibility(spinning ? View.VISIBLE : View.GONE);
        // An iconRes of 0 means no icon, as rest passes, so the image is hidden instead of set.
        loadingIv.setVisibility(iconRes == 0 ? View.GONE : View.VISIBLE);
        if (iconRes != 0) loadingIv.setImageResource(iconRes);
        loadingTv.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (!canReload) return;
        // The spinner is back and canReload is false before reload runs, so a second tap does not
        // reload again.
        rest();
        reload.run();
    }
}
