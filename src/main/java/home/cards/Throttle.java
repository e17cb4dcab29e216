/*
 * Global click throttle with one timestamp shared by all callers.
 */
package home.cards;

/**
 * 点击加限流
 */

public class Throttle {
    private static long lastCallTime;

    /**
     * @return 距上次调用未超过间隔(默认600ms)时为true
     */
    public synchronized static boolean isRateLimited(long... intervals) {
        long interval = (intervals == null || intervals.length <= 0) ? 600 : intervals[0];
        long now = System.currentTimeMillis();
        // True when called again within the interval. The timestamp updates on every call, so
        // rapid repeated calls keep extending the limit.
        boolean enoughInterval = (now - lastCallTime) < interval;
        lastCallTime = now;
        return enoughInterval;
    }
}
