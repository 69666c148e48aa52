/*
 * Sends verification codes to a mobile number and checks them, both through
 * CaptchaApi.requestCaptcha with one reused CodeRestReq. A caller first fills the request with
 * sendCaptcha, sendCaptchaWithTokenFlag or checkCaptcha, which pick the service string and fields.
 * doRequest then posts it and hands back the body's obj. Results come back as 600 on success, 602
 * when the server code is "-2" and 601 for any other failure.
 */
package modulebase.net.task.code;

import com.library.net.listener.RequestListener;

import modulebase.net.task.BaseNetTask;
import modulebase.net.base.RetrofitCallback;
import modulebase.net.req.code.CodeRestReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发送和检测验证码
 */
public class CaptchaTask extends BaseNetTask {


    /**
     * Public and reused: initRequest keeps an existing object, so fields from earlier calls
     * carry over.
     */
    public CodeRestReq request;

    public CaptchaTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        if (request == null)
            request = new CodeRestReq();
        setRequest(request);
    }

    /**
     * 向用户发送验证码
     *
     * @param mobile
     * @param bizType 验证码业务类型。1重置密码，2和3修改手机号，4注册
     */
    public void sendCaptcha(String mobile, String bizType) {
        // This path always sends isTokenNull as false. Use sendCaptchaWithTokenFlag to set it.
        applyCaptchaParams(mobile, false, bizType);
    }

    /**
     * 向用户发送验证码
     *
     * @param mobile
     * @param isTokenNull
     * @param bizType
     */
    public void sendCaptchaWithTokenFlag(String mobile, boolean isTokenNull, String bizType) {
        applyCaptchaParams(mobile, isTokenNull, bizType);

    }

    private void applyCaptchaParams(String mobile, boolean isTokenNull, String bizType) {
        request.isTokenNull = isTokenNull;
        request.mobile = mobile;
        // A bizType outside "1" to "4" leaves service at whatever an earlier call set, because the
        // request object is reused. Example: "3" maps to the same modify-mobile service as "2".
        if ("1".equals(bizType)) {
            request.service = "smarthos.captcha.doc.password.reset";
        }
        if ("2".equals(bizType)) {
            request.service = "smarthos.captcha.doc.mobile.modify";
        }
        if ("3".equals(bizType)) {
            request.service = "smarthos.captcha.doc.mobile.modify";
        }
        if ("4".equals(bizType)) {
            request.service = "smarthos.captcha.doc.regist";
        }
    }

    /**
     * 检测验证码的有效性
     *
     * @param captcha
     * @param cid
     */
    public void checkCaptcha(String captcha, String cid) {
        // Null check because this may run before initRequest.
        if (request == null)
            request = new CodeRestReq();
        // mobile is cleared so a number left from an earlier send doesn't go out with the check.
        // cid and captcha, set here, are not cleared by the send methods.
        request.mobile = null;
        request.service = "smarthos.captcha.check";
        request.isTokenNull = false;
        request.cid = cid;
        request.captcha = captcha;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<CaptchaVo>> call = retrofit.create(CaptchaApi.class).requestCaptcha(headers(), request);
        call.enqueue(new RetrofitCallback<MBaseResultObject<CaptchaVo>>(this, call, request, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<CaptchaVo>> response) {
                return response.body().obj;
            }

            @Override
            public int failCode(int serviceId, String code) {
                // Example: server code "-2" gives 602; null or any other code gives 601.
                return "-2".equals(code) ? 602 : 601;
            }

            @Override
            public int successCode(int serviceId) {
                return 600;
            }
        });

    }
}
