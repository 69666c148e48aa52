package modulebase.net.base;

import com.network.base.net.pool.TaskPool;

import java.io.IOException;

import modulebase.net.req.MBaseReq;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Call;

/**
 * A RequestCallback that holds its call, so it can run it itself through the TaskPool.
 */
public abstract class RetrofitCallback<T> extends RequestCallback<T> {
    private final Call<T> call;

    public RetrofitCallback(BaseNetTask task, Call<T> call) {
        this(task, call, null, null);
    }

    public RetrofitCallback(BaseNetTask task, Call<T> call, MBaseReq req) {
        this(task, call, req, null);
    }

    public RetrofitCallback(BaseNetTask task, Call<T> call, MBaseReq req, String key) {
        super(task, req, key);
        this.call = call;
    }

    /**
     * The tag the answer comes back with.
     */
    public void setOther(String other) {
        key = other;
    }

    /**
     * Runs the call on a pool thread, its Future kept under poolKey.
     */
    public void start(String poolKey) {
        TaskPool.getInstance().submit(poolKey, new Runnable() {
            @Override
            public void run() {
                try {
                    onResponse(call, call.execute());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
