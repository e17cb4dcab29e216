package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.sylara.finance.app.component.web.WebSecurityHelper;

/**
 * Checks of what a user types on the legacy screens (names, ID and card numbers, phones,
 * passwords) and of the URLs the legacy web screens open.
 */
public class InputValidator {

    /**
     * 2 to 20 Chinese characters, with a middle dot allowed between parts of a name.
     */
    public static boolean isValidUserName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5·]{2,20}");
    }

    /**
     * An ID card number: 15 digits, or 17 digits and a digit or X.
     */
    public static boolean isValidCertNumber(String number) {
        return number != null && number.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /**
     * A six-digit payment password.
     */
    public static boolean isValidPayPwd(String password) {
        return password != null && password.matches("\\d{6}");
    }

    /**
     * A bank card number of 12 to 19 digits; spaces between groups are allowed.
     */
    public static boolean isValidBankCard(String cardNumber) {
        return cardNumber != null && cardNumber.replace(" ", "").matches("\\d{12,19}");
    }

    public static boolean isValidBankCardNum(String cardNumber) {
        return isValidBankCard(cardNumber);
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isValidPhoneNum(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isValidMobile(String mobile) {
        return isValidPhoneNum(mobile);
    }

    /**
     * An e-mail address: a name, "@", and a domain with at least one dot.
     */
    public static boolean isValidEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * A fixed-line number as "area code-number", e.g. "010-12345678".
     */
    public static boolean isValidTelephone(String telephone) {
        return telephone != null && telephone.matches("0\\d{2,3}-\\d{7,8}");
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * A URL on one of the app's hosts (the web screens' white list).
     */
    public static boolean isTrustedUrl(String url) {
        return isValidUrl(url) && WebSecurityHelper.isHostVerify(Uri.parse(url).getHost());
    }

    public static boolean canEnableJavaScript(String url) {
        return isTrustedUrl(url);
    }
}
