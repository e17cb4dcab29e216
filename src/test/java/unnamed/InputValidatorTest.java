package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputValidatorTest {

    @Test
    public void identityAndPasswordInputsFollowTheirFormats() {
        assertTrue(InputValidator.isValidUserName("张三"));
        assertTrue(InputValidator.isValidUserName("阿依·买买提"));
        assertFalse(InputValidator.isValidUserName("张"));
        assertFalse(InputValidator.isValidUserName("Zhang San"));
        assertTrue(InputValidator.isValidCertNumber("11010119900307123X"));
        assertTrue(InputValidator.isValidCertNumber("110101900307123"));
        assertFalse(InputValidator.isValidCertNumber("1101011990030712"));
        assertTrue(InputValidator.isValidPayPwd("123456"));
        assertFalse(InputValidator.isValidPayPwd("12345a"));
    }

    @Test
    public void cardAndPhoneNumbersFollowTheirFormats() {
        assertTrue(InputValidator.isValidBankCard("6222 0212 3456 7890"));
        assertFalse(InputValidator.isValidBankCardNum("62220212345"));
        assertTrue(InputValidator.isValidPhoneNum("13800000000"));
        assertFalse(InputValidator.isValidMobile("23800000000"));
        assertTrue(InputValidator.isValidTelephone("010-12345678"));
        assertFalse(InputValidator.isValidTelephone("12345678"));
    }

    @Test
    public void onlyWebAddressesOpenOrGetJavaScript() {
        assertTrue(InputValidator.isValidUrl("https://www.finance-app.example/a"));
        assertFalse(InputValidator.isValidUrl("javascript:alert(1)"));
        assertFalse(InputValidator.isValidUrl(null));
        assertTrue(InputValidator.isTrustedUrl("https://m.finportal.example/a"));
        assertFalse(InputValidator.isTrustedUrl("ftp://m.finportal.example/a"));
        assertFalse(InputValidator.canEnableJavaScript("file:///sdcard/a.html"));
    }
}
