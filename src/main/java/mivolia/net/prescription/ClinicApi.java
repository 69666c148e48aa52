/*
 * Declares the Retrofit service that the food and prescription tasks use. Each task calls
 * retrofit.create(ClinicApi.class), invokes one method and enqueues the Call that comes back.
 * Every method is a POST to the relative path "./", which Retrofit resolves against the base URL
 * of the Retrofit instance, so all calls reach one URL. The operation is told apart only by the
 * request object sent as the body, for example the service string that NoAuditCountTask and
 * PreIllTagTask set. Each method also takes a header map, filled by the task's headers(), whose
 * entries @HeaderMap sends as HTTP headers.
 */
package mivolia.net.prescription;

import java.util.Map;

import mivolia.net.req.food.OtherOrderDetailsReq;
import mivolia.net.req.food.OtherOrderReq;
import mivolia.net.req.food.ProductSumbitReq;
import mivolia.net.req.food.SpecialFoodListReq;
import mivolia.net.req.pre.DrugInstructionsReq;
import mivolia.net.req.pre.HistorsPresReq;
import mivolia.net.req.pre.PreCheckReq;
import mivolia.net.req.pre.PreCommDelReq;
import mivolia.net.req.pre.PreCommModifyReq;
import mivolia.net.req.pre.PreCommSaveReq;
import mivolia.net.req.pre.PreDetailsReq;
import mivolia.net.req.pre.PreIllTagListReq;
import mivolia.net.req.pre.PreIllsReq;
import mivolia.net.req.pre.PreRecallsReq;
import mivolia.net.req.pre.PreSignReq;
import mivolia.net.req.pre.PreSubmitReq;
import mivolia.net.req.pre.PrelllTagReq;
import mivolia.net.req.pre.PresCommReq;
import mivolia.net.req.pre.PrescriptionsReq;
import mivolia.net.req.pre.drug.DrugDirectoryPageReq;
import mivolia.net.req.pre.drug.DrugsExclusiveReq;
import mivolia.net.res.food.OtherOrederDetailsRes;
import mivolia.net.res.food.OtherOrederRes;
import mivolia.net.res.food.ProductSubmitRes;
import mivolia.net.res.food.SpecialFoodListRes;
import mivolia.net.res.pre.PreIllRes;
import mivolia.net.res.pre.PreSignatureRes;
import mivolia.net.res.pre.RecipeCountRes;
import mivolia.net.res.pre.RecipeOrderVO;
import mivolia.net.res.pre.RecipeUsedOrder;
import mivolia.net.res.pre.drug.DrugsExclusivRes;
import mivolia.net.res.pre.drug.DrugsRes;
import mivolia.net.res.pre.drug.DurgUsageRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * All methods but checkDrugsExclusive wrap their result in MBaseResultObject, whose obj, list or
 * page fields the tasks read. checkDrugsExclusive returns DrugsExclusivRes directly. Several
 * methods share a result type: RecipeOrderVO comes back from the historic, check, details, recall,
 * submit and list calls. Four methods take a plain MBaseReq: fetchSignature, fetchRecipeCount,
 * fetchNoAuditCount and fetchDrugUsage. Their bodies differ only in what the caller sets on that
 * shared type, such as service.
 */
public interface ClinicApi {

    /**
     * Used by OtherOrderDetailsTask, whose callback reads only the obj field of the wrapper. Like
     * every method here, it only declares a Call; nothing is sent until the caller runs enqueue,
     * as the tasks do, or execute on the returned Call. A Retrofit Call can run only once, so each
     * doRequest gets a fresh Call by calling this method again.
     */
    @POST("./")
    Call<MBaseResultObject<OtherOrederDetailsRes>> fetchOtherOrderDetails(@HeaderMap Map<String, String> headers,
                                                                          @Body OtherOrderDetailsReq request);

    /**
     * 其它订单列表
     */
    @POST("./")
    Call<MBaseResultObject<OtherOrederRes>> fetchOtherOrder(@HeaderMap Map<String, String> headers,
                                                            @Body OtherOrderReq request);

    /**
     * 提交实务
     */
    @POST("./")
    Call<MBaseResultObject<ProductSubmitRes>> submitProduct(@HeaderMap Map<String, String> headers,
                                                            @Body ProductSumbitReq request);

