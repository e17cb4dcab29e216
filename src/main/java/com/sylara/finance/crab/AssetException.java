/*
 * Tags a wrapped cause as an asset failure for type-based handling.
 */
package com.sylara.finance.crab;

public class AssetException extends CrabException {

    public AssetException(Throwable cause) {
        super(cause);
    }
}
