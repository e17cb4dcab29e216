// Stand-in for the Baidu passport (sign-in) SDK: replacing a registered face.
package com.baidu.sapi2.dto;

public class FaceModifyDTO {

    public String bduss;
    public String picturesEncoded;
}
