// Stand-in for the Baidu feedback SDK: the product and user a feedback comes from.
package com.baidu.feedback.sdk.android.model;

public class ProducUserParam {

    private String productName;
    private String productVersion;
    private String productBuildVersion;
    private String userName;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setProductBuildVersion(String productBuildVersion) {
        this.productBuildVersion = productBuildVersion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public String getProductBuildVersion() {
        return productBuildVersion;
    }

    public String getUserName() {
        return userName;
    }
}
