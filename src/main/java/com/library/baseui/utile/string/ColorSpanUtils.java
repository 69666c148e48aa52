package com.library.baseui.utile.string;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

/** Coloured text pieces, the phone-number check and the money format. */
public class ColorSpanUtils {

    /** texts[i] is drawn in colors[i] ("#rrggbb"); an empty colour leaves the piece plain; "<br/>" breaks the line. */
    public static Spanned getColorSpanned(String[] colors, String[] texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i] == null ? "" : texts[i].replace("<br/>", "\n");
            int start = builder.length();
            builder.append(text);
            if (i < colors.length && colors[i] != null && colors[i].length() > 0) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(colors[i])), start,
                        builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static String formatNumber(double number) {
        return new DecimalFormat("0.00").format(number);
    }
}
