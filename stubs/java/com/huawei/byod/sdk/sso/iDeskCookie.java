package com.huawei.byod.sdk.sso;

import com.huawei.idesk.sdk.webview.IDeskCookie;

/**
 * Stand-in for the byod SDK's cookie of the W3 single sign-on session.
 */
public class iDeskCookie implements IDeskCookie {
    private String name;
    private String value;
    private String domain;

    public iDeskCookie() {
    }

    public iDeskCookie(String name, String value, String domain) {
        this.name = name;
        this.value = value;
        this.domain = domain;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
