/*
 * Wraps a list of extension menu entries two levels deep: the outer object holds a DataBean, which
 * holds the list, and each entry carries a name, content, icon, jump link, type and four tag
 * strings. Reaching an entry means calling getData() and then getExtendItemList(), and either step
 * can return null because nothing initialises these fields. Every value, the type included, stays
 * a string, so any test against it is a string comparison.
 */
package com.sylara.finance.app.model.mine;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * ExtendItems(扩展菜单)
 */
public class ExtendItem extends BaseModel {

    /**
     * Null until setData is called or the field is filled, so callers must check it before going
     * deeper.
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
         * The list reference is stored and returned as given, so edits a caller makes to it are
         * visible here.
         */
        private List<ExtendItemListBean> extendItemList;

        public List<ExtendItemListBean> getExtendItemList() {
            return extendItemList;
        }

        public void setExtendItemList(List<ExtendItemListBean> extendItemList) {
            this.extendItemList = extendItemList;
        }

        /**
         * One menu entry; static nested, so an instance needs no enclosing DataBean.
         */
        public static class ExtendItemListBean {
            /**
             * itemName : 我的收藏
             * itemContent : 活动看资讯
             * itemType : 1
             * itemTag1 :
             * itemTag2 :
             * itemTag3 :
             * itemTag4 :
             */

            private String itemName;
            private String itemContent;
            private String itemIcon;
            private String itemJumpUrl;
            /**
             * Kept as a String, so a type of 1 has to be compared as "1", not as a number.
             */
            private String itemType;
            /**
             * The four tag slots are separate fields with no count or order check; an unused slot
             * is simply null or empty.
             */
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
