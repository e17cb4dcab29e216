/*
 * Returns fixed Chinese photo instructions chosen by two codes.
 */
package com.sylara.finance.mycard.util;

public class PhotoTipUtils {
    public static String getPhotoTip(int type, int tipType) {
        String tip = "";
        // tipType 1 picks a title and tipType 2 the numbered requirements. type 0 is an ID card
        // held in hand, 1 a bank card held in hand and 2 a bank transaction statement. Any other
        // pair, such as (3, 1) or (0, 5), leaves tip as the empty string.
        switch (tipType) {
            // 拍摄要求标题
            case 1:
                switch (type) {
                    case 0:
                        tip = "手持身份证拍摄要求：";
                        break;

                    case 1:
                        tip = "手持银行卡拍摄要求：";
                        break;

                    case 2:
                        tip = "银行交易流水确认单拍摄要求：";
                        break;
                }
                break;

            // 拍摄要求明细
            case 2:
                switch (type) {
                    case 0:
                        tip = "1.面部无遮挡\n2.身份证与人脸清晰完整可见";
                        break;

                    case 1:
                        tip = "1.面部无遮挡\n2.银行卡与人脸清晰完整可见";
                        break;

                    case 2:
                        tip = "1.需包含姓名、身份证号、以及银行盖章流水页\n" +
                                "2.若新卡无流水，可用有银行盖章的空流水代替\n" +
                                "3.若老卡因注销无流水，请提供注销证明";
                        break;
                }
                break;
        }
        return tip;

    }
}
