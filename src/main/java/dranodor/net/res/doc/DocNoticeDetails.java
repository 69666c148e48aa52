/*
 * Jackson-mapped bean for one doctor notice that turns the noticeType code and the notice dates
 * into display strings. Both getters branch on noticeType: DOC_NOT notices are dated by
 * createTime, and every other type by its start and end dates.
 */
package dranodor.net.res.doc;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * Comment:医生的通知 bean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNoticeDetails implements Serializable{


    public String content;

    public Date createTime;

    public String creatorId;

    public String creatorType;

    public String docId;

    public String id;

    public Date noticeEndDate;

    public Date noticeStartDate;

    public String noticeType;

    public String restTime;

    /**
     * Maps REST_NOT to the suspended-clinic label and DOC_NOT to the general-notice label; any
     * other value or null yields an empty string.
     */
    public String getNoticeType() {
        String s="";
        if ("REST_NOT".equals(noticeType)){
            s = "停诊公告";
        }
        if ("DOC_NOT".equals(noticeType)){
            s = "普通公告";
        }
        return s;
    }

    public String getTimeValid() {
        String s = "";
        if ("DOC_NOT".equals(noticeType)){
            s = DateUtils.formatDate(createTime,DateUtils.DATE_FORMAT);
        }else {
            // With neither date set there is nothing to show, so the empty string is returned.
            if (noticeEndDate==null&&noticeStartDate==null){
                return s;
            }
            String start = "";
            if (noticeStartDate!=null)
                start = DateUtils.formatDate(noticeStartDate,DateUtils.DATE_FORMAT);

            String end = "";
            if (noticeEndDate!=null)
                end = DateUtils.formatDate(noticeEndDate,DateUtils.DATE_FORMAT);

            // Equal formatted dates collapse to one date, and the separator appears only when both
            // sides are non-empty: start A with end B gives "A ~ B", start only gives "A", end
            // only gives "B".
            if (start.equals(end))
                end = "";

            s=start+(TextUtils.isEmpty(start)||TextUtils.isEmpty(end)?"":" ~ ")+end;
        }
        return s;
    }
}
