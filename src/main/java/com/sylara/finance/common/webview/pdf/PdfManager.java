/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.sylara.finance.common.webview.pdf;

public class PdfManager {
}
