// SKELETON
package com.baidu.wallet.base.controllers;

public class PayController {
}