    /**
     * 检索成品
     */
    @POST("./")
    Call<MBaseResultObject<SpecialFoodListRes>> fetchSpecialFoodList(@HeaderMap Map<String, String> headers,
                                                                     @Body SpecialFoodListReq request);

    /**
     * 说明书查询
     */
    @POST("./")
    Call<MBaseResultObject<String>> fetchDrugInstructions(@HeaderMap Map<String, String> headers,
                                                          @Body DrugInstructionsReq request);

    /**
     * 历史处方
     *
     * @param headers 固定参数
     * @param request 需要的参数
     * @return 历史处方列表
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> fetchHistoricPrescriptions(
            @HeaderMap Map<String, String> headers, @Body HistorsPresReq request);

    /**
     * 处方审核
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> fetchPreCheck(
            @HeaderMap Map<String, String> headers, @Body PreCheckReq request);

    /**
     * 删除常用处方
     */
    @POST("./")
    Call<MBaseResultObject<MBasePage>> deletePreComm(
            @HeaderMap Map<String, String> headers, @Body PreCommDelReq request);

    /**
     * 修改常用处方
     */
    @POST("./")
    Call<MBaseResultObject<RecipeUsedOrder>> modifyPreComm(
            @HeaderMap Map<String, String> headers, @Body PreCommModifyReq request);

    /**
     * 新增常用处方
     */
    @POST("./")
    Call<MBaseResultObject<RecipeUsedOrder>> savePreComm(
            @HeaderMap Map<String, String> headers, @Body PreCommSaveReq request);

    /**
     * 处方详情
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> fetchPreDetails(
            @HeaderMap Map<String, String> headers, @Body PreDetailsReq request);

    /**
     * 诊断列表
     */
    @POST("./")
    Call<MBaseResultObject<PreIllRes>> fetchPreIllTagList(
            @HeaderMap Map<String, String> headers, @Body PreIllTagListReq request);

    /**
     * 查询诊断
     */
    @POST("./")
    Call<MBaseResultObject<PreIllRes>> fetchPreIlls(
            @HeaderMap Map<String, String> headers, @Body PreIllsReq request);

    /**
     * 处方记录列表
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> fetchPreRecalls(
            @HeaderMap Map<String, String> headers, @Body PreRecallsReq request);

    /**
     * 处方签章
     */
    @POST("./")
    Call<MBaseResultObject<MBasePage>> signPrescriptions(
            @HeaderMap Map<String, String> headers, @Body PreSignReq request);

    /**
     * 处方提交
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> submitPrescription(
            @HeaderMap Map<String, String> headers, @Body PreSubmitReq request);

    /**
     * 诊断
     */
    @POST("./")
    Call<MBaseResultObject<Boolean>> tagPreIll(
            @HeaderMap Map<String, String> headers, @Body PrelllTagReq request);

    /**
     * 常用处方列表
     */
    @POST("./")
    Call<MBaseResultObject<RecipeUsedOrder>> fetchPresComm(
            @HeaderMap Map<String, String> headers, @Body PresCommReq request);

    /**
     * 处方列表
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderVO>> fetchPrescriptions(
            @HeaderMap Map<String, String> headers, @Body PrescriptionsReq request);

    /**
     * 处方签章
     */
    @POST("./")
    Call<MBaseResultObject<PreSignatureRes>> fetchSignature(
            @HeaderMap Map<String, String> headers, @Body MBaseReq req);

    /**
     * 处方计数
     */
    @POST("./")
    Call<MBaseResultObject<RecipeCountRes>> fetchRecipeCount(
            @HeaderMap Map<String, String> headers, @Body MBaseReq request);

    /**
     * 处方未签章数量
     */
    @POST("./")
    Call<MBaseResultObject<Integer>> fetchNoAuditCount(
            @HeaderMap Map<String, String> headers, @Body MBaseReq request);

    /**
     * 药品用法、频次字典
     */
    @POST("./")
    Call<MBaseResultObject<DurgUsageRes>> fetchDrugUsage(
            @HeaderMap Map<String, String> headers, @Body MBaseReq request);

    /**
     * 药品互斥检验
     */
    @POST("./")
    Call<DrugsExclusivRes> checkDrugsExclusive(
            @HeaderMap Map<String, String> headers, @Body DrugsExclusiveReq request);

    /**
     * 药品检索
     */
    @POST("./")
    Call<MBaseResultObject<DrugsRes>> fetchDrugs(
            @HeaderMap Map<String, String> headers, @Body DrugDirectoryPageReq request);
}
