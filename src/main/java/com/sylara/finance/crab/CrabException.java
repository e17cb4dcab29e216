/*
 * Base Throwable that stores only a cause; the sibling failure types extend it.
 */
package com.sylara.finance.crab;

public class CrabException  extends  Throwable {
    public CrabException(Throwable cause){
        super(cause);
    }
}
