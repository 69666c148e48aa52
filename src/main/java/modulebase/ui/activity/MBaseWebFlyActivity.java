/*
 * Web activity configured by an MBaseWeb extra named bean, whose type picks the content. Type 1
 * loads a URL; types 2 and 3 load an HTML fragment under an optional title and message header; any
 * other value goes to the setContentOther hook. onCreate must assign type before setContent runs,
 * because setContent switches on that field.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.json.JsonUtil;

import modulebase.R;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.web.WebViewFly;
import modulebase.utile.other.LogUtil;

/**********************************
 * 自定义WebView
 * 1.加载网络地址
 * 2.加载本地Html数据
 * 3.支持添加标题和标题消息
 *************************************/

public class MBaseWebFlyActivity extends MBaseWebActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MBaseWeb webBean = (MBaseWeb) getObjectExtra("bean");
        type = webBean.type;
        // Types 1 and 2 pass false here; every other type, 3 included, passes true.
        boolean isLoading = type != 1 && type != 2;
        setContentView(R.layout.mbase_activity_webview, isLoading);
        setBarColor();
        setBarBack();
        WebViewFly mWebView = findViewById(R.id.web_view);
        webTitleLl = findViewById(R.id.web_title_ll);
        webTitleTv = findViewById(R.id.web_title_tv);
        webMsgTv = findViewById(R.id.web_msg_tv);
        LogUtil.log("WebBean:", JsonUtil.toJson(webBean));
        //标题
        String title = webBean.title;
        if (!TextUtils.isEmpty(title)) setBarTvText(1, title);
        setWebView(mWebView);//设置页面
        // The header layout is handed to the web view and hidden at once; of the content paths,
        // only setMsg can make it visible again.
        mWebView.setWebViewHead(webTitleLl);
        webTitleLl.setVisibility(View.GONE);
        setContent(webBean);
    }

    private int type;

    private LinearLayout webTitleLl;
    TextView webTitleTv, webMsgTv;

    private void setContent(MBaseWeb webBean) {
        switch (type) {
            case 1:
                webTitleLl.setVisibility(View.GONE);
                setLoadingUrl(webBean.url);
                break;
            case 2:
                setMsg(webBean.webTitle, webBean.webMsg);
                setLoadingHtmlData(webBean.htmlCode);
                break;
            case 3:
                setMsg(webBean.webTitle, webBean.webMsg);
                setLoadingHtmlData(webBean.htmlCode);
                break;
            default:
                setContentOther(webBean);
                break;
        }
    }

    /**
     * Called for any type other than 1, 2 and 3; the base class does nothing.
     */
    protected void setContentOther(MBaseWeb webBean) {
    }


    //设置标题--信息
    private void setMsg(String title, String msg) {
        // Each text view is hidden when its string is empty, and the container is hidden only when
        // both are. For example, the title "Notice" with an empty message shows the header with
        // just the title.
        int titleVisibility = TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
        int msgVisibility = TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE;
        webTitleTv.setText(title);
        webMsgTv.setText(msg);
        webTitleTv.setVisibility(titleVisibility);
        webMsgTv.setVisibility(msgVisibility);
        if (titleVisibility == View.GONE && msgVisibility == View.GONE) {
            webTitleLl.setVisibility(View.GONE);
        } else {
            webTitleLl.setVisibility(View.VISIBLE);
        }
    }


}
