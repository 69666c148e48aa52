package maccount.ui.span;

/**
 * A password rule: 8 to 20 characters, with letters and digits.
 */
public class PasswordValidator {

    public static boolean isValid(String pwd) {
        return pwd != null && pwd.matches("(?=.*[A-Za-z])(?=.*\\d).{8,20}");
    }
}
