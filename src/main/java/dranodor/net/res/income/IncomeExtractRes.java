/*
 * Plain Jackson-mapped holder for one withdrawal record, with fee, bank, status, timing and audit
 * fields; unknown JSON properties are ignored.
 */
package dranodor.net.res.income;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/*
* 提现记录
* */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IncomeExtractRes {
    public String makeFee;
    public String bankType;
    public String makeType;
    public String makeStatus;
    public Date makeTime;
    public Date outTime;
    public String bankNo;
    public String userType;
    public String userId;
    public Date auditTime;
    public String auditor;
}
