/*
 * Application subclass that publishes itself through static fields, installs MultiDex and keeps
 * the logged-in Doc both in memory and in preferences. getDoc reloads that Doc lazily and discards
 * it whenever the network token is empty. The remaining public methods are empty or return empty
 * or null values, for subclasses to override.
 */
package modulebase.ui.activity;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import android.support.multidex.MultiDex;

import modulebase.net.common.NetEnv;
import modulebase.net.res.user.Doc;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.PrefUtil;

public class BaseApplication extends Application {
    public static BaseApplication instance;
    public static Context appContext;
    public String userToken;
    /** The consult whose details are open. */
    public String currentConsultId;
    private Doc doc;

    @Override
    public void onCreate() {
        super.onCreate();
        // Any code that reads instance or appContext before onCreate runs sees null.
        instance = this;
        appContext = this;
        AppInfo.getInstance().init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void saveDoc(Doc result) {
        doc = result;
        PrefUtil.put(PrefUtil.KEY_DOC, result);
    }

    public Doc getDoc() {
        // An empty token counts as logged out, so the cached Doc is dropped rather than returned
        // stale.
        if (TextUtils.isEmpty(NetEnv.getToken())) {  //未登录
            doc = null;
            return null;
        }
        if (doc == null) doc = (Doc) PrefUtil.get(PrefUtil.KEY_DOC);
        return doc;
    }

    public boolean isLogin() {
        // Called for its side effect: getDoc clears or reloads the doc field, which is then
        // tested.
        getDoc();
        return doc != null;
    }

    public void onInit() {

    }

    public void onEvent(int code) {
    }

    public void onExit() {
    }

    public void onDispatch(Context context, int type) {
    }

    public String getBaseUrl() {
        return "";
    }

    public Class<?> findActivityClass(String activityPath) {
        return null;
    }

    public String getPushClientId() {
        return null;
    }
}
