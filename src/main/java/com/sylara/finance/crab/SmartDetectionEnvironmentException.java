/*
 * Smart-detection subtype holding just a cause, told apart only by class.
 */
package com.sylara.finance.crab;

/**
 * 上网环境异常
 */
public class SmartDetectionEnvironmentException extends CrabException {

    public SmartDetectionEnvironmentException(Throwable cause) {
        super(cause);
    }
}
