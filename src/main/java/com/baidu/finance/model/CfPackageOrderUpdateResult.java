/*
 * Reply to a package order update: an integer ret code and its message.
 */
package com.baidu.finance.model;

public class CfPackageOrderUpdateResult {
    public int ret;
    public String ret_msg;

}
