/*
 * Holds the QR share's title, content, headUrl and shareUrl, each defaulting to an empty string.
 */
package com.sylara.finance.share.bean;

import java.io.Serializable;

public class QrShare implements Serializable {
    public String title = "";
    public String content = "";
    public String headUrl = "";
    public String shareUrl = "";
}
