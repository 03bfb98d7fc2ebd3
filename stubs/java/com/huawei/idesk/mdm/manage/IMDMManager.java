package com.huawei.idesk.mdm.manage;

/**
 * Stand-in for the iDesk SDK's MDM manager interface (implemented by the byod adapter's
 * iDeskMDMManager).
 */
public interface IMDMManager {
    void setWebServiceUrl(String webServiceUrl);

    void mdmReport(String userName);

    void mdmQuery(String userName);

    void setQueryCallBack(IMDMManageCallback queryCallBack);

    void setReportCallBack(IMDMManageCallback reportCallBack);
}
