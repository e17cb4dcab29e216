/*
 * Pins down the MoneyUtils helpers. @Config swaps in a plain Application, so only Robolectric's
 * base setup runs. The tests cover formatting of amounts given in fen, parsing that falls back to
 * -1 or 0, remaining time as minutes and seconds, dates taken from their day part, and
 * null-tolerant equality and length counting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoneyUtilsTest {

    @Test
    public void amountsInFenShowAsYuanAndWhatIsNoAmountShowsDashes() {
        // A string amount is integer fen shown as yuan with grouping: 123456 becomes 1,234.56 and
        // 5 becomes 0.05. Decimal, negative and null input give dashes.
        assertEquals("1,234.56", MoneyUtils.formatAmount("123456"));
        assertEquals("0.05", MoneyUtils.formatAmount("5"));
        assertEquals("--", MoneyUtils.formatAmount("12.5"));
        assertEquals("--", MoneyUtils.formatAmount("-100"));
        assertEquals("--", MoneyUtils.formatAmount(null));
        // The double overload takes yuan already, so 1234.5 keeps its value and only gains
        // grouping and two decimals.
        assertEquals("1,234.50", MoneyUtils.formatAmount(1234.5));
        // (1250 + 300) / 100.0 is 15.5, shown as 15.50, while text that is no number comes back
        // unchanged.
        assertEquals("15.50", MoneyUtils.formatMoney((1250 + 300) / 100.0));
        assertEquals("abc", MoneyUtils.formatMoney("abc"));
        assertEquals("3.10%", MoneyUtils.formatRate(3.1));
    }

    @Test
    public void parsingTellsTextThatIsNoNumberApart() {
        // Decimal, empty and an 11-digit value, larger than an int can hold, all give -1 instead
        // of throwing.
        assertEquals(250, MoneyUtils.parseAmount("250"));
        assertEquals(-1, MoneyUtils.parseAmount("2.5"));
        assertEquals(-1, MoneyUtils.parseAmount(""));
        assertEquals(-1, MoneyUtils.parseAmount("99999999999"));
        assertTrue(MoneyUtils.isValidAmount("0"));
        assertFalse(MoneyUtils.isValidAmount("x"));
        assertEquals(2.5, MoneyUtils.parseDouble(" 2.5 "), 0);
        assertEquals(-1, MoneyUtils.parseDouble("2.5.1"), 0);
        assertEquals(0, MoneyUtils.toDouble("--"), 0);
        assertEquals(0, MoneyUtils.parseInt(null));
        assertEquals(7, MoneyUtils.toInt("7"));
        assertTrue(MoneyUtils.isNumeric("-0.25"));
        assertFalse(MoneyUtils.isInteger("1.0"));
        // The percent sign is dropped, and values above 100 are capped, so 120 gives 100.
        assertEquals(45, MoneyUtils.parseProgress("45%"));
        assertEquals(100, MoneyUtils.parseProgress("120"));
    }

    @Test
    public void remainingTimeShowsMinutesAndSeconds() {
        // 125 seconds is 2 minutes and 5 seconds, with the seconds padded to two digits; negatives
        // show as zero and non-numbers pass through.
        assertEquals("2分05秒", MoneyUtils.formatRemainTime("125"));
        assertEquals("0分00秒", MoneyUtils.formatRemainTime("-3"));
        assertEquals("稍后", MoneyUtils.formatRemainTime("稍后"));
    }

    @Test
    public void datesAreReadFromTheDayPartAndStepByWholeDays() throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Only the day part of a date-time string is read; stepping back from the first of March
        // crosses a non-leap February to its 28th.
        Date date = MoneyUtils.parseDate("2015-03-01 10:20:30");
        assertEquals("2015-03-01", day.format(date));
        assertEquals("2015-02-28", day.format(MoneyUtils.previousDay(date)));
        assertEquals("2015-03-02", day.format(MoneyUtils.nextDay(date)));
        // Text without a year does not parse and gives null.
        assertNull(MoneyUtils.parseDate("03-01"));
        // A time one minute before midnight still yields the start of its own day.
        Date start = MoneyUtils.getDayStart(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2015-03-01 23:59"));
        assertEquals(day.parse("2015-03-01"), start);
    }

    @Test
    public void emptyAndMissingTextCountAsEqualAndAddressesCountCharacters() {
        // Null and empty count as the same text, but a non-empty value never equals null.
        assertTrue(MoneyUtils.isEqual(null, ""));
        assertFalse(MoneyUtils.isEqual("13800000000", null));
        // The three lengths add up to 56, which each character counting once gives: 3 plus 3 plus
        // 50.
        assertEquals(56, MoneyUtils.charLength("广东省") + MoneyUtils.getLength("广州市")
                + MoneyUtils.getTextLength("12345678901234567890123456789012345678901234567890"));
        assertEquals(0, MoneyUtils.charLength(null));
    }
}
