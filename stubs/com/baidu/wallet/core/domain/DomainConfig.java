// SKELETON
package com.baidu.wallet.core.domain;

public class DomainConfig {
}
