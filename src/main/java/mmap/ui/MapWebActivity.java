/*
 * Shows a map navigation H5 page: onCreate sets the layout and title bar, reads latitude and
 * longitude from extras arg0 and arg1, and loads them into the web view.
 */
package mmap.ui;

import android.os.Bundle;

import mmap.R;

import modulebase.net.common.NetEnv;
import modulebase.ui.activity.MBaseWebActivity;
import modulebase.ui.view.web.WebViewFly;

public class MapWebActivity extends MBaseWebActivity {

    private String latitude;
    private String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity_map_web);

        setBarBack();
        setBarColor();

        setBarTvText(1, "查看导航");

        latitude = getStringExtra("arg0");
        longitude = getStringExtra("arg1");


        WebViewFly webView = (WebViewFly) findViewById(R.id.web_view);

        // The coordinates go in as given, without encoding; a missing extra becomes the text null.
        // The clinic name is fixed.
        String url = NetEnv.getBaseUrl() + "h5.html?#/map/navigation?lat=" + latitude + "&lng="+ longitude +"&hosName=示例诊所";

        setWebView(webView);
        setLoadingUrl(url);

    }
}
