// Stand-in for the MJet framework class com.huawei.mjet.login.multiform.model.MPLoginErrorInfo: why a
// name or password was refused.
package com.huawei.mjet.login.multiform.model;

public class MPLoginErrorInfo {
    private final String errorMessage;

    public MPLoginErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
