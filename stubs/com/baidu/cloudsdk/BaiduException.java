// Stand-in for the Baidu cloud SDK: an error its share services report.
package com.baidu.cloudsdk;

public class BaiduException extends Exception {
}
