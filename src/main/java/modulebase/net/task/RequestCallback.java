package modulebase.net.task;

import com.library.baseui.utile.number.IntParser;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reads an answer's envelope: on success the task's listener gets successCode(http code) and
 * parseResponse's object, on failure failCode(code, server code) and the server's message.
 */
public abstract class RequestCallback<T> implements Callback<T> {
    private final BaseNetTask task;
    protected MBaseReq req;
    protected String key;

    public RequestCallback(BaseNetTask task, MBaseReq req) {
        this(task, req, null);
    }

    public RequestCallback(BaseNetTask task, MBaseReq req, String key) {
        this.task = task;
        this.req = req;
        this.key = key;
    }

    public abstract Object parseResponse(Response<T> response);

    /**
     * @return the code the listener gets on success
     */
    public int successCode(int code) {
        return code;
    }

    /**
     * @param serverCode the server's code, or the HTTP status when no envelope came
     * @return the code the listener gets on failure
     */
    public int failCode(int code, String serverCode) {
        return code;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body == null) {
            String status = String.valueOf(response.code());
            task.onBack(failCode(response.code(), status), null, response.message(), key);
            return;
        }
        String msg = null;
        if (body instanceof MBaseResult) {
            MBaseResult result = (MBaseResult) body;
            msg = result.msg;
            if (!result.isSucc()) {
                task.onBack(failCode(IntParser.parseInt(result.code, -1), result.code), null, msg, key);
                return;
            }
        }
        Object obj;
        try {
            obj = parseResponse(response);
        } catch (RuntimeException e) {
            task.onBack(failCode(-1, "-1"), null, e.toString(), key);
            return;
        }
        task.onBack(successCode(response.code()), obj, msg, key);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        task.onBack(failCode(-1, "-1"), null, call.isCanceled() ? "" : "网络连接失败", key);
    }
}
