/*
 * Response type that adds nothing to ApiModel and carries only what the base class holds.
 */
package com.baidu.finance.model;

import com.baidu.finance.api.ApiModel;

public class PushResult extends ApiModel {
}
