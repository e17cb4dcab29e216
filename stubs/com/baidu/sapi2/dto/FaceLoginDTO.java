// Stand-in for the Baidu passport (sign-in) SDK: a login by face.
package com.baidu.sapi2.dto;

public class FaceLoginDTO {

    public String faceId;
    public String authId;
    public String facePictureEncoded;
}
