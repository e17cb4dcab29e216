/*
 * Empty marker interface that lets unrelated types be handled as one common type.
 */
package com.baidu.finance.model;

public interface Item {
}
