/*
 * A checked exception whose message and detail message both come from the string value of the
 * given exception type.
 */
package com.baidu.finance.widget.takephoto.model;

/**
 * 
 * Title:TException <br>
 */
public class  TException extends  Exception{
    public TException(TExceptionType type) {
        super(type.getStringValue());
        this.detailMessage = type.getStringValue();
    }
    String detailMessage;

    public String getDetailMessage(){
        return detailMessage;
    }
}
