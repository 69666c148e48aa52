package cn.org.bjca.sdk.core.kit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import cn.org.bjca.sdk.core.values.EnvType;

/**
 * STAND-IN for the BJCA signing SDK (cn.org.bjca.sdk, a vendor AAR that no registry serves). A
 * plain stand-in, no cryptography: certDown keeps a certificate for the phone on this device,
 * valid one year; the signer's openId is that phone; getUserInfo and sign answer with the result
 * JSON the app parses with Gson (status "0" on success, the SDK's error codes otherwise). sign
 * plays the CA's service too: it reports the signed ids to the hospital's server (a POST of
 * service "smarthos.recipe.order.ca.signed" and uniqueIds to the address setHospitalUrl sets),
 * which issues the orders signed under them.
 */
public class BJCASDK {

    private static final BJCASDK instance = new BJCASDK();
    private static final long DAY = 24L * 60 * 60 * 1000;
    private EnvType envType = EnvType.PUBLIC;
    /** The hospital's server the CA reports to; by default the server stand-in on this machine. */
    private static String hospitalUrl = "http://localhost:8080/";

    public static void setHospitalUrl(String url) {
        hospitalUrl = url;
    }

    public static BJCASDK getInstance() {
        return instance;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    public void setServerUrl(EnvType envType) {
        this.envType = envType;
    }

    public boolean existsCert(Context context) {
        return prefs(context).contains("phone");
    }

    public void clearCert(Context context) {
        prefs(context).edit().clear().apply();
    }

    public void certDown(Activity activity, String clientId, String phone, YWXListener listener) {
        prefs(activity).edit().putString("phone", phone).putLong("expires", System.currentTimeMillis() + 365 * DAY).apply();
        listener.callback(result("0", "证书下载成功").toString());
    }

    public void getUserInfo(Context context, String clientId, YWXListener listener) {
        if (!existsCert(context)) {
            listener.callback(result("004x001", "证书不存在").toString());
            return;
        }
        JsonObject json = result("0", "成功");
        json.addProperty("openId", prefs(context).getString("phone", null));
        json.addProperty("certUpdateTipDay", (prefs(context).getLong("expires", 0) - System.currentTimeMillis()) / DAY);
        listener.callback(json.toString());
    }

    public void sign(Activity activity, String clientId, List<String> uniqueIds, YWXListener listener) {
        if (!existsCert(activity)) {
            listener.callback(result("004x001", "证书不存在").toString());
        } else if (prefs(activity).getLong("expires", 0) < System.currentTimeMillis()) {
            listener.callback(result("004x030", "证书已过期").toString());
        } else if (uniqueIds == null || uniqueIds.isEmpty() || uniqueIds.contains(null)) {
            listener.callback(result("003x070", "待签数据异常").toString());
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String result = report(uniqueIds) ? result("0", "签名成功").toString()
                            : result("2001", "当前网络异常").toString();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.callback(result);
                        }
                    });
                }
            }).start();
        }
    }

    /** The CA's call to the hospital's server: these ids are signed. */
    private boolean report(List<String> uniqueIds) {
        JsonObject body = new JsonObject();
        body.addProperty("service", "smarthos.recipe.order.ca.signed");
        JsonArray ids = new JsonArray();
        for (String id : uniqueIds) {
            ids.add(id);
        }
        body.add("uniqueIds", ids);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(hospitalUrl).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            return connection.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private JsonObject result(String status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        return json;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bjca_cert_" + envType, Context.MODE_PRIVATE);
    }
}
