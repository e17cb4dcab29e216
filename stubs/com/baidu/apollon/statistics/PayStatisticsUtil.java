// Stand-in for the Baidu apollon payment statistics: records and sends nothing.
package com.baidu.apollon.statistics;

public class PayStatisticsUtil {

    public static void onEventStart(String eventId) {
    }

    public static void onEventWithValue(String eventId, String value) {
    }

    public static void onEventEndWithValue(String eventId, int result, String value) {
    }
}
