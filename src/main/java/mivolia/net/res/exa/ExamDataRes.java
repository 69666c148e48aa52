/*
 * Parsed record of an ordered check or test; unknown JSON fields are ignored, and getStatusText
 * turns the status into its display label.
 */
package mivolia.net.res.exa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * A check or test the doctor ordered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDataRes implements Serializable {
    public String id;
    /** "1" check, "2" test. */
    public String type;
    public String patName;
    public String inspectionTypeName;
    public String inspectionItemName;
    public String diagnosis;
    /** WAIT or REPORTED. */
    public String status;
    public String result;
    public Date createTime;

    /**
     * Only "REPORTED" yields 已出报告; WAIT, null or any other status yields 待检查.
     */
    public String getStatusText() {
        return "REPORTED".equals(status) ? "已出报告" : "待检查";
    }
}
