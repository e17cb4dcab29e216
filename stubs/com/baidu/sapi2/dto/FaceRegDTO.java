// Stand-in for the Baidu passport (sign-in) SDK: registering a face.
package com.baidu.sapi2.dto;

public class FaceRegDTO {

    public String bduss;
    public String picturesEncoded;
}
