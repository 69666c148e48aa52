package maccount.net.manager.doc;

import com.library.net.listener.RequestListener;

import maccount.net.req.att.AttDocReq;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.user.Doc;
import modulebase.net.task.BaseNetTask;
import modulebase.net.task.RequestCallback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends the doctor's certification (name, ID card, practice site and the certificate and ID card
 * images), or the e-signature picture: 901 done, 902 refused.
 */
public class AttDocManager extends BaseNetTask {
    private AttDocReq req;

    public AttDocManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new AttDocReq();
        setRequest(req);
    }

    public void setDoc(Doc doc) {
        req.docId = doc.id;
        req.docName = doc.docName;
        req.docIdcard = doc.docIdcard;
        req.firstPracticeSite = doc.firstPracticeSite;
        req.firstPracticeDept = doc.firstPracticeDept;
    }

    /** Qualification, practice licence and technical title certificates (comma-joined URLs). */
    public void setCredentials(String[] urls) {
        req.credentialsPic = urls[0];
        req.docLicenceUrl = urls[1];
        req.majorPic = urls[2];
    }

    /** The ID card's front and back. */
    public void setIdCard(String idFrontUrl, String idBackUrl) {
        req.docIdcardAUrl = idFrontUrl;
        req.docIdcardBUrl = idBackUrl;
    }

    /** The three certificates, then the ID card's front and back. */
    public void setUrls(String[] urls) {
        setCredentials(urls);
        setIdCard(urls[3], urls[4]);
    }

    public void setSign(String docId, String url) {
        req.service = "smarthos.user.doc.signature.up";
        req.docId = docId;
        req.electronicSignaturePic = url;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String key) {
        retrofit.create(DocApi.class).attestation(headers(), req).enqueue(new RequestCallback<MBaseResult>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int successCode(int code) {
                return 901;
            }

            @Override
            public int failCode(int code, String serverCode) {
                return 902;
            }
        });
    }
}
