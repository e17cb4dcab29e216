package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

import java.io.Serializable;

/**
 * Settings the server can change at run time: the skins of the "my" header and of the bottom tabs,
 * and the ad at the fixed position of the home title bar. The parts are saved to disk as they are,
 * so each is Serializable.
 */
public class DynamicDatas extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private SkinConfig myHeadSkinConfig;
        private SkinConfig myTabSkinConfig;
        private AppFixAdPositionInfo appFixAdPositionInfo;

        public SkinConfig getMyHeadSkinConfig() {
            return myHeadSkinConfig;
        }

        public SkinConfig getMyTabSkinConfig() {
            return myTabSkinConfig;
        }

        public AppFixAdPositionInfo getAppFixAdPositionInfo() {
            return appFixAdPositionInfo;
        }
    }

    /**
     * Which skin applies: SkinAnalyzer matches applyTime against a skin's users and id against its
     * rank.
     */
    public static class SkinConfig implements Serializable {
        private String applyTime;
        private int id;

        public String getApplyTime() {
            return applyTime;
        }

        public int getId() {
            return id;
        }
    }

    public static class AppFixAdPositionInfo implements Serializable {
        private String imageUrl;
        private String jumpUrl;
        private String mtjEventId;
        private String dpAppendInfo;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getMtjEventId() {
            return mtjEventId;
        }

        public String getDpAppendInfo() {
            return dpAppendInfo;
        }
    }
}
