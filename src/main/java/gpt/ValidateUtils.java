package gpt;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of the fields of a delivery address.
 */
public class ValidateUtils {

    private static final Pattern ZIP_CODE = Pattern.compile("\\d{6}");

    /**
     * The zip code may be left out (the request drops an empty one); when given it is six digits.
     */
    public static boolean isValidZipCode(String zipCode) {
        return TextUtils.isEmpty(zipCode) || ZIP_CODE.matcher(zipCode).matches();
    }
}
