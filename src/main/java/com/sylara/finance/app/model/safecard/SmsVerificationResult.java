package com.sylara.finance.app.model.safecard;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * 短信验证码验证结果
 */

public class SmsVerificationResult extends BaseModel {

}
