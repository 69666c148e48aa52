/*
 * Declares the Retrofit calls for the doctor's tools. Each call posts a request object as its JSON
 * body together with the caller's headers. Every method targets the same relative path, so the
 * request's service field picks the operation on the server. Answers arrive wrapped in
 * MBaseResultObject, and the managers read either its list or its obj.
 */
package dranodor.net.manager;

import java.util.Map;

import dranodor.net.req.DictionaryReq;
import dranodor.net.req.MessageboxReq;
import dranodor.net.req.crisis.CrisisInfoReq;
import dranodor.net.req.crisis.CrisisValueReq;
import dranodor.net.req.income.BankOcrReq;
import dranodor.net.req.income.BankSaveReq;
import dranodor.net.req.income.ExtractRecordReq;
import dranodor.net.req.income.IncomeSourceReq;
import dranodor.net.req.income.WithdrawReq;
import dranodor.net.res.SysDictionary;
import dranodor.net.res.SysMessagebox;
import dranodor.net.res.crisis.CrisisValueRes;
import dranodor.net.res.income.BankBean;
import dranodor.net.res.income.IncomeExtractRes;
import dranodor.net.res.income.IncomeSourceRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The doctor's tools: critical values, the assistant's messages, income, withdrawals and the
 * bank card. Every call posts to "./"; the body's service names it.
 */
public interface DocApi {

    /**
     * "./" is resolved against the base URL that RetrofitBuilder sets, so all these calls land on
     * that one address. Retrofit accepts the base URL only if it ends in a slash.
     */
    @POST("./")
    Call<MBaseResultObject<CrisisValueRes>> crisisValues(@HeaderMap Map<String, String> headers, @Body CrisisValueReq request);

    /**
     * With Object as the type, Jackson reads obj without a bean, as maps, lists or plain values.
     */
    @POST("./")
    Call<MBaseResultObject<Object>> crisisLook(@HeaderMap Map<String, String> headers, @Body CrisisInfoReq request);

    @POST("./")
    Call<MBaseResultObject<SysMessagebox>> messagebox(@HeaderMap Map<String, String> headers, @Body MessageboxReq request);

    @POST("./")
    Call<MBaseResultObject<SysDictionary>> dictionary(@HeaderMap Map<String, String> headers, @Body DictionaryReq request);

    /** list: the income rows; obj: the settleable total, in amount. */
    @POST("./")
    Call<MBaseResultObject<IncomeSourceRes>> incomeSources(@HeaderMap Map<String, String> headers, @Body IncomeSourceReq request);

    @POST("./")
    Call<MBaseResultObject<IncomeExtractRes>> extractRecords(@HeaderMap Map<String, String> headers, @Body ExtractRecordReq request);

    @POST("./")
    Call<MBaseResultObject<Object>> withdraw(@HeaderMap Map<String, String> headers, @Body WithdrawReq request);

    @POST("./")
    Call<MBaseResultObject<BankBean>> bankOcr(@HeaderMap Map<String, String> headers, @Body BankOcrReq request);

    @POST("./")
    Call<MBaseResultObject<Object>> bankSave(@HeaderMap Map<String, String> headers, @Body BankSaveReq request);
}
