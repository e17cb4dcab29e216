/*
 * Wraps a cause throwable in a subclass of the imported com.sylara CrabException.
 */
package com.baidu.finance.crab;

import com.sylara.finance.crab.CrabException;

public class LoginException extends CrabException{

    public LoginException(Throwable ex) {
        super(ex);
    }
}
