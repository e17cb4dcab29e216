// Stand-in for the Baidu feedback SDK: one piece of user feedback.
package com.baidu.feedback.sdk.android.model;

public class Content {

    private int categoryId;
    private String categoryContent;
    private String contact;

    public void setCategory_id(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategory_content(String categoryContent) {
        this.categoryContent = categoryContent;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getCategory_id() {
        return categoryId;
    }

    public String getCategory_content() {
        return categoryContent;
    }

    public String getContact() {
        return contact;
    }
}
