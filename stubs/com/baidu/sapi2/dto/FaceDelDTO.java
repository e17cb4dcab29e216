// Stand-in for the Baidu passport (sign-in) SDK: removing a registered face.
package com.baidu.sapi2.dto;

public class FaceDelDTO {

    public String bduss;
}
