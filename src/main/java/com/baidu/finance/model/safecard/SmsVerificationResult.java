package com.baidu.finance.model.safecard;

import com.baidu.finance.api.ApiModel;

/**
 * Carries no fields of its own. All of its state comes from ApiModel.
 */
public class SmsVerificationResult extends ApiModel {
}
