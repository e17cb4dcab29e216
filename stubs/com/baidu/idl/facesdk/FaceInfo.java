// Stand-in for the Baidu face SDK (IDL): a tracked face; the engine is not available, so none is ever reported.
package com.baidu.idl.facesdk;

public class FaceInfo {

    public int face_id;
    public int[] landmarks;
    public float[] headPose;

    public boolean is_live() {
        return false;
    }

    public boolean is_live_head_down() {
        return false;
    }

    public boolean is_live_head_up() {
        return false;
    }

    public boolean is_live_head_turn_left() {
        return false;
    }

    public boolean is_live_head_turn_right() {
        return false;
    }

    public boolean is_live_mouth() {
        return false;
    }
}
