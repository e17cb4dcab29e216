/*
 * Holds string constants for the event ids sent to the statistics SDK, so that every caller uses
 * one spelling of each id.
 */
package unnamed;

/**
 * Event ids the legacy screens report to the stats SDK.
 */
public class StatEventIds {

    public static final String PRODUCT_DETAIL = "product_detail";
    public static final String FINANCE_BUY = "finance_buy";
    /**
     * Similar names, such as these two card ids or CROWDFUNDING_DETAIL and EVENT_CROWD_DETAIL, are
     * distinct values. Use the exact constant a report expects.
     */
    public static final String BANKCARD_DETECT_RESULT = "bankcard_detect_result";
    public static final String BANK_CARD_DETECTED = "bank_card_detected";
    public static final String CROWDFUNDING_DETAIL = "crowdfunding_detail";
    public static final String CROWD_FUNDING_PAY_RESULT = "crowd_funding_pay_result";
    public static final String EVENT_CROWD_DETAIL = "event_crowd_detail";
    public static final String CROWD_FUNDING_ELEMENTS = "crowd_funding_elements";
    public static final String PAY_RESULT = "pay_result";
    public static final String PRODUCT_LIST_REFRESH = "product_list_refresh";
}
