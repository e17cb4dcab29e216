// Stand-in for the Baidu passport (sign-in) SDK: whose face registration to look up.
package com.baidu.sapi2.dto;

public class FaceCheckDTO {

    public enum AccountType {
        USERNAME,
        PHONE,
        MERGE
    }

    public String bduss;
    public String account;
    public AccountType accountType;
}
