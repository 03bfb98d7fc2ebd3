/*
 * Implements IMDMManager by sending the MDM report through the ByodManager singleton, with the
 * root flag taken from iDeskMDMCheckProvider. The URL setter, the query, the report switches and
 * both callback setters do nothing.
 */
package com.huawei.byod.sdk.mdm.manage;

import android.content.Context;

import com.huawei.byod.sdk.mdm.iDeskMDMCheckProvider;
import com.huawei.idesk.mdm.manage.IMDMManageCallback;
import com.huawei.idesk.mdm.manage.IMDMManager;

public class iDeskMDMManager implements IMDMManager {

	private MDMReport mdmReport;

	private Context context;

	public iDeskMDMManager(Context context) {
		this.context = context;
		mdmReport = new MDMReport(context);
	}

	@Override
	public void setWebServiceUrl(String webServiceUrl) {
	}

	@Override
	public void mdmReport(String userName) {
		// The report runs on background threads and its reply is only logged; nothing is passed
		// back to the caller.
		ByodManager.getInstance(context).ReprotData(userName, new iDeskMDMCheckProvider().iDeskMDMCheck().isDeviceRoot());
	}

	@Override
	public void mdmQuery(String userName) {
		return;
	}

	public void openReport() {
		return;
	}

	public void shutDownReport() {
		return;
	}

	@Override
	public void setQueryCallBack(IMDMManageCallback queryCallBack) {
		return;
	}

	@Override
	public void setReportCallBack(IMDMManageCallback reportCallBack) {
		return;
	}

}
