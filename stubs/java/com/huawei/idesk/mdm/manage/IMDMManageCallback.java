package com.huawei.idesk.mdm.manage;

/**
 * Stand-in for the iDesk SDK's MDM report/query callback type.
 */
public interface IMDMManageCallback {
}
