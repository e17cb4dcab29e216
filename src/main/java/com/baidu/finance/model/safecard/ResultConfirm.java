/*
 * Carries a response made of one nested replacement record and a day count. ResultConfirm extends
 * ApiModel, and its nested SafeCardReplaceInfoBean is a flat record that pairs a current card with
 * a new one, lists photo references and carries status and timing numbers. Every accessor reads or
 * writes a single field with no checks, so no field depends on another and callers may set them in
 * any order.
 */
package com.baidu.finance.model.safecard;

import com.baidu.finance.api.ApiModel;

public class ResultConfirm extends ApiModel {
  /**
   * Null until the setter is called, so readers must check it before using the nested record.
   */
  private SafeCardReplaceInfoBean safeCardReplaceInfo;

  /**
   * A primitive int, so a value that was never set reads as 0 and cannot be told apart from a real
   * zero.
   */
  private int auditDayNum;

  /**
   * Returns the stored reference itself, so changes made to the returned bean show up in this
   * result.
   */
  public SafeCardReplaceInfoBean getSafeCardReplaceInfo() {
    return safeCardReplaceInfo;
  }

  public void setSafeCardReplaceInfo(SafeCardReplaceInfoBean safeCardReplaceInfo) {
    this.safeCardReplaceInfo = safeCardReplaceInfo;
  }

  public int getAuditDayNum() {
    return auditDayNum;
  }

  public void setAuditDayNum(int auditDayNum) {
    this.auditDayNum = auditDayNum;
  }

  /**
   * A static nested class, so it can be created and filled without a ResultConfirm instance and
   * then attached through setSafeCardReplaceInfo.
   */
  public static class SafeCardReplaceInfoBean {
    private String id;
    /**
     * These int fields hold raw codes with no range check, and each reads 0 when it was never set.
     */
    private int enabled;
    /**
     * Unlike the String id, userId is an int, so an identifier above Integer.MAX_VALUE
     * (2147483647) cannot be stored here.
     */
    private int userId;
    private int status;
    private String auditFailReason;
    private int faceRecognition;
    private int currentOperationStep;
    /**
     * The current and new groups describe two cards side by side. Nothing ties a bank id to its
     * name or account number, so each setter must be called for every value that should change.
     */
    private String currentBankId;
    private String currentBankName;
    private String currentAccountNo;
    private String newBankId;
    private String newBankName;
    private String newAccountNo;
    /**
     * The photo fields are plain strings; this class neither loads nor checks what they refer to.
     */
    private String photoCertificateFront;
    private String photoCertificateBack;
    private String photoCertificateHand;
    private String photoBankcardHand;
    private String photoNewCardBankLog;
    private String photoCurrentCardBankLog;
    private int replaceReason;
    private int userReadStatus;
    /**
     * Typed as Object, so it stores whatever value is set, and callers must check the runtime type
     * before casting.
     */
    private Object userFirstReadTime;
    private String photoDesKey;
    /**
     * Both times are longs with no unit fixed here, and both read 0 when they were never set.
     */
    private long createTime;
    private long modifyTime;
    /**
     * The display account numbers are stored apart from currentAccountNo and newAccountNo. No code
     * here derives one from the other, so updating one pair leaves the other unchanged.
     */
    private String displayCurrentAccountNo;
    private String currentBankLogoUrl;
    private String displayNewAccountNo;
    private String newBankLogoUrl;

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public int getEnabled() {
      return enabled;
    }

    public void setEnabled(int enabled) {
      this.enabled = enabled;
    }

    public int getUserId() {
      return userId;
    }

