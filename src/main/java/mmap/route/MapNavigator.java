/*
 * Lets the user pick an installed map app and starts driving navigation to a NavigationBean's
 * destination. openNavigation looks for three map packages. When none is found it opens the app
 * market and shows a toast; otherwise it shows a MapLauncher popup listing them. The popup's
 * NavPopupListener, bound to the bean, passes the chosen position to startNavigationApp, which
 * builds the matching intent and starts it from the activity.
 */
package mmap.route;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;

import mmap.MapLauncher;
import mmap.R;
import mmap.net.NavigationBean;

import modulebase.ui.activity.BaseApplication;
import modulebase.ui.view.popup.PopupCallbacks;
import modulebase.utile.other.ToastUtil;

/**
 * 地图导航
 */
public class MapNavigator {

    private Activity activity;

    /**
     * Created by the first openNavigation call that finds a map app, then reused; every call
     * replaces its listener and data.
     */
    private MapLauncher mapLauncher;

    public MapNavigator(Activity activity){
        this.activity = activity;

    }

    //打开导航列表
    public void openNavigation(NavigationBean bean){

        ArrayList<String> apps = new ArrayList<>();
        File file = null;
        // An app counts as installed when its /data/data directory exists. Checks run Baidu, Amap,
        // Tencent, so with only Amap and Tencent present the list is [com.autonavi.minimap,
        // com.tencent.map].
        file = new File("/data/data/" + "com.baidu.BaiduMap");
        if (file.exists()) {
            apps.add("com.baidu.BaiduMap");
        }

        file = new File("/data/data/" + "com.autonavi.minimap");
        if (file.exists()) {
            apps.add("com.autonavi.minimap");
        }

        file = new File("/data/data/" + "com.tencent.map");
        if (file.exists()) {
            apps.add("com.tencent.map");
        }

        if (apps.size() == 0){

            openAppMarket();
            ToastUtil.showToast("请下载地图（百度，高德，腾讯）");
            return;
        }

        if (mapLauncher == null){
            mapLauncher = new MapLauncher(activity);
        }

        mapLauncher.setOnPopupBackListener(new NavPopupListener(bean));
        mapLauncher.setData(apps);
        mapLauncher.showLocation(Gravity.BOTTOM);
    }


    /**
     * position picks the scheme directly: 1 Baidu, 2 Tencent, 3 Amap, whatever the found list
     * held; any other value leaves intent null.
     */
    private void startNavigationApp(int position, NavigationBean bean){
        Intent intent = null;
        switch (position){
            case 1:
                intent = new Intent();
                try {
                    // Parses an intent: URI aimed at com.baidu.BaiduMap; if parsing throws, the
                    // blank Intent created above is started instead.
                    intent = Intent.getIntent("intent://map/direction?" +
                            "destination=latlng:"+bean.tagLatitude+","+ bean.tagLongitude +"|name:"+bean.tagName+        //终点
                            "&mode=driving" +          //导航路线方式
                            "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Tencent route from startName to tagName with an empty fromcoord and the app name
                // as referer; the values are concatenated without URL encoding.
                intent = new Intent("android.intent.action.VIEW",Uri.parse("qqmap://map/routeplan?type=drive" +
                        "&from="+ bean.startName +
                        "&fromcoord=" +
                        "&to="+ bean.tagName +
                        "&tocoord="+bean.tagLatitude + ","+ bean.tagLongitude +
                        "&policy=0" +
                        "&referer="+  activity.getString(R.string.app_name)));
                break;
            case 3:
                // The %s slots take the coordinates as doubles, so 31.2 and 121.5 give
                // dlat=31.2&dlon=121.5.
                String uri = String.format("amapuri://route/plan/?dlat=%s&dlon=%s" +          //终点lat,lon
                        "&dname="+bean.tagName+                                       //终点名称
                        "&dev=0" +
                        "&t=0",
                        bean.tagLatitude, bean.tagLongitude);

                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(uri));
                intent.setPackage("com.autonavi.minimap");
                break;

        }

        activity.startActivity(intent);
    }



    /**
     * Binds the bean to the popup so the chosen position can become an intent; statusTag and
     * object are ignored.
     */
    class NavPopupListener implements PopupCallbacks.NavPopupCallback{

        NavigationBean bean;

        NavPopupListener(NavigationBean bean){
            this.bean = bean;
        }

        @Override
        public void onPopupBack(int statusTag, int position, Object object) {
            startNavigationApp(position, bean);
        }
    }


    //未安装地图时打开应用市场
    private void openAppMarket(){
        // Opens this app's own market page from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; the resolveActivity check shows a toast instead when no market
        // can handle the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + BaseApplication.appContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(intent.resolveActivity(BaseApplication.appContext.getPackageManager()) != null){
            BaseApplication.appContext.startActivity(intent);
        }else{
            ToastUtil.showToast("您的系统中没有安装应用市场");
        }
    }
}
