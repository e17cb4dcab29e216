// SKELETON
package com.baidu.wallet.base.stastics;

public class StatServiceEvent {
}
