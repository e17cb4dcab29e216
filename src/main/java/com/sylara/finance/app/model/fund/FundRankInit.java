/*
 * Holds the options for a fund-ranking screen: fund types, yield ranges, and filter groups that
 * each own a list of tags. Getters on Data clean what the server sent. getYieldRangeList returns a
 * new list without incomplete ranges. getList removes incomplete tags from the stored list and
 * copies the group's field and unsupported fund types into each tag. hasData reports whether all
 * three lists are present, checking yield ranges after that cleaning. Tag equality uses code, desc
 * and field, so the field copied in by getList decides whether tags from different groups are
 * equal.
 */
package com.sylara.finance.app.model.fund;

import android.text.TextUtils;

import com.sylara.finance.app.model.base.BaseModel;

import home.cards.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inherits the status fields from BaseModel; the screen data itself sits in data.
 */
public class FundRankInit extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<FundTypeList> fundTypeList;
        private List<YieldRangeList> yieldRangeList;
        private List<FilterList> filterList;

        /**
         * @return true服务端数据正常，false服务端数据不完整，不可用
         */
        public boolean hasData() {
            // Only the yield ranges go through their cleaning getter; fund types and filter groups
            // are checked as stored. A yield list in which every entry lacks a code or desc gives
            // an empty list here, so this returns false.
            return !CollectionUtils.isEmpty(fundTypeList) &&
                    !CollectionUtils.isEmpty(getYieldRangeList()) &&
                    !CollectionUtils.isEmpty(filterList) ;
        }

        public int getFundTypeCount(){
            // Reports 0 when CollectionUtils.isEmpty says the list is empty, without calling size.
            return CollectionUtils.isEmpty(fundTypeList) ?  0 : fundTypeList.size();
        }

        public List<FundTypeList> getFundTypeList() {
            return fundTypeList;
        }

        public void setFundTypeList(List<FundTypeList> fundTypeList) {
            this.fundTypeList = fundTypeList;
        }

        /**
         * Returns null when the stored list is empty, but an empty list when every entry is
         * invalid. Example: [A(code 1, desc x), null, B(code 2, desc empty)] gives [A].
         */
        public List<YieldRangeList> getYieldRangeList() {
            if (CollectionUtils.isEmpty(yieldRangeList)) {
                return null;
            } else {
                // A new list is built on each call, so changes to the returned list never reach
                // the stored one, and each call filters again.
                final List<YieldRangeList> arrayList = new ArrayList<>();
                for (YieldRangeList range : yieldRangeList) {
                    if (range != null &&
                            !(TextUtils.isEmpty(range.getYieldRangeCode()) ||
                                    TextUtils.isEmpty(range.getYieldRangeDesc()))) {
                        arrayList.add(range);
                    }
                }
                return arrayList;
            }
        }

        public void setYieldRangeList(List<YieldRangeList> yieldRangeList) {
            this.yieldRangeList = yieldRangeList;
        }

        public List<FilterList> getFilterList() {
            return filterList;
        }

        public void setFilterList(List<FilterList> filterList) {
            this.filterList = filterList;
        }

        public static class FundTypeList {

            private String fundTypeCode;
            private String fundTypeDesc;
            private String mtjEventId;

            public String getFundTypeCode() {
                return fundTypeCode;
            }

            public void setFundTypeCode(String fundTypeCode) {
                this.fundTypeCode = fundTypeCode;
            }

            public String getFundTypeDesc() {
                return fundTypeDesc;
            }

            public void setFundTypeDesc(String fundTypeDesc) {
                this.fundTypeDesc = fundTypeDesc;
            }

            public String getMtjEventId() {
                return mtjEventId;
            }

            public void setMtjEventId(String mtjEventId) {
                this.mtjEventId = mtjEventId;
            }
        }

        public static class YieldRangeList {

            private String yieldRangeCode;
            private String yieldRangeDesc;
            private String mtjEventId;

            public String getYieldRangeCode() {
                return yieldRangeCode;
            }

            public void setYieldRangeCode(String yieldRangeCode) {
                this.yieldRangeCode = yieldRangeCode;
            }

            public String getYieldRangeDesc() {
                return yieldRangeDesc;
            }

            public void setYieldRangeDesc(String yieldRangeDesc) {
                this.yieldRangeDesc = yieldRangeDesc;
            }

            public String getMtjEventId() {
                return mtjEventId;
            }

            public void setMtjEventId(String mtjEventId) {
                this.mtjEventId = mtjEventId;
            }
        }

        public static class FilterList {

            private String field;
            private String title;
            private String desc;
            private List<String> notSupportFundType;
            /**
             * A negative value makes isAvailable false.
             */
            private int showType;
            private String mtjeventId;
            private List<Tag> list;

            public  boolean isAvailable(){
                // Tests the stored tag list before getList cleans it. One tag with an empty code
                // still counts here, though getList would then return an empty list.
                return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(field) &&
                        !CollectionUtils.isEmpty(list) && showType >= 0;
            }

            public String getField() {
                return field;
            }

            public void setField(String field) {
                this.field = field;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public List<String> getNotSupportFundType() {
                return notSupportFundType;
            }

            public void setNotSupportFundType(List<String> notSupportFundType) {
                this.notSupportFundType = notSupportFundType;
            }

            public int getShowType() {
                return showType;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }

            public String getMtjeventId() {
                return mtjeventId;
            }

            public void setMtjeventId(String mtjeventId) {
                this.mtjeventId = mtjeventId;
            }

            /**
             * Changes the stored list in place and returns that same list, so each call removes
             * invalid tags again and repeats the copying below. The list must allow removal
             * through its iterator.
             */
            public List<Tag> getList() {

                if (CollectionUtils.isEmpty(list)) {
                    return null;
                } else {
                    final Iterator<Tag> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        final Tag tag = iterator.next();
                        // A tag removed here still reaches the two checks below; their null tests
                        // keep a null entry from being dereferenced.
                        if (tag == null || TextUtils.isEmpty(tag.getDesc()) || TextUtils.isEmpty(tag.getCode())) {
                            iterator.remove();
                        }

                        if(!CollectionUtils.isEmpty(notSupportFundType) && tag != null ){
                            // Assigns the group's own list object, so every tag in the group
                            // shares it, and a change made through one tag shows in all.
                            tag.setNotSupportFundType(notSupportFundType);
                        }

                        if(!TextUtils.isEmpty(field) && tag != null ){
                            // Overwrites any field the tag already had. Because equals and
                            // hashCode use field, this also makes tags with the same code and desc
                            // in different groups unequal.
                            tag.setField(field);
                        }
                    }
                    return list;
                }
            }

            public void setList(List<Tag> list) {
                this.list = list;
            }

            public static class Tag {

                private String code;
                private String desc;
                private boolean checked;//是否默认选择
                private boolean select;//是否选择
                private List<String> notSupportFundType;// 不支持的筛选项的基金类型
                private String field;//筛选项的field, 辅助判断选择逻辑

                /**
                 * Compares code, desc and field only, so checked, select and notSupportFundType
                 * never affect equality. Two tags with the same code, desc and field are equal
                 * even if only one is selected.
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;

                    Tag tag = (Tag) o;

                    if (code != null ? !code.equals(tag.code) : tag.code != null) return false;
                    if (desc != null ? !desc.equals(tag.desc) : tag.desc != null) return false;
                    return field != null ? field.equals(tag.field) : tag.field == null;

                }

                @Override
                public int hashCode() {
                    // Built from the same three fields as equals. Because getList can change
                    // field, a tag put into a hash-based set before that call may not be found
                    // after it.
                    int result = code != null ? code.hashCode() : 0;
                    result = 31 * result + (desc != null ? desc.hashCode() : 0);
                    result = 31 * result + (field != null ? field.hashCode() : 0);
                    return result;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public List<String> getNotSupportFundType() {
                    return notSupportFundType;
                }

                public void setNotSupportFundType(List<String> notSupportFundType) {
                    this.notSupportFundType = notSupportFundType;
                }

                public String getField() {
                    return field;
                }

                public void setField(String field) {
                    this.field = field;
                }
            }
        }
    }
}
