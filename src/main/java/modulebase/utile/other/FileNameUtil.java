package modulebase.utile.other;

import java.security.MessageDigest;

/**
 * Digests for signs and passwords, and file names from URLs.
 */
public class FileNameUtil {

    /**
     * MD5 of the text, in lower-case hex.
     */
    public static String encode(String text) {
        return digest("MD5", text);
    }

    /**
     * SHA-256 of a password, in lower-case hex: the password never leaves as typed.
     */
    public static String encrypt(String text) {
        return digest("SHA-256", text);
    }

    /**
     * The URL's last path segment without its extension.
     */
    public static String getNameFromUrl(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
