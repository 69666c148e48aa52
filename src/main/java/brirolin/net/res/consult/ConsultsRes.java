package brirolin.net.res.consult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.net.res.user.Doc;

import mpat.net.res.pat.Pat;
import mpat.net.res.record.ConsultInfo;

/**
 * One consult with its patient, doctor and pictures: a row of the consult lists and the answer
 * of the details and action calls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultsRes implements Serializable {
    public ConsultInfo consultInfo;
    public Pat userPat;
    public RegistrationDataRes medicalInfo;
    public Doc userDocVo;
    public String followDocpatId;
    public String patHistoy;
    public boolean isPraise;
    public ArrayList<String> imageUrls;
    public ArrayList<String> imageJydUrls;
    public ArrayList<String> imageLsUrls;
    public ArrayList<String> imageStUrls;

    public String getFollowDocpatId() {
        return followDocpatId;
    }

    public String getCompatRecord() {
        return consultInfo.compatRecord;
    }

    public String getPatHistoy() {
        return patHistoy;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<String> getImageJydUrls() {
        return imageJydUrls;
    }

    public ArrayList<String> getImageLsUrls() {
        return imageLsUrls;
    }

    public ArrayList<String> getImageStUrls() {
        return imageStUrls;
    }

    /** The doctor has read the patient's last message. */
    public boolean isRead() {
        return !"false".equals(consultInfo.isRead);
    }

    public void setReadAll() {
        consultInfo.isRead = "true";
    }

    /** The doctor has praised this consult. */
    public boolean isZan() {
        return isPraise;
    }
}
