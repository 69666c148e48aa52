/*
 * Carries the doctor registration form sent to the server: service holds a fixed endpoint name,
 * and the NON_EMPTY rule leaves out empty fields when Jackson serializes the request.
 */
package maccount.net.req.account;

import com.fasterxml.jackson.annotation.JsonInclude;

import modulebase.net.req.MBaseReq;

/**
 * Description: 医生注册请求
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MAccountRegisterReq extends MBaseReq {

    public String service = "smarthos.user.doc.regist";

    public String captcha;
    public String cid;
    public String docIdcard;

    public String docJobType;
    public String docMobile;
    public String docName;
    public String docPassword;
    public String firstPracticeDept;
    public String firstPracticeSite;

}
