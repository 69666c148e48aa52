/*
 * Retrofit declarations for checks and tests. Each call is a POST to the base URL ("./") with
 * caller-built headers, so only the body's service field tells the operations apart. Results come
 * wrapped in MBaseResultObject, from which the managers take obj for single items, or the list and
 * page for lists.
 */
package mivolia.net.manager.exa;

import java.util.Map;

import mivolia.net.req.exa.ExaMeDataReq;
import mivolia.net.req.exa.ExamBillingReq;
import mivolia.net.req.exa.ExamDetailsReq;
import mivolia.net.req.exa.ExaminationsReq;
import mivolia.net.res.exa.ExamDataRes;
import mivolia.net.res.exa.ExaminationsRes;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import mpat.net.res.examine.ExamineBillingRes;
import mpat.net.res.report.YyghYyxx;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Checks and tests: what can be ordered, ordering, the doctor's orders; the hospitals.
 */
public interface ExaminationApi {
    @POST("./")
    Call<MBaseResultObject<ExaminationsRes>> fetchExaminations(@HeaderMap Map<String, String> headers, @Body ExaminationsReq req);

    @POST("./")
    Call<MBaseResultObject<ExamineBillingRes>> submitBilling(@HeaderMap Map<String, String> headers, @Body ExamBillingReq req);

    @POST("./")
    Call<MBaseResultObject<ExamDataRes>> fetchExamData(@HeaderMap Map<String, String> headers, @Body ExaMeDataReq req);

    @POST("./")
    Call<MBaseResultObject<ExamDataRes>> fetchExamDetails(@HeaderMap Map<String, String> headers, @Body ExamDetailsReq req);

    /**
     * The hospital lookup takes a plain MBaseReq rather than a dedicated request class.
     */
    @POST("./")
    Call<MBaseResultObject<YyghYyxx>> fetchHospitals(@HeaderMap Map<String, String> headers, @Body MBaseReq req);
}
