/*
 * Fragment showing an enroll button at the bottom of a face-to-face detail screen, which must be
 * hosted by V2FtfDetailActivity because it casts to that class. The activity reports the selected
 * class and its status through changeButton, which stores the class and restyles the button. A
 * click calls V2FtfService.ftfEnroll with the stored class's studyclassId and the name set through
 * setFtfName. On status 1 it notifies onEnrollSuccess and toasts success, and otherwise toasts
 * failure. onFinish then asks the activity to reload through initData. changeButton must have
 * supplied a class before any click, because currClass is read without a null check.
 */
package com.huawei.it.ilearning.ftf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hwpromise.ilearningftf.R;
import com.huawei.it.ilearning.ftf.V2FtfDetailActivity;
import com.huawei.it.ilearning.ftf.entity.V2FtfClassEntity;
import com.huawei.it.ilearning.ftf.service.V2FtfService;
import com.huawei.it.ilearning.ftf.widget.FtfEnrollButton;
import com.huawei.it.ilearning.libray.AppSupportFragment;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.mjet.utility.StringUtils;

public class V2DetailBottomToc extends AppSupportFragment {

    private View view;

    private FtfEnrollButton btn_enroll;

    private V2FtfClassEntity currClass;

    private String ftfName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.ftf_detail_bottom_toc, null);
        }
        initView();
        initListener();
        return view;
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        btn_enroll = (FtfEnrollButton) view.findViewById(R.id.btn_enroll);
        // Starts with style -1, the same value used later when the reported status is empty.
        btn_enroll.setBtnStyle(-1);
    }

    private void initListener() {
        btn_enroll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				V2FtfService.ftfEnroll(mContext, 1, new EntityCallbackHandlerExtra() {

					@Override
					public void onSuccess(int requestCode, ResultEntity re) {
						// Only a result status of 1 counts as success; any other value shows the
						// failure toast.
						if (re.status == 1) {
							if (enrollSuccess != null) {
								enrollSuccess.success();
							}
							ToastUtils.toastShort(mContext, mContext.getString(R.string.l_ftf_enroll_success));
						}else
							ToastUtils.toastShort(mContext, mContext.getString(R.string.l_ftf_enroll_failed));
					}

					@Override
					public void onFinish(int requestCode) {
						// Reloads the host's data whatever the outcome, but only while the
						// fragment is still attached.
						if (getActivity() != null) {
							((V2FtfDetailActivity) getActivity()).initData();
						}
					}
				}, currClass.studyclassId, ftfName);
            }
        });
        // The class-change listener is registered only if the fragment is attached when
        // onCreateView runs.
        if (getActivity() != null) {
            ((V2FtfDetailActivity) getActivity()).setOnClassChangedTocListener(new V2FtfDetailActivity.OnClassChangedListener() {

				@Override
				public void changeView(V2FtfClassEntity classEntity) {
				}

				@Override
				public void changeButton(V2FtfClassEntity classEntity, String status) {
		                    V2DetailBottomToc.this.currClass = classEntity;
		                    // A null or empty status maps to -1 and a status of "2" maps to 2. A
		                    // non-numeric status throws NumberFormatException from parseInt.
		                    setButtonStatus(StringUtils.isEmptyOrNull(status) ? -1 : Integer.parseInt(status));
				}
            });
        }
    }

    public void setButtonStatus(int status) {
        btn_enroll.setBtnStyle(status);
    }

    public void setFtfName(String ftfName) {
        this.ftfName = ftfName;
    }

    @Override
    public void fillDataToView() {

    }

    @Override
    public void beginLoadDataFromService(int requestCode) {

    }

    public interface onEnrollSuccess{
        void success();
    }

    /**
     * Optional callback; while it is null, a successful enrolment only shows the toast.
     */
    private onEnrollSuccess enrollSuccess;

    public void setOnEnrollSuccess(onEnrollSuccess enrollSuccess){
        this.enrollSuccess = enrollSuccess;
    }

}
