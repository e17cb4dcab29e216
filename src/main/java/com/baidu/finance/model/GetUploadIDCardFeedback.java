/*
 * ID card upload reply, kept as a Serializable bean with public fields plus getters and setters.
 */
package com.baidu.finance.model;

import java.io.Serializable;

public class GetUploadIDCardFeedback implements Serializable{
	
	public String ret;
    public String ret_msg;
    
    public String is_upload_success;
    
    public String img_id;
    public String img_url;
    public String front_or_back;
	/**
	 * Accessor names differ from field names: setRetMsg and getRetMsg use ret_msg, and setSuccess
	 * and getSuccess use is_upload_success. Since the fields are also public, writes through
	 * either path change the same value.
	 */
	public void setRet(String ret) {
		this.ret = ret;
	}
	public void setRetMsg(String ret_msg) {
		this.ret_msg = ret_msg;
	}
	public void setSuccess(String is_upload_success) {
		this.is_upload_success = is_upload_success;
	}
	public void setImgId(String img_id) {
		this.img_id = img_id;
	}
	public void setImgUrl(String img_url) {
		this.img_url = img_url;
	}
	public void setFrontOrBack(String front_or_back) {
		this.front_or_back = front_or_back;
	}
	public String getRet() {
		return ret;
	}
	public String getRetMsg() {
		return ret_msg;
	}
	public String getSuccess() {
		return is_upload_success;
	}
	public String getImgId() {
		return img_id;
	}
	public String getImgUrl() {
		return img_url;
	}
	public String getFrontOrBack() {
		return front_or_back;
	}
}
