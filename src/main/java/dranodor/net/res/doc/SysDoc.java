/*
 * Jackson-mapped profile of one doctor, with identity, hospital and department, title, skills and
 * status strings, plus one derived getter that turns the gender code into a display label.
 */
package dranodor.net.res.doc;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.other.IdCardUtils;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SysDoc implements Serializable {

    public String id;

    public String docName;	//	医生姓名

    public String docAvatar;	//	医生头像

    public String docGender;//	性别，M=男；F=女

    public String docType;//	普通医生：NORMAL_DOC ；专家专科：DOC_EXPERT

    public String docWords;//	医生寄语内容

    public String docWordsMedia;//	字符串数组（MEDIA_TYPE才有值）	MEDIA_TYPE:医生寄语的多媒体地址;JSON格式

    public String docQrcode;//	二维码种类

    public String docStatus;//	状态；NORMAL-正常；ABNORMAL-异常

    public String docSkill;//	擅长

    public String hosId;

    public String deptId;

    public String hosName;

    public String deptName;

    public String docTitle;//	职称

    public String docDegree;//	学位

    public String docResume;//	简历

    public String docScoure;//	科研，学术

    public String pushId;

    public String getGender(){
        String s = "未知";
        if (TextUtils.isEmpty(docGender))
            return IdCardUtils.getGender(docGender);
        // M gives 男 and F gives 女; any other non-empty code keeps the unknown label 未知.
        if ("M".equals(docGender))
            s = "男";
        if ("F".equals(docGender))
            s = "女";
        return s;

    }
}
