/*
 * Shows a static how-to-learn page with two buttons handled by onClick: return finishes the host
 * activity and starts TrainingFirstPageActivity, and home only shows a toast.
 */
package huawei.ilearning.apps.iapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.BasicFragment;
import huawei.ilearning.apps.iapp.TrainingFirstPageActivity;

public class TrainingHowToLearnFragment extends BasicFragment implements View.OnClickListener {

    private View mView;
    private FrameLayout htl_fr_return;

    public interface OnButtonClick{
        public void onClickButtonReturn(View view);
        public void onClickButtonHome(View view);
    }

    private FrameLayout htl_frl_home;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, while the click listeners are set again on every
        // call and always point to this fragment.
        if (mView == null) {
            mView = inflater.inflate(R.layout.training_howto_learn, null);
            htl_fr_return = (FrameLayout) mView.findViewById(R.id.htl_fr_return);
            htl_frl_home = (FrameLayout) mView.findViewById(R.id.htl_frl_home);
        }
        htl_fr_return.setOnClickListener(this);
        htl_frl_home.setOnClickListener(this);
        return mView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData(int pageIndex) {

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.htl_fr_return:
                // The current activity is finished before the first page is started, so going back
                // afterwards does not land on this screen.
                getActivity().finish();
                intent = new Intent(mContext, TrainingFirstPageActivity.class);
                mContext.startActivity(intent);

                break;
            case R.id.htl_frl_home:

                Toast.makeText(mContext, "Nobody's home", Toast.LENGTH_LONG).show();

                break;
        }
    }
}
