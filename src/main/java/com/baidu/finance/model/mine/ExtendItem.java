/*
 * Response model built on ApiModel that nests a DataBean payload, which in turn holds a list of
 * ExtendItemListBean rows. Each row keeps nine strings with no parsing or checks, so itemType and
 * the four tag strings pass through exactly as set. Reading goes top down: getData, then
 * getExtendItemList, then each row's getters. Any level can be null when it was never set, so
 * callers check each step.
 */
package com.baidu.finance.model.mine;

import com.baidu.finance.api.ApiModel;

import java.util.List;

public class ExtendItem extends ApiModel {
    /**
     * Null until setData is called. getData returns this same object, not a copy, so edits made
     * through it change this model.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The list reference is stored and returned as is, so adding to the returned list changes
         * the one held here.
         */
        private List<ExtendItemListBean> extendItemList;

        public List<ExtendItemListBean> getExtendItemList() {
            return extendItemList;
        }

        public void setExtendItemList(List<ExtendItemListBean> extendItemList) {
            this.extendItemList = extendItemList;
        }

        /**
         * One row of the list. Every field is a String, including itemType, so kind values are
         * compared as text rather than as numbers.
         */
        public static class ExtendItemListBean {
            private String itemName;
            private String itemContent;
            private String itemIcon;
            private String itemJumpUrl;
            private String itemType;
            private String itemTag1;
            private String itemTag2;
            private String itemTag3;
            private String itemTag4;

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getItemContent() {
                return itemContent;
            }

            public void setItemContent(String itemContent) {
                this.itemContent = itemContent;
            }

            public String getItemIcon() {
                return itemIcon;
            }

            public void setItemIcon(String itemIcon) {
                this.itemIcon = itemIcon;
            }

            public String getItemJumpUrl() {
                return itemJumpUrl;
            }

            public void setItemJumpUrl(String itemJumpUrl) {
                this.itemJumpUrl = itemJumpUrl;
            }

            public String getItemType() {
                return itemType;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public String getItemTag1() {
                return itemTag1;
            }

            public void setItemTag1(String itemTag1) {
                this.itemTag1 = itemTag1;
            }

            public String getItemTag2() {
                return itemTag2;
            }

            public void setItemTag2(String itemTag2) {
                this.itemTag2 = itemTag2;
            }

            public String getItemTag3() {
                return itemTag3;
            }

            public void setItemTag3(String itemTag3) {
                this.itemTag3 = itemTag3;
            }

            public String getItemTag4() {
                return itemTag4;
            }

            public void setItemTag4(String itemTag4) {
                this.itemTag4 = itemTag4;
            }
        }
    }
}
