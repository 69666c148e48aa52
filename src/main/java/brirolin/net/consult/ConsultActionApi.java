/*
 * Carries out single actions on a consultation: grabbing, accepting, completing or cancelling it,
 * marking or unmarking it as chosen, changing its illness name, or praising it. Each setter writes
 * a consult id and a service name into one shared request, so the last setter called before
 * sending decides which action runs. doRequest always posts through ConsultApi.consultDetails. The
 * callback then reads the service name back to pick a success code, which lets the listener tell
 * the two video actions apart from the others.
 */
package brirolin.net.consult;

import com.library.net.listener.RequestListener;

import brirolin.net.req.ConsultDetailsReq;
import brirolin.net.res.consult.ConsultsRes;

import modulebase.net.res.MBaseResultObject;

import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ConsultActionApi extends BaseNetTask {

    private ConsultDetailsReq request;

    public ConsultActionApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new ConsultDetailsReq();
        setRequest(request);
    }

    public void grabPic(String consultId) {
        request.consultId = consultId;
        request.service = "smarthos.consult.platform.pic.grab";
    }

    public void acceptPic(String consultId) {
        request.consultId = consultId;
        request.service = "smarthos.consult.one2one.pic.doc.accept";
    }

    public void completePic(String consultId) {
        request.consultId = consultId;
        request.service = "smarthos.consult.platform.pic.complete";
    }

    public void setChoice(String consultId,String illnessName) {
        request.consultId = consultId;
        request.service = "smarthos.consult.choice.set";
        request.illnessName = illnessName;
    }

    /**
     * The cancel sets illnessName to null, so a name left on the shared request by setChoice or
     * modifyIllness is not sent with it.
     */
    public void cancelChoice(String consultId) {
        request.consultId = consultId;
        request.service = "smarthos.consult.choice.cancel";
        request.illnessName = null;
    }

    public void modifyIllness(String consultId,String illnessName) {
        request.consultId = consultId;
        request.service = "smarthos.consult.pic.illness.modify";
        request.illnessName = illnessName;
    }

    public void praise(String consultId) {
        request.consultId = consultId;
        request.service = "smarthos.consult.praise";
    }

    /**
     * Only the two cancel methods write disagreeReason, and nothing in this class clears it, so it
     * stays on the request for any later action on the same task.
     */
    public void cancelPic(String consultId,String disagreeReason) {
        request.consultId = consultId;
        request.disagreeReason = disagreeReason;
        request.service = "smarthos.consult.pic.cancel";
    }

    public void cancelVideo(String consultId,String disagreeReason) {
        request.consultId = consultId;
        request.disagreeReason = disagreeReason;
        request.service = "smarthos.consult.video.cancel";
    }

    public void completeVideo(String consultId){
        request.consultId = consultId;
        request.service = "smarthos.consult.video.complete";
    }

    @Override
    protected void doRequest(Retrofit retrofit, String requestKey) {
        retrofit.create(ConsultApi.class).consultDetails(headers(), request)
                .enqueue(new RequestCallback<MBaseResultObject<ConsultsRes>>(this, request, requestKey) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultsRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int successCode(int totalCount) {
                        // Example: after cancelVideo the service matches the first test and 598 is
                        // returned. After completeVideo it is 599. After any other action, such as
                        // praise, it is 600.
                        if ("smarthos.consult.video.cancel".equals(request.service)){
                            return 598;
                        }else if ("smarthos.consult.video.complete".equals(request.service)){
                            return 599;
                        }else{
                            return 600;
                        }
                    }

                    @Override
                    public int failCode(int totalCount, String msg) {
                        // Passes 601 to the base failCode in place of totalCount, so the returned
                        // code is whatever the base class derives from it.
                        return super.failCode(601,msg);
                    }
                });
    }
}
