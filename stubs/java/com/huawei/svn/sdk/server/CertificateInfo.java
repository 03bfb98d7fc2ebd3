package com.huawei.svn.sdk.server;

/**
 * Stand-in for the SVN gateway SDK's client certificate details (the stand-in holds no
 * certificates, so none is ever made).
 */
public class CertificateInfo {
}
