package home.cards;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * When a downloaded skin applies: to the user it was made for, or within its time window.
 */
public class SkinConditions {

    /**
     * A user skin applies only to the account that is logged in now.
     */
    public static boolean isUserEligible(String userId) {
        return userId.equals(AccountUtils.getUid());
    }

    /**
     * The times are "yyyy-MM-dd HH:mm:ss" or milliseconds; both ends count as inside. A time that
     * cannot be read puts the skin outside its window.
     */
    public static boolean isWithinPeriod(String start, String end) {
        try {
            long now = System.currentTimeMillis();
            return parseTime(start) <= now && now <= parseTime(end);
        } catch (ParseException | NumberFormatException e) {
            return false;
        }
    }

    private static long parseTime(String time) throws ParseException {
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
    }
}
