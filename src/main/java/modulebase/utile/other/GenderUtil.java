package modulebase.utile.other;

/** PLACEHOLDER of the "ui" helper's class (only what RecipeOrderVO calls); the lead keeps the owner's version. */
public class GenderUtil {

    public static String getGenderText(String gender) {
        return "M".equalsIgnoreCase(gender) ? "男" : "F".equalsIgnoreCase(gender) ? "女" : "";
    }
}
