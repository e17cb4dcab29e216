package unnamed;

/**
 * A payment password as the redeem page accepts it: 1 to 20 characters, none of them blank.
 */
public class PasswordChecker {

    public static boolean isValid(String password) {
        if (password == null || password.isEmpty() || password.length() > 20) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
