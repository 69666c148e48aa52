package modulebase.utile.other;

import android.text.TextUtils;

import modulebase.R;

/** Gender codes ("M"/"1" male, "F"/"2" female) to text and default avatars. */
public class GenderUtil {

    private static boolean isMale(String gender) {
        return "M".equalsIgnoreCase(gender) || "1".equals(gender);
    }

    private static boolean isFemale(String gender) {
        return "F".equalsIgnoreCase(gender) || "2".equals(gender);
    }

    public static String getGenderText(String gender) {
        return isMale(gender) ? "男" : isFemale(gender) ? "女" : "";
    }

    /** The doctor's default avatar. */
    public static int getDefaultAvatar(String gender) {
        return getDocAvatar(gender);
    }

    public static int getDocAvatar(String gender) {
        return isFemale(gender) ? R.drawable.mbase_avatar_doc_female : R.drawable.mbase_avatar_doc_male;
    }

    public static int getPatAvatar(String gender) {
        return isFemale(gender) ? R.drawable.mbase_avatar_pat_female : R.drawable.mbase_avatar_pat_male;
    }

    /** Two to fifteen Chinese characters, a middle dot allowed between them. */
    public static boolean isChineseName(String name) {
        return !TextUtils.isEmpty(name) && name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]");
    }
}
