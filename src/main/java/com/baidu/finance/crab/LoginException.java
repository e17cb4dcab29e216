package com.baidu.finance.crab;

public class LoginException extends CrabException{

    public LoginException(Throwable ex) {
        super(ex);
    }
}
