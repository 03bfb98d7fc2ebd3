/*
 * Binds each MoocVO to one row of item_v2_mymooc_layout. convert first fills the parts every row
 * shares: title, cover image, play button and new icon. It then fills one extra section, chosen by
 * the type fixed at construction. Type 0 shows an in-progress section with percent text and a
 * progress bar. Type 1 shows a finished section with score, pass status and a certificate icon
 * that opens V2MyMoocShowCertificate.
 */
package com.huawei.it.ilearning.home.mine.module.mymooc;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.huawei.it.ilearning.home.R;
import com.huawei.it.ilearning.home.mine.module.mymooc.Bean.MoocVO;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.image.Options;
import com.huawei.it.ilearning.libray.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import widget.RecyclerBaseAdapter.BaseQuickAdapter;
import widget.RecyclerBaseAdapter.BaseViewHolder;

public class V2MyMoocAdapter extends BaseQuickAdapter<MoocVO> {
    public static final int COVER_TYPE_VIDEO = 2;
    /**
     * Set once in the constructor. Values other than 0 or 1 leave both extra sections untouched,
     * so a row shows only the shared parts.
     */
    private int mtype;

    public V2MyMoocAdapter(int type, List<MoocVO> data) {
        super(R.layout.item_v2_mymooc_layout, data);
        this.mtype = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoocVO item) {
        CircleImageView cimg = helper.getView(R.id.v2_mymooc_img);
        // For example, course "Java" with class "A" on a non-virtual class gives "Java A" followed
        // by the mymooc_class string. An empty class name or isVirtual of 1 gives just the course
        // name.
        if (!TextUtils.isEmpty(item.getClazzName()) && item.getIsVirtual() != 1) {
            helper.setText(R.id.v2_mymooc_title, item.getCourseName() + " " + item.getClazzName() + mContext.getString(R.string.mymooc_class));
        } else {
            helper.setText(R.id.v2_mymooc_title, item.getCourseName());
        }
        // Both branches set the visibility because row views are reused, and a leftover VISIBLE
        // play button would otherwise stay on a non-video row.
        if (V2MyMoocAdapter.COVER_TYPE_VIDEO == item.getCourseCoverType()) {
            helper.getView(R.id.mooc_btnPlay).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.mooc_btnPlay).setVisibility(View.GONE);
        }
        // Video covers come from the attachment download URL built from id and type. All other
        // covers come from the image URL built from the courseCover id.
        if (item.getCourseCoverType() == COVER_TYPE_VIDEO) {
            String url = Url.getCourseDownloadUrl(String.valueOf(item.getAttachmentId()), item.getAttachmentType());
            ImageLoader.getInstance().displayImage(url, cimg, Options.normarl());
        } else {
            ImageLoader.getInstance().displayImage(Url.getiLearningImageDownLoadUrl(String.valueOf(item.getCourseCover())), cimg, Options.normarl());
        }

        if (item.getIsNew() == 0) {
            helper.getView(R.id.ico_new_type).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ico_new_type).setVisibility(View.GONE);
        }

        // Selects the extra section by adapter type, not by any field of the item.
        switch (mtype){
            case 0:
                setMoocItemData_ING(helper,item);
                break;
            case 1:
                setMoocItemData_OVER(helper,item);
                break;
        }
    }

    private void setMoocItemData_OVER(BaseViewHolder helper, final MoocVO item) {
        helper.getView(R.id.ll_mymooc_over).setVisibility(View.VISIBLE);
        // The score is appended after the title text via String.valueOf(double), so 92 reads as
        // "92.0".
        helper.setText(R.id.tv_mymooc_score, mContext.getString(R.string.mymooc_score_title)+String.valueOf(item.getStudentTotalScore()));
        helper.setText(R.id.tv_mymooc_status, item.getStudentPassStatus()==0? mContext.getString(R.string.mymooc_status_nopass):mContext.getString(R.string.mymooc_status_pass));
        // The else branch hides the icon again, so a reused row from a passed item does not keep a
        // certificate icon.
        if(1==item.getStudentPassStatus()){
            helper.getView(R.id.img_mymooc_certificate).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_mymooc_certificate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View mView) {
                    Intent intent=new Intent(mContext,V2MyMoocShowCertificate.class);
                    // Put as an int; the certificate screen casts the extra back to Integer, so
                    // the two must stay the same type.
                    intent.putExtra("clazzId",item.getClazzId());
                    mContext.startActivity(intent);
                }
            });
        }else{
            helper.getView(R.id.img_mymooc_certificate).setVisibility(View.GONE);
        }

    }

    private void setMoocItemData_ING(BaseViewHolder helper, final MoocVO item) {
        helper.getView(R.id.ll_mymooc_ing).setVisibility(View.VISIBLE);
        // The cast truncates and does not round, and the bar gets the same value, so its maximum
        // must match a 0 to 100 scale.
        helper.setText(R.id.tv_mooc_progress, String.valueOf((int) item.getPercentPeriod()) + "%");
        ProgressBar progress = helper.getView(R.id.progress_percent);
        progress.setProgress((int) item.getPercentPeriod());
    }
}
