package modulebase.net.task;

import com.library.net.listener.RequestListener;
import com.network.base.net.RetrofitBuilder;
import com.network.base.task.BaseTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import modulebase.net.common.NetEnv;
import modulebase.net.req.MBaseReq;
import modulebase.utile.other.AppInfo;

import retrofit2.Retrofit;

/**
 * A request to the server: the subclass makes its body in initRequest and sends it in
 * doRequest; the answer reaches the listener on the main thread.
 */
public abstract class BaseNetTask extends BaseTask {
    protected MBaseReq baseReq;
    private boolean h5Mode;

    public BaseNetTask(RequestListener listener) {
        super(listener);
        initRequest();
    }

    protected void initRequest() {
    }

    protected abstract void doRequest(Retrofit retrofit, String key);

    public void setRequest(MBaseReq req) {
        baseReq = req;
        setH5Mode(h5Mode);
    }

    /**
     * Requests from an H5 page go out on the H5 channel.
     */
    public void setH5Mode(boolean h5Mode) {
        this.h5Mode = h5Mode;
        if (baseReq != null && h5Mode) {
            baseReq.channel = "H5";
        }
    }

    protected Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        String token = NetEnv.getToken();
        if (token != null) {
            headers.put("token", token);
        }
        return headers;
    }

    public void request() {
        upload(null);
    }

    /**
     * Sends the request; key comes back as the 4th argument of the listener's onBack.
     */
    public void upload(String key) {
        if (baseReq != null) {
            baseReq.setVersion(AppInfo.getInstance().getVersionCode());
            baseReq.random = createRandom();
        }
        doRequest(new RetrofitBuilder().build(new NetEnv()), key);
    }

    public String createRandom() {
        return String.valueOf(100000 + new Random().nextInt(900000));
    }
}
