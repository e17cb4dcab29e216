/*
 * Models a popup-dialog response: BaseModel wraps one Data, which adds popup settings to what
 * DialogModuleBase supplies. Data also holds a PopUpContent split into top, middle and bottom
 * lists of RichText. Data, PopUpContent and RichText each define equals and hashCode over their
 * own fields. As a result, two Data objects are equal only when every nested list holds equal
 * RichText elements in the same order. RichText also orders by sortNum through compareTo, so each
 * list can be sorted before its segments are laid out.
 */
package com.sylara.finance.app.model;

import android.support.annotation.NonNull;

import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.base.DialogModuleBase;

import java.util.List;

public class FavorableComment extends BaseModel {


    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Extends DialogModuleBase, but equals and hashCode below use only the fields declared here;
     * inherited state takes no part in them.
     */
    public static class Data extends DialogModuleBase {
        private int id;
        private int popupType;
        // 时间阈值，满足后才展示
        private int stayTime;
        // 停留次数 满足后才展示
        private int stayNum;
        private int displayNum;
        private String title;
        private String promoId;
        private String modifyTime;
        private PopUpContent popUpContent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPopupType() {
            return popupType;
        }

        public void setPopupType(int popupType) {
            this.popupType = popupType;
        }

        public int getStayTime() {
            return stayTime;
        }

        public void setStayTime(int stayTime) {
            this.stayTime = stayTime;
        }

        public int getStayNum() {
            return stayNum;
        }

        public void setStayNum(int stayNum) {
            this.stayNum = stayNum;
        }

        public int getDisplayNum() {
            return displayNum;
        }

        public void setDisplayNum(int displayNum) {
            this.displayNum = displayNum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPromoId() {
            return promoId;
        }

        public void setPromoId(String promoId) {
            this.promoId = promoId;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public PopUpContent getPopUpContent() {
            return popUpContent;
        }

        public void setPopUpContent(PopUpContent popUpContent) {
            this.popUpContent = popUpContent;
        }

        /**
         * Compares the five int fields first, then each String and popUpContent, where null is
         * equal only to null. Because it uses instanceof, an object of a subclass of Data can also
         * compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Data)) return false;

            Data data = (Data) o;

            if (id != data.id) return false;
            if (popupType != data.popupType) return false;
            if (stayTime != data.stayTime) return false;
            if (stayNum != data.stayNum) return false;
            if (displayNum != data.displayNum) return false;
            if (title != null ? !title.equals(data.title) : data.title != null)
                return false;
            if (promoId != null ? !promoId.equals(data.promoId) : data.promoId != null)
                return false;
            if (modifyTime != null ? !modifyTime.equals(data.modifyTime) : data.modifyTime != null)
                return false;
            return popUpContent != null ? popUpContent.equals(data.popUpContent) : data.popUpContent == null;
        }

        /**
         * Folds the same fields in the same order as equals, multiplying by 31 at each step and
         * counting null as 0. For example, id 1 and popupType 2 give 31*1+2 = 33 before stayTime
         * is folded in. A field added to equals must be added here too, so that equal objects keep
         * equal hashes.
         */
        @Override
        public int hashCode() {
            int result = id;
            result = 31 * result + popupType;
            result = 31 * result + stayTime;
            result = 31 * result + stayNum;
            result = 31 * result + displayNum;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (promoId != null ? promoId.hashCode() : 0);
            result = 31 * result + (modifyTime != null ? modifyTime.hashCode() : 0);
            result = 31 * result + (popUpContent != null ? popUpContent.hashCode() : 0);
            return result;
        }

        /**
         * Three independent lists, any of which may be null; equals treats a null list as equal
         * only to another null.
         */
        public static class PopUpContent {
            private List<RichText> top;
            private List<RichText> middle;
            private List<RichText> bottom;

            public List<RichText> getTop() {
                return top;
            }

            public void setTop(List<RichText> top) {
                this.top = top;
            }

            public List<RichText> getMiddle() {
                return middle;
            }

            public void setMiddle(List<RichText> middle) {
                this.middle = middle;
            }

            public List<RichText> getBottom() {
                return bottom;
            }

            public void setBottom(List<RichText> bottom) {
                this.bottom = bottom;
            }


            /**
             * List.equals compares element by element, in order, using RichText.equals. So the
             * same segments in a different order make two contents unequal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof PopUpContent)) return false;

                PopUpContent that = (PopUpContent) o;

                if (top != null ? !top.equals(that.top) : that.top != null)
                    return false;
                if (middle != null ? !middle.equals(that.middle) : that.middle != null)
                    return false;
                return bottom != null ? bottom.equals(that.bottom) : that.bottom == null;
            }

            /**
             * Mirrors equals over top, middle and bottom, with a null list counted as 0.
             */
            @Override
            public int hashCode() {
                int result = top != null ? top.hashCode() : 0;
                result = 31 * result + (middle != null ? middle.hashCode() : 0);
                result = 31 * result + (bottom != null ? bottom.hashCode() : 0);
                return result;
            }

            /**
             * One styled text segment; the text, fontSize, fontFamily and color (a String) are
             * kept exactly as given.
             */
            public static class RichText implements Comparable<RichText> {
                private int sortNum;
                private String text;
                private int fontSize;
                private String fontFamily;
                private String color;

                public int getSortNum() {
                    return sortNum;
                }

                public void setSortNum(int sortNum) {
                    this.sortNum = sortNum;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public int getFontSize() {
                    return fontSize;
                }

                public void setFontSize(int fontSize) {
                    this.fontSize = fontSize;
                }

                public String getFontFamily() {
                    return fontFamily;
                }

                public void setFontFamily(String fontFamily) {
                    this.fontFamily = fontFamily;
                }

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                /**
                 * Orders segments by ascending sortNum: 3 against 5 returns -2, so the segment
                 * with 3 comes first. Segments with the same sortNum compare as 0 whatever their
                 * text or style, so the order of ties depends on the sort used.
                 */
                @Override
                public int compareTo(@NonNull RichText o) {
                    return this.sortNum - o.sortNum;
                }


                /**
                 * Unlike compareTo, checks all five fields, so two segments can compare as 0 yet
                 * not be equal.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (!(o instanceof RichText)) return false;

                    RichText richText = (RichText) o;

                    if (sortNum != richText.sortNum) return false;
                    if (fontSize != richText.fontSize) return false;
                    if (text != null ? !text.equals(richText.text) : richText.text != null)
                        return false;
                    if (fontFamily != null ? !fontFamily.equals(richText.fontFamily) : richText.fontFamily != null)
                        return false;
                    return color != null ? color.equals(richText.color) : richText.color == null;
                }

                /**
                 * Combines sortNum, text, fontSize, fontFamily and color in that order, the same
                 * set of fields equals checks.
                 */
                @Override
                public int hashCode() {
                    int result = sortNum;
                    result = 31 * result + (text != null ? text.hashCode() : 0);
                    result = 31 * result + fontSize;
                    result = 31 * result + (fontFamily != null ? fontFamily.hashCode() : 0);
                    result = 31 * result + (color != null ? color.hashCode() : 0);
                    return result;
                }
            }
        }
    }
}
