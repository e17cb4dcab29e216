// SKELETON
package com.baidu.wallet.core.beans;

public class BeanRequestCache {
}
