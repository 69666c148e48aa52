/*
 * Holds one consultation record read by Jackson, which skips JSON properties the class does not
 * declare. Getters supply defaults and map consultType codes. Most of them write the default back
 * into the field, so after the first call a null or empty value stays 0, "0", "" or false. The two
 * end-time helpers add 48 hours to createTime and format that time for display.
 */
package mpat.net.res.record;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.utile.time.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 会话窗
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ConsultInfo implements Serializable {
	/**
	 * 会话窗ID
	 */
	public String id;
	/**
	 * 咨询单号
	 */
	public String consultInfoNo;

	/**
	 * 医院键
	 */
	public String hosId;

	/**
	 * 患者键
	 */
	public String patId;

	/**
	 * 科室键
	 */
	public String deptId;

	/**
	 * 团队键
	 */
	public String teamId;

	public Boolean isTransfer;

	/**
	 * 接单人键
	 */
	public String accepterId;

	/**
	 * 咨询类型
	 */
	public String consultType;

	/**
	 * 咨询状态
	 */
	public String consultStatus;
	
	/**
	 * 渠道
	 */
	public String channel;

	/**
	 * 最后回复人id
	 */
	public String lastReplierId;

	/**
	 * 最后回复人类型
	 */
	public String lastReplierType;

	/**
	 * 最后回复时间
	 */
	public Date lastReplyTime;

	/**
	 * 会话窗累计回复次数
	 */
	public Integer replyCount;

	/**
	 * 剩余回复次数
	 */
	public Integer patReplyRemainNumber;

	/**
	 * 评价时间
	 */
	public Date evaluateTime;

	/**
	 * 评价内容
	 */
	public String evaluateContent;

	/**
	 * 评价分数
	 */
	public Integer evaluateScore;

	/**
	 * 点赞次数
	 */
	public String praiseCount;

	/**
	 * 浏览次数
	 */
	public String readCount;

	/**
	 * Null until set; isChoice() turns null into false and stores it.
	 */
	public Boolean isChoice;

	/**
	 * 领取咨询单时间
	 */
	public Date acceptTime;

	/**
	 * 咨询开始时间
	 */
	public Date consultTime;

	/**
	 * 咨询完成时间
	 */
	public Date completeTime;

	/**
	 * 处理人id
	 */
	public String handlerId;

	/**
	 * 处理时间
	 */
	public Date handleTime;

	/**
	 * 是否有附件
	 */
	public Boolean hasAtta;
	
	/**
	 * 地区名称
	 */
	public String areaName;

	/**
	 * 患者姓名
	 */
	public String consulterName;

	/**
	 * 期望医院键
	 */
	public String hopeHosId;

	/**
	 * 期望科室键
	 */
	public String hopeDeptId;

	/**
	 * 期望医生键
	 */
	public String hopeDocId;

	/**
	 * 期望时间
	 */
	public String hopeTime;

	/**
	 * 疾病名称
	 */
	public String illnessName;

	/**
	 * 退单人id
	 */
	public String refuserId;

	/**
	 * 退单时间
	 */
	public Date refuseTime;

	/**
	 * 退单人类型
	 */
	public String refuserType;

	/**
	 * 退单原因
	 */
	public String refuseReason;

	public String compatRecord;

	public String compatId;
	
	/**
	 * 支付状态
	 */
	public String payStatus;
	
	/**
	 * 支付时间
	 */
	public Date payTime;
	
	/**
	 * 收费
	 */
	public Integer payFee;
	
	/**
	 * 退费状态
	 */
	public String refundStatus;
	
	/**
	 * 退费金额
	 */
	public Integer refundFee;
	
	/**
	 * 退费时间
	 */
	public Date refundTime;
	
	/**
	 * 创建时间
	 */
	public Date createTime;
	
	public Integer consulterAge;
	
	public String consulterMobile;
	
	public String consulterGender;
	
	public String consulterIdcard;
	
	public String consultContent;
	
	/**
	 * 咨询建议
	 */
	public String consultAdvice;

	/**
	 * 医生是否已读患者最后的消息（"true"/"false"）
	 */
	public String isRead;

	/**
	 * 是否已开处方
	 */
	public boolean openRecipeFlag;

	public String hisCardType;

	/**
	 * 获取收费项目名称
	 */
	@JsonIgnore
	public String getIncomeProject(){
		// Stays empty when consultType is null or matches none of the four codes; the codes
		// differ, so at most one if applies.
		String comName = "";
		if("PLATFORMPIC".equals(consultType)){
			comName = "科室咨询";
		}
		if("ONE2ONEPIC".equals(consultType)){
			comName = "图文咨询";
		}

		if("VIDEO".equals(consultType)){
			comName = "视频咨询";
		}

		if("CONTINUATION_CONSULT".equals(consultType)){
			comName = "在线问诊";
		}
		return comName;
	}

	public int getReplynum() {
		// -1 marks an unknown remaining count, so callers can tell it from 0; unlike the other
		// getters it stores no default.
		if (patReplyRemainNumber == null) {
			return -1;
		}
		return patReplyRemainNumber;
	}

	/**
	 * 获取点赞次数
	 */
	public String getPraiseCount() {
		// TextUtils.isEmpty treats null and "" alike; the stored "0" is also what later direct
		// reads of the field see.
		if (TextUtils.isEmpty(praiseCount))
			praiseCount = "0";
		return praiseCount;
	}

	public String getReadCount() {
		if (TextUtils.isEmpty(readCount))
			readCount = "0";
		return readCount;
	}

	public Integer getPayFee() {
		// Callers always get a non-null Integer, so unboxing the result cannot throw.
		if (payFee == null) {
			payFee = 0;
		}
		return payFee;
	}
	
	public Integer getConsulterAge() {
		if (consulterAge == null) {
			consulterAge = 0;
		}
		return consulterAge;
	}
	
	public Integer getReplyCount() {
		if (replyCount == null) {
			replyCount = 0;
		}
		return replyCount;
	}

	public boolean isChoice() {
		// The method shares its name with the Boolean field, which Java allows.
		if (isChoice == null) {
			isChoice = Boolean.valueOf(false);
		}
		return isChoice.booleanValue();
	}
	
	public void setIllnessName(String illnessName) {
		this.illnessName = illnessName;
	}
	public String getIllnessName() {
		if (illnessName == null) {
			illnessName = "";
		}
		return illnessName;
	}
	
	public boolean isConsultDoc() {
		// True only for ONE2ONEPIC and CONTINUATION_CONSULT; PLATFORMPIC, VIDEO, other codes and
		// null give false.
		if ("ONE2ONEPIC".equals(this.consultType) || "CONTINUATION_CONSULT".equals(this.consultType)) {
			return true;
		}
		return false;
	}
	
	public String getConsultEndTime(boolean withoutDoc) {
		// 2*24*3600*1000 = 172,800,000 ms, which is 48 hours and fits in an int before it is added
		// to the long time; createTime must be non-null.
		String timeStr = DateUtils.formatDate(new Date(createTime.getTime()+ 2*24*3600*1000), DateUtils.DATE_FORMAT);
		// withoutDoc only picks the wording; the deadline is the same in both.
		if (withoutDoc) {
			return "若没有医生在"+timeStr+"前（48小时内）处理该问诊，系统将自动取消申请并为患者退款";
		} else {
			return "若您未在 " + timeStr + " 前（48小时内）处理该问诊，系统将自动取消申请并为患者退款";
		}
	}
	
	public String getConsultVideoEndTime(boolean withoutDoc) {
		// Same 48-hour deadline; createTime is read before the branch, so it must be non-null even
		// when the result is empty.
		Date sendTime = new Date(createTime.getTime() + 2*24*3600*1000);
		if (withoutDoc) {
			String timeStr = DateUtils.formatDate(sendTime, DateUtils.DATE_FORMAT);
			return timeStr + "（48小时内）";
		} else {
			return "";
		}
	}

	@JsonIgnore
	public boolean isConsultContinue() {
		return "CONTINUATION_CONSULT".equals(consultType);
	}

	/**
	 * 开处方、开产品的业务类型
	 */
	@JsonIgnore
	public String preType() {
		// PLATFORMPIC passes through, VIDEO becomes CONSULT_VIDEO, CONTINUATION_CONSULT becomes
		// CONSULT_CONTINUATION, and anything else, ONE2ONEPIC and null included, becomes
		// CONSULT_PIC.
		if ("PLATFORMPIC".equals(consultType)) {
			return "PLATFORMPIC";
		}
		if ("VIDEO".equals(consultType)) {
			return "CONSULT_VIDEO";
		}
		if ("CONTINUATION_CONSULT".equals(consultType)) {
			return "CONSULT_CONTINUATION";
		}
		return "CONSULT_PIC";
	}

	public String getHisCardType() {
		// Null or empty reads as "3"; the field itself is not changed.
		return TextUtils.isEmpty(hisCardType) ? "3" : hisCardType;
	}
}