    public void setUserId(int userId) {
      this.userId = userId;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public String getAuditFailReason() {
      // May be null when no reason was set, as with every String field here.
      return auditFailReason;
    }

    public void setAuditFailReason(String auditFailReason) {
      this.auditFailReason = auditFailReason;
    }

    public int getFaceRecognition() {
      return faceRecognition;
    }

    public void setFaceRecognition(int faceRecognition) {
      this.faceRecognition = faceRecognition;
    }

    public int getCurrentOperationStep() {
      return currentOperationStep;
    }

    public void setCurrentOperationStep(int currentOperationStep) {
      this.currentOperationStep = currentOperationStep;
    }

    public String getCurrentBankId() {
      return currentBankId;
    }

    public void setCurrentBankId(String currentBankId) {
      this.currentBankId = currentBankId;
    }

    public String getCurrentBankName() {
      return currentBankName;
    }

    public void setCurrentBankName(String currentBankName) {
      this.currentBankName = currentBankName;
    }

    public String getCurrentAccountNo() {
      return currentAccountNo;
    }

    public void setCurrentAccountNo(String currentAccountNo) {
      this.currentAccountNo = currentAccountNo;
    }

    public String getNewBankId() {
      return newBankId;
    }

    public void setNewBankId(String newBankId) {
      this.newBankId = newBankId;
    }

    public String getNewBankName() {
      return newBankName;
    }

    public void setNewBankName(String newBankName) {
      this.newBankName = newBankName;
    }

    public String getNewAccountNo() {
      return newAccountNo;
    }

    public void setNewAccountNo(String newAccountNo) {
      this.newAccountNo = newAccountNo;
    }

    public String getPhotoCertificateFront() {
      return photoCertificateFront;
    }

    public void setPhotoCertificateFront(String photoCertificateFront) {
      this.photoCertificateFront = photoCertificateFront;
    }

    public String getPhotoCertificateBack() {
      return photoCertificateBack;
    }

    public void setPhotoCertificateBack(String photoCertificateBack) {
      this.photoCertificateBack = photoCertificateBack;
    }

    public String getPhotoCertificateHand() {
      return photoCertificateHand;
    }

    public void setPhotoCertificateHand(String photoCertificateHand) {
      this.photoCertificateHand = photoCertificateHand;
    }

    public String getPhotoBankcardHand() {
      return photoBankcardHand;
    }

    public void setPhotoBankcardHand(String photoBankcardHand) {
      this.photoBankcardHand = photoBankcardHand;
    }

    public String getPhotoNewCardBankLog() {
      return photoNewCardBankLog;
    }

    public void setPhotoNewCardBankLog(String photoNewCardBankLog) {
      this.photoNewCardBankLog = photoNewCardBankLog;
    }

    public String getPhotoCurrentCardBankLog() {
      return photoCurrentCardBankLog;
    }

    public void setPhotoCurrentCardBankLog(String photoCurrentCardBankLog) {
      this.photoCurrentCardBankLog = photoCurrentCardBankLog;
    }

    public int getReplaceReason() {
      return replaceReason;
    }

    public void setReplaceReason(int replaceReason) {
      this.replaceReason = replaceReason;
    }

    public int getUserReadStatus() {
      return userReadStatus;
    }

    public void setUserReadStatus(int userReadStatus) {
      this.userReadStatus = userReadStatus;
    }

    public Object getUserFirstReadTime() {
      return userFirstReadTime;
    }

    public void setUserFirstReadTime(Object userFirstReadTime) {
      this.userFirstReadTime = userFirstReadTime;
    }

    public String getPhotoDesKey() {
      return photoDesKey;
    }

    public void setPhotoDesKey(String photoDesKey) {
      this.photoDesKey = photoDesKey;
    }

    public long getCreateTime() {
      return createTime;
    }

    public void setCreateTime(long createTime) {
      this.createTime = createTime;
    }

    public long getModifyTime() {
      return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
      this.modifyTime = modifyTime;
    }

    public String getDisplayCurrentAccountNo() {
      return displayCurrentAccountNo;
    }

    public void setDisplayCurrentAccountNo(String displayCurrentAccountNo) {
      this.displayCurrentAccountNo = displayCurrentAccountNo;
    }

    public String getCurrentBankLogoUrl() {
      return currentBankLogoUrl;
    }

    public void setCurrentBankLogoUrl(String currentBankLogoUrl) {
      this.currentBankLogoUrl = currentBankLogoUrl;
    }

    public String getDisplayNewAccountNo() {
      return displayNewAccountNo;
    }

    public void setDisplayNewAccountNo(String displayNewAccountNo) {
      this.displayNewAccountNo = displayNewAccountNo;
    }

    public String getNewBankLogoUrl() {
      return newBankLogoUrl;
    }

    public void setNewBankLogoUrl(String newBankLogoUrl) {
      this.newBankLogoUrl = newBankLogoUrl;
    }
  }
}
