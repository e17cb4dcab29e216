/*
 * Holds the sell and buy tip texts, and prints each of them after a label when logged.
 */
package com.baidu.finance.cms;

public class CmsTradeTips {
    public String all_sell_header;
    public String all_sell_footer;
    public String all_sell_tips;
    public String quick_sell_tips;
    public String normal_sell_tips;
    public String buy_tips;

    @Override
    public String toString() {
        // Concatenation turns any null field into the text null rather than failing, so this is
        // safe to call on a partly filled object.
        return "CmsTradeTips all_sell_header : " + all_sell_header + " all_sell_footer : " + all_sell_footer
                + " all_sell_tips : " + all_sell_tips + " quick_sell_tips : " + quick_sell_tips
                + "normal_sell_tips : " + normal_sell_tips + " buy_tips : " + buy_tips;
    }
}
