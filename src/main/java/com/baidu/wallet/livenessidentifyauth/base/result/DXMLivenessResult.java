/*
 * Holds a result code and an optional message for liveness processing, and resolves a display
 * message from a code table that the constructor fills in. getResultMsg uses an explicitly set
 * message first, then the table entry for the code, then the generic -101 message.
 */
package com.baidu.wallet.livenessidentifyauth.base.result;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 活体处理的返回结果基类
 */
public class DXMLivenessResult {
    protected String resultMsg;
    protected int resultCode;
    protected SparseArray<String> msgMap = new SparseArray<>();

    public DXMLivenessResult() {
        // The code starts as the generic failure code -101 until a caller sets another, so an
        // untouched result reads as a failure.
        resultCode = -101;
        //全局出错码
        msgMap.put(-101, "操作失败，请稍后重试");
        //参数错误
        msgMap.put(-199, "必传参数异常");
        // 人脸
        msgMap.put(-201, "用户主动终止流程");
        msgMap.put(-305, "用户拒绝给摄像头权限");
        msgMap.put(-306, "用户拒绝给麦克风权限");
        msgMap.put(-307, "调起相机失败");
        msgMap.put(-202, "超时后，用户主动终止流程");
        msgMap.put(-203, "用户主动终止流程");
        msgMap.put(-401, "没有取到人脸照片");
        msgMap.put(0, "人脸验证完成");

        // 视频
        msgMap.put(-204, "人脸验证成功，用户主动终止流程");
        msgMap.put(-205, "网络异常页面，用户主动终止流程");
        msgMap.put(-402, "服务端异常");
        msgMap.put(-403, "视频审核中");
        msgMap.put(-206, "录制超时，用户主动终止流程");
        msgMap.put(-207, "用户主动终止流程");
        msgMap.put(-209, "录制中断退出");
        // SparseArray.put replaces the value for an existing key, so -403 ends up with this
        // message and not the earlier one; code 0 likewise keeps only the message put last.
        msgMap.put(-403, "视频文件异常");
        msgMap.put(-210, "用户主动终止流程");
        msgMap.put(-404, "视频上传次数超限");
        msgMap.put(-212, "上传视频失败，用户主动终止流程");
        msgMap.put(0, "视频上传成功");
        msgMap.put(-211, "视频上传成功，用户主动终止流程");
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultMsg() {
        if (!TextUtils.isEmpty(resultMsg)) {
            return resultMsg;
        }
        // An unknown code falls back to the -101 entry; for example, resultCode -999 with no
        // message set returns the -101 text.
        return msgMap.get(resultCode) != null ? msgMap.get(resultCode) : msgMap.get(-101);
    }
}
