/*
 * Serializable holder of QR-share text and URLs, with every field defaulting to an empty string.
 */
package com.baidu.finance.share.licai;

import java.io.Serializable;

public class QrShare implements Serializable {
    public String title = "";
    public String content = "";
    public String headUrl = "";
    public String shareUrl = "";
}
