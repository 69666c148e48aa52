/*
 * Base activity built around a WebViewFly. setWebView must be called first, because it stores the
 * view that every other method uses and applies the settings and the default listener. Pages are
 * loaded either from a URL or from an HTML fragment. JavaScript can be run with or without a
 * returned value, and a Java object can be exposed to the page. File chooser requests open the
 * gallery, and the picker's result comes back through onActivityResult to the web view; base64
 * images sent by the page are decoded and passed to the onBitmap hook.
 */
package modulebase.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import modulebase.ui.action.MBaseNormalBar;
import modulebase.ui.view.web.WebViewFly;
import modulebase.utile.image.BitmapUtil;
import modulebase.utile.other.LogUtil;

/**********************************
 * 自定义WebView
 * 1.支持自定义js交互
 * 2.加载网络地址
 * 3.加载本地Html数据
 *************************************/

public class MBaseWebActivity extends MBaseNormalBar {
    private WebViewFly webView;
    public String URL = "http://wx.app.example/";  //加载网络地址
    private String urlTest = "https://www.duba.com";
    private String urlTest1 = "https://ser-html5.8531.cn/assets/eyewear/?comefrom=app";
    private String urlTest2 = "http://test-wx.app.example/mingshiyanke_test/?versin=1.0.112#/doc/article/5b641ed8e4b07be1883c3797";

    @Override
    protected void onBackBar() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and only closes the activity when there is
        // none left.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and both the cache (disk files included, because of the true flag)
        // and the history are cleared before destroy; a null view means setWebView never received
        // one.
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        super.onDestroy();
    }

    protected void setWebView(WebViewFly mWebView) {
        // A null view is ignored and leaves the previously stored webView in place.
        if (mWebView == null) return;
        this.webView = mWebView;
        setSetting();
        setBarBackClose();
    }

    //设置web
    protected void setSetting() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);//加载图片
        // MIXED_CONTENT_NEVER_ALLOW exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);//android5.0以上Https页面不加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webSettings.setMediaPlaybackRequiresUserGesture(false);//播放音频，多媒体需要用户手动？设置为false为可自动播放
        webSettings.setDatabaseEnabled(true);//启用数据库
        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, that is 8 MB of app cache.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());//缓存路径
        webSettings.setDomStorageEnabled(true);//本地存储，h5缓存
        // The default listener is installed here, so every view passed through setWebView gets the
        // file chooser and base64 image handling.
        webView.setOnWebClient(new DefaultWebListener());
    }

    //===================
    //--------加载网络地址
    //===================
    protected void setLoadingUrl(String url) {
        LogUtil.log("setLoadingUrl", url);
        webView.loadUrl(url);
    }

    //===================
    //--------加载本地Html数据
    //===================
    protected void setLoadingHtmlData(String htmlData) {
        // The style stretches every image to the page width; with a null base URL, relative paths
        // in the fragment are not resolved against any site.
        final String css = "<style>img{border:0;width:100%;}</style>";
        String html = css + htmlData;
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }


    //===================>
    //Android调用js方法
    //<===================
    protected void onCallJs19() { //4.4以上才有回调
        // evaluateJavascript, available from API 19, delivers the script's return value as a
        // string to onReceiveValue, which forwards it to handleResult.
        webView.evaluateJavascript("javascript:callJS()", new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                handleResult((String)o);//js方法调用后回调
            }

            public void handleResult(String value) {
            }
        });
    }

    protected void onCallJs() { //没有返回值，一般都是null
        // Running script through loadUrl gives no return value back to Java.
        webView.loadUrl("javascript:callJS()");
    }

    //===================>
    //js片段调用Android
    //<===================
    @SuppressLint("AddJavascriptInterface")
    protected void onJsCallAanroid(Object object) {
        // The object's methods become callable from page script under the name android; on API 17
        // and up, only methods annotated with @JavascriptInterface are exposed.
        webView.addJavascriptInterface(object, "android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                // The picker's Intent goes to the web view unchanged; it is null if the user
                // backed out of the picker.
                webView.setWebData(data);
                break;
        }
    }

    private static final int REQUEST_CODE_PICK_PHOTO = 12;

    class DefaultWebListener implements WebViewFly.WebViewListener {
        @Override
        public void onPageFinished(String url) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
            return true;
        }

        @Override
        public void onSaveBase64Image(String data) {
            LogUtil.log("保存的图片", data);
            // Only the JPEG and PNG data-URI prefixes are stripped, so "data:image/png;base64,XYZ"
            // becomes "XYZ", while any other prefix stays in the string passed to the decoder.
            String base64 = data.replace("data:image/jpeg;base64,", "")
                    .replace("data:image/png;base64,", "");
            LogUtil.log("保存的图片", base64);
            Bitmap bitmap = BitmapUtil.decodeBase64(base64);
            onBitmap(bitmap);
        }
    }

    /**
     * Hook that receives the bitmap decoded from the page; the base class does nothing with it.
     */
    protected void onBitmap(Bitmap bitmap) {

    }
}
