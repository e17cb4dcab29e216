/*
 * Holds a day count and one nested record describing a swap from a current bank card to a new one:
 * ids, bank names, raw and display account numbers, logo links, photo references, a few status
 * integers and two long timestamps. Values go in only through the setters and come out through the
 * getters. No method checks, converts or copies a value, and nothing here ties one field to
 * another, so whoever fills the record must keep related fields consistent. Strings and the nested
 * record start as null and every int or long starts as 0.
 */
package com.sylara.finance.app.model.safecard;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * Extends BaseModel, so any fields declared there travel with the two below; this class itself
 * manages only these two.
 */
public class ResultConfirm extends BaseModel {

    /**
     * Primitive int, so it reads 0 until set; a real zero and a value that was never set look the
     * same to readers.
     */
    private int auditDayNum;
    /**
     * Null until setSafeCardReplaceInfo is called, so readers must check before dereferencing it.
     */
    private SafeCardReplaceInfoBean safeCardReplaceInfo;

    /**
     * Returns the same nested instance that was stored, so edits made through it change this
     * object's state directly.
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
     * Static nested class, so it can be created without an outer ResultConfirm instance. Fields
     * prefixed current and new mirror each other: id, bank name, raw account number, display
     * account number and logo link for each card.
     */
    public static class SafeCardReplaceInfoBean {

        /**
         * Kept as a String while userId below is an int, so the two ids cannot be compared or
         * swapped without a conversion.
         */
        private String id;
        /**
         * enabled, status, faceRecognition, currentOperationStep, replaceReason and userReadStatus
         * are bare ints with no constants or range checks in this class; each defaults to 0 when
         * unset, so a zero may be either a real code or a missing value.
         */
        private int enabled;
        private int userId;
        private int status;
        private String auditFailReason;
        private int faceRecognition;
        private int currentOperationStep;
        private String currentBankId;
        private String currentBankName;
        /**
         * Raw account number; displayCurrentAccountNo further down is a separate field and no code
         * here derives one from the other, so both must be set on their own.
         */
        private String currentAccountNo;
        private String newBankId;
        private String newBankName;
        /**
         * Paired with displayNewAccountNo in the same way: setting one never updates the other.
         */
        private String newAccountNo;
        /**
         * The photo fields hold strings only; this class never loads, decodes or checks what they
         * refer to.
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
         * Declared as Object, so any value type is accepted; callers must test its runtime type
         * before casting it.
         */
        private Object userFirstReadTime;
        /**
         * Stored and returned unchanged; no method here applies it to the photo fields.
         */
        private String photoDesKey;
        /**
         * createTime and modifyTime default to 0, and nothing here fixes their unit or checks that
         * modifyTime is not earlier than createTime.
         */
        private long createTime;
        private long modifyTime;
        /**
         * Display and logo fields are plain strings set independently of the raw account and bank
         * fields above, so they can fall out of step if only one side is updated.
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

        /**
         * Returns the stored object without any cast, so a caller can get back whatever type the
         * setter was given, or null.
         */
        public Object getUserFirstReadTime() {
            return userFirstReadTime;
        }

        /**
         * Accepts any object, including null, and overwrites the previous value without checking
         * its type.
         */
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
