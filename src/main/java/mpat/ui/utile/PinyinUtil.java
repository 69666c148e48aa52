package mpat.ui.utile;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text (through pinyin4j): toPinyin gives each character's syllable, separated
 * by spaces; toPinyinCode the first letters of those syllables, as a search code.
 */
public class PinyinUtil {

    public static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder pinyin = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] syllables = null;
            try {
                syllables = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (pinyin.length() > 0) pinyin.append(' ');
            pinyin.append(syllables == null || syllables.length == 0 ? String.valueOf(c) : syllables[0]);
        }
        return pinyin.toString();
    }

    public static String toPinyinCode(String pinyin) {
        StringBuilder code = new StringBuilder();
        for (String syllable : pinyin.split(" ")) {
            if (!syllable.trim().isEmpty()) code.append(syllable.trim().charAt(0));
        }
        return code.toString();
    }
}
