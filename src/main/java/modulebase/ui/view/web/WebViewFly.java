/*
 * Installs a WebViewClient, a WebChromeClient and a long-click listener, which pass page events on
 * to one WebViewListener. For a file chooser it keeps the page's callback until setWebData answers
 * it with the picked file or with null.
 */
package modulebase.ui.view.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * A WebView that reports to a {@link WebViewListener}: page finished, the page asks for a file
 * (the picked file comes back through setWebData), and a long press on an inline (base64) image.
 */
public class WebViewFly extends WebView {
    private WebViewListener listener;
    private ValueCallback<Uri[]> filePathCallback;
    private LinearLayout webViewHead;

    public WebViewFly(Context context) {
        super(context);
    }

    public WebViewFly(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the page loads; until then no listener is held and none of the clients
     * here are installed.
     */
    public void setOnWebClient(WebViewListener webViewListener) {
        listener = webViewListener;
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Kept so setWebData can answer later, because each chooser callback must receive
                // exactly one value.
                filePathCallback = callback;
                // Returning true tells WebView that the listener handles the chooser and will
                // answer the callback.
                return listener.onShowFileChooser(view, callback, params);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                // For an image, getExtra holds its src. Only inline data:image sources are
                // handled; returning false leaves the long press to the default handling.
                String extra = result == null ? null : result.getExtra();
                if (extra == null || !extra.startsWith("data:image")) return false;
                listener.onSaveBase64Image(extra);
                return true;
            }
        });
    }

    /** The file picked for the page's file chooser (null: none). */
    public void setWebData(Intent data) {
        if (filePathCallback == null) return;
        Uri uri = data == null ? null : data.getData();
        // Null cancels the chooser, which lets the page open it again.
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so that a second result for the same request is ignored.
        filePathCallback = null;
    }

    /** The title block shown above the page. */
    public void setWebViewHead(LinearLayout webViewHead) {
        this.webViewHead = webViewHead;
    }

    public interface WebViewListener {
        void onPageFinished(String url);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void onSaveBase64Image(String data);
    }
}
