// Stand-in for the Baidu payment-security scan SDK: what watches an anti-hook scan.
package com.baidu.seclab.sps.bag;

public interface ScanMonitor {
}
