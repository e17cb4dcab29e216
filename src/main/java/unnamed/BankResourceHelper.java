package unnamed;

import com.baidu.finance.R;

/**
 * Where a bank's pictures are: its icon and card mark on the content server, by bank code, and
 * the card background shown behind them.
 */
public class BankResourceHelper {

    public static String getBankIcon(String bankCode) {
        return "https://finance.example/content/resource/mobile/bank/ic_" + bankCode + ".png";
    }

    public static String getCardMark(String bankCode) {
        return "https://finance.example/content/resource/mobile/bank/mark_" + bankCode + ".png";
    }

    public static int getCardBackground(String bankCode) {
        return R.color.legacy_card_bg;
    }
}
