/*
 * Binds announcement entities to the rows of a vertical banner. getView inflates one row layout
 * per banner view, and setItem fills that row with an entry's title and a click handler. A tap
 * opens the entry's notice URL through the resource helper, or shows a short error toast when the
 * URL is null.
 */
package com.huawei.it.ilearning.home.announcement.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.announcement.entity.V2HomeAnnouncementEntity;
import com.huawei.it.ilearning.libray.utils.V2OpenResourseHelper;
import com.huawei.it.ilearning.libray.widget.announcement.VerticalBannerView;
import com.huawei.it.ilearning.libray.widget.announcement.adapter.BaseBannerAdapter;

import java.util.List;

public class SampleAdapter extends BaseBannerAdapter<V2HomeAnnouncementEntity> {
	
	private List<V2HomeAnnouncementEntity> mDatas;
	
	public SampleAdapter(List<V2HomeAnnouncementEntity> datas) {
		super(datas);
	}

	@Override
	public View getView(VerticalBannerView vb) {
		// The row is inflated without a parent, so the root layout params of announcement_item are
		// not applied at this point.
		return LayoutInflater.from(vb.getContext()).inflate(R.layout.announcement_item, null);
	}

	@Override
	public void setItem(View view, final V2HomeAnnouncementEntity data) {
		TextView tv = (TextView) view.findViewById(R.id.tv_announcement);
        tv.setText(data.noticeTitle);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a null URL is caught here; an empty URL string still goes to the helper.
                if (data.noticeUrl == null) {
                    Toast.makeText(v.getContext(), R.string.v2_url_error, Toast.LENGTH_SHORT).show();
                } else {
                    V2OpenResourseHelper.gotoResourceDetailCBG(v.getContext(), data.noticeUrl);
                }
            }
        });
	}

}
