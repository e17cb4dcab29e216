/*
 * Empty class in the PDF package with no fields or methods.
 */
package com.baidu.finance.common.webview.pdf;

public class PdfManager {
}
