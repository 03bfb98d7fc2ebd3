/*
 * Binds a list of download tasks to rows of a ListView and keeps the visible rows in step with
 * each task's progress and state. getView inflates or reuses a row, caches its child views in a
 * ViewHolder tag, and draws the row from the task's current state and from two per-position flag
 * maps that the hosting screen fills for selection and checkbox visibility. Each bind also gives
 * the task a listener that forwards download events to the update helpers, which find the
 * on-screen row for that position and patch it in place. One shared click listener on the state
 * button pauses or restarts the task, ignoring clicks that come within a second of the last one it
 * acted on.
 */
package com.huawei.it.ilearning.download.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.base.utils.NumberHelper;
import com.huawei.base.utils.PublicUtil;
import com.huawei.it.ilearning.download.R;
import com.huawei.it.ilearning.libray.BasicAdapter;
import com.huawei.it.ilearning.libray.download.DownloadTask;
import com.huawei.it.ilearning.libray.download.OnDownloadListener;
import com.huawei.it.ilearning.libray.utils.ToastUtils;
import com.huawei.it.ilearning.libray.utils.Unit;
import com.huawei.mjet.utility.LogTools;

import java.io.File;

/**
 * Rows are held in the inherited datas list, and the inherited mContext and inflater are used for
 * resources and layout inflation.
 */
public class NewVersionMyDownLoadSecondAdapter extends BasicAdapter<DownloadTask> {
    /**
     * Starts at 720 and is replaced in the constructor by the display width in pixels.
     */
    private int screenWidth = 720;
    
    /**
     * Selection flag per list position; a position never put reads back as false, so rows start
     * unselected and unshaded.
     */
    private SparseBooleanArray checkStatusMap = new SparseBooleanArray();
    
    /**
     * Per-position flag for showing the checkbox in place of the course type icon; an absent
     * position reads false, so the icon shows by default.
     */
    private SparseBooleanArray checkvisibleMap = new SparseBooleanArray();
    
    private static final String TAG = "NewVersionMyDownLoadSecondAdapter";
    
    /**
     * Sets mContext and inflater before any row is bound, because getView and every update helper
     * read them.
     */
    public NewVersionMyDownLoadSecondAdapter(Context context) {
        super(context);
        this.mContext = context;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        inflater = LayoutInflater.from(context);
        screenWidth = dm.widthPixels;
    }
    
    /**
     * Also called from each row's checkbox listener, so the map follows the user's ticks as well
     * as the caller's puts.
     */
    public void putStateMap(int p, boolean b) {
        checkStatusMap.put(p, b);
    }
    
    /**
     * Takes effect only when the row is next bound by getView; no view is touched here.
     */
    public void putStateVisibleMap(int p, boolean b) {
        checkvisibleMap.put(p, b);
    }
    
    /**
     * Hands out the live map itself, so the caller sees later changes and any change the caller
     * makes shows on the next bind.
     */
    public SparseBooleanArray getSBooleanArray() {
        return checkStatusMap;
    }
    
    /**
     * Clears selection only; the checkbox visibility flags stay as they were.
     */
    public void cleancheckMap() {
        checkStatusMap.clear();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int p = position;
        ViewHolder holder = null;
        // A new row caches its child views in a ViewHolder stored as the view's tag, which the
        // update helpers later read back from the visible child.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mydownload_item_v2, null);
            holder.iv_cousrtype = (ImageView) convertView.findViewById(R.id.iv_cousrtype);
            holder.download_couse_name = (TextView) convertView.findViewById(R.id.download_couse_name);
            holder.tvw_download_size = (TextView) convertView.findViewById(R.id.download_total);
            holder.tv_download_speed = (TextView) convertView.findViewById(R.id.tv_download_speed);
            holder.progress_download = (ProgressBar) convertView.findViewById(R.id.download_seekBar_v2);
            holder.download_select = (CheckBox) convertView.findViewById(R.id.download_select);
            holder.btn_download_state = (Button) convertView.findViewById(R.id.download_btn_progress);
            // The bar's range is 0 to 100, so task percentages map straight onto it and the
            // encrypt state's getMax() fills it.
            holder.progress_download.setMax(100);
            // The button listener is attached once per inflated row and shared by every row, since
            // it reads its task from the button's tag.
            holder.btn_download_state.setOnClickListener(onClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The checkbox listener reads the position from this tag when it fires, so a recycled
        // checkbox always writes to the row's current position.
        holder.download_select.setTag(R.id.tag_first, position);
        // The listener is set before setChecked below, so that call may fire it, but it only
        // writes back the value just read from the map.
        holder.download_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (Integer) buttonView.getTag(R.id.tag_first);
                putStateMap(position, isChecked);
            }
        });
        // Selected rows get the gray_rever background and others white, so the shading of a
        // recycled row never carries over.
        Boolean isselect = checkStatusMap.get(position);
        holder.download_select.setChecked(isselect);
        if (isselect) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_rever));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // Checkbox and type icon swap places: exactly one is visible, gone rather than invisible,
        // so the other takes its space.
        Boolean isvisible = checkvisibleMap.get(position);
        if (isvisible) {
            holder.download_select.setVisibility(View.VISIBLE);
            holder.iv_cousrtype.setVisibility(View.GONE);
        } else {
            holder.download_select.setVisibility(View.GONE);
            holder.iv_cousrtype.setVisibility(View.VISIBLE);
        }
        // The button keeps a reference to the task it controls; the click listener depends on this
        // tag being refreshed on every bind.
        DownloadTask task = datas.get(p);
        holder.btn_download_state.setTag(R.id.tag_first, task);
        DownloadTask.State status = task.getState();
        // A resourceType of "video" picks one drawable and any other value picks the other.
        if (task.getCourse().resourceType.equals("video")) {
            holder.iv_cousrtype.setImageResource(R.drawable.details1);
        } else {
            holder.iv_cousrtype.setImageResource(R.drawable.details8);
        }
        holder.download_couse_name.setText(task.getCourse().getSectionName());
        // Defaults set here are overwritten by the state branches below; a state matching no
        // branch keeps these texts and the recycled row's visibilities.
        holder.tvw_download_size.setText(Unit.getSpeedWithDefaultKB(task.getOffset()));
        holder.tv_download_speed.setText("");
        // A finished task hides the bar and button and shows the full byte size in place of the
        // downloaded amount.
        if (status == DownloadTask.State.DONE) {
            holder.progress_download.setVisibility(View.GONE);
            holder.tv_download_speed.setVisibility(View.INVISIBLE);
            holder.btn_download_state.setVisibility(View.INVISIBLE);
            holder.tvw_download_size.setText(Unit.getSpeedWithSizeDefault(task.getByteSize()));
        } else if (status == DownloadTask.State.AVALIABLE) {
            holder.progress_download.setVisibility(View.VISIBLE);
            holder.tv_download_speed.setVisibility(View.INVISIBLE);
            holder.btn_download_state.setVisibility(View.VISIBLE);
            if (task.getPer() > 100) {
                holder.progress_download.setProgress(99);
            } else {
                holder.progress_download.setProgress((int) task.getPer());
            }
            // Pause is offered only if bytes have arrived and the task is flagged as downloading;
            // otherwise the row is labelled as waiting.
            if (task.getOffset() > 0 && task.inDownloading) {
                holder.btn_download_state.setText(mContext.getResources().getString(R.string.downloadPause));
                holder.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.btn_red));
                holder.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_red_bg));
            } else {
                holder.btn_download_state.setText(mContext.getResources().getString(R.string.downloadWaiting));
                holder.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                holder.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_gray_bg));
            }
            holder.tvw_download_size.setText(Unit.getSpeedWithDefaultKB(task.getOffset()));
        } else if (status == DownloadTask.State.STOP) {
            holder.progress_download.setVisibility(View.VISIBLE);
            holder.progress_download.setProgress(0);
            if (task.getPer() > 100) {
                holder.progress_download.setProgress(99);
            } else {
                holder.progress_download.setProgress((int) task.getPer());
            }
            holder.tv_download_speed.setVisibility(View.INVISIBLE);
            holder.btn_download_state.setVisibility(View.VISIBLE);
            holder.btn_download_state.setText(mContext.getResources().getString(R.string.downloadcontinue));
            holder.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.btn_red));
            holder.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_red_bg));
        } else if (status == DownloadTask.State.FAILED) {
            holder.progress_download.setVisibility(View.VISIBLE);
            holder.progress_download.setProgress(0);
            holder.btn_download_state.setVisibility(View.VISIBLE);
            holder.tv_download_speed.setVisibility(View.INVISIBLE);
            holder.btn_download_state.setText(mContext.getResources().getString(R.string.downloadRetry));
            holder.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            holder.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_gray_bg));
        } else if (status == DownloadTask.State.ERROR) {
            holder.progress_download.setVisibility(View.INVISIBLE);
            holder.tv_download_speed.setVisibility(View.INVISIBLE);
            holder.btn_download_state.setVisibility(View.VISIBLE);
            holder.btn_download_state.setText(mContext.getResources().getString(R.string.downloadUrlNotFound));
            holder.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            holder.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_gray_bg));
        } else if (status == DownloadTask.State.ENCRYPT) {
            holder.tv_download_speed.setVisibility(View.INVISIBLE);
            holder.progress_download.setVisibility(View.VISIBLE);
            holder.progress_download.setProgress(holder.progress_download.getMax());
            holder.btn_download_state.setVisibility(View.VISIBLE);
            holder.btn_download_state.setText(mContext.getResources().getString(R.string.downloadEncrypty));
            holder.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.btn_red));
            holder.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_red_bg));
        }
        // The listener below captures this view and the bind-time position p, so events are routed
        // to whichever row is on screen at that position.
        final ListView listview = (ListView) parent;
        task.setOnDownloadListener(new OnDownloadListener() {
            
            @Override
            public void onProgress(long progress, long totalSize, long offset, String speed) {
                // The long progress is cast to int; updateItemView clamps values above 100 to 99.
                updateItemView(listview, p, (int) progress, totalSize, offset, speed);
            }
            
            @Override
            public void onComplete(File f, long totalSize, long offset) {
                // Completion is sent as exactly 100, the one value updateItemView treats as done,
                // with an empty speed text.
                updateItemView(listview, p, 100, totalSize, offset, "");
            }
            
            @Override
            public void onBreak(String e) {
                updateBreakView(listview, p);
            }
            
            @Override
            public void onUnSupportBk() {
                updateByUnSupport(listview, p);
            }
            
            @Override
            public void onConnected(int size) {
                updateByConnect(listview, p);              
            }
            
            @Override
            public void onStop() {
                updateByStop(listview, p);
            }

            @Override
            public void onRestart() {
                updateByRestart(listview, p);
            }

            @Override
            public void onError() {
                updateByOnError(listview, p);
            }

            @Override
            public void onEncrypt() {
                updateByEncrypt(listview, p);
            }
        });
        return convertView;
    }
    
    @SuppressWarnings("unchecked")
    private void updateByConnect(final ListView listview, int position) {
        int fp = listview.getFirstVisiblePosition();
        int offset = position - fp;
        if (offset >= 0) {
            View at = listview.getChildAt(offset);
            if (at != null) {
                ViewHolder v = (ViewHolder) at.getTag();
                v.btn_download_state.setText(mContext.getResources().getString(R.string.downloadPause));
                v.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.btn_red));
                v.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_red_bg));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateBreakView(final ListView listview, int position) {
        int fp = listview.getFirstVisiblePosition();
        int offset = position - fp;
        if (offset >= 0) {
            View at = listview.getChildAt(offset);
            if (at != null) {
                ViewHolder v = (ViewHolder) at.getTag();
                v.btn_download_state.setText(mContext.getResources().getString(R.string.downloadRetry));
                v.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                v.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_gray_bg));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateByUnSupport(final ListView listview, int position) {
        int fp = listview.getFirstVisiblePosition();
        int offset = position - fp;
        if (offset >= 0) {
            View at = listview.getChildAt(offset);
            if (at != null) {
                ViewHolder v = (ViewHolder) at.getTag();
                v.btn_download_state.setText(mContext.getResources().getString(R.string.downloadRetry));
                v.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.gray_rever));
                v.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_gray_bg));
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    public void updateItemView(final ListView listview, int position, int progress, long totalSize, long offsetSize, String speed) {
        int fp = listview.getFirstVisiblePosition();
        int offset = position - fp;
        if (offset >= 0) {
            View at = listview.getChildAt(offset);
            if (at != null) {
                ViewHolder v = (ViewHolder) at.getTag();
                // Clamping to 99 means only an input of exactly 100 reaches the finished branch,
                // e.g. 120 shows as 99 and keeps the pause button.
                if (progress > 100) {
                    progress = 99;
                }
                LogTools.i(TAG, "[download.progress]position:" + position + ",totalSize:" + totalSize + ",speed:" + speed);
                v.progress_download.setProgress(progress);
                // The downloaded amount is written first, and the finished branch below replaces
                // it with the total size.
                v.tvw_download_size.setText(Unit.getSpeedWithDefaultKB(offsetSize));
                v.tv_download_speed.setText(speed);
                // At 100 the row takes the finished look: total size shown, speed, bar and button
                // hidden.
                if (progress == 100) {
                    v.tvw_download_size.setText(Unit.getSpeedWithSizeDefault(totalSize));
                    v.tv_download_speed.setVisibility(View.INVISIBLE);
                    v.progress_download.setVisibility(View.INVISIBLE);
                    v.btn_download_state.setVisibility(View.INVISIBLE);
                } else {
                    // Visibility is checked first, so views that are already visible are not set
                    // again on every progress tick.
                    if (v.tv_download_speed.getVisibility() != View.VISIBLE) {
                        v.tv_download_speed.setVisibility(View.VISIBLE);
                    }
                    if (v.progress_download.getVisibility() != View.VISIBLE) {
                        v.progress_download.setVisibility(View.VISIBLE);
                    }
                    v.btn_download_state.setVisibility(View.VISIBLE);
                    v.btn_download_state.setText(mContext.getResources().getString(R.string.downloadPause));
                    v.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.btn_red));
                    v.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_red_bg));
                }
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private void updateByStop(final ListView listview, int position) {
        int fp = listview.getFirstVisiblePosition();
        int offset = position - fp;
        if (offset >= 0) {
            View at = listview.getChildAt(offset);
            if (at != null) {
                ViewHolder v = (ViewHolder) at.getTag();
                v.btn_download_state.setText(mContext.getResources().getString(R.string.downloadcontinue));
                v.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.btn_red));
                v.btn_download_state.setBackgroundResource(R.drawable.download_red_bg);
                v.tv_download_speed.setVisibility(View.INVISIBLE);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateByRestart(final ListView listview, int position) {
        int fp = listview.getFirstVisiblePosition();
        int offset = position - fp;
        if (offset >= 0) {
            View at = listview.getChildAt(offset);
            if (at != null) {
                ViewHolder v = (ViewHolder) at.getTag();
                v.btn_download_state.setText(mContext.getResources().getString(R.string.downloadWaiting));
                v.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                v.btn_download_state.setBackgroundResource(R.drawable.download_gray_bg);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateByOnError(final ListView listview, int position) {
        int fp = listview.getFirstVisiblePosition();
        int offset = position - fp;
        if (offset >= 0) {
            View at = listview.getChildAt(offset);
            if (at != null) {
                ViewHolder v = (ViewHolder) at.getTag();
                v.btn_download_state.setText(mContext.getResources().getString(R.string.downloadUrlNotFound));
                v.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                v.btn_download_state.setBackgroundResource(R.drawable.download_gray_bg);
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    private void updateByEncrypt(final ListView listview, int position) {
        int fp = listview.getFirstVisiblePosition();
        int offset = position - fp;
        if (offset >= 0) {
            View at = listview.getChildAt(offset);
            if (at != null) {
                ViewHolder v = (ViewHolder) at.getTag();
                v.tv_download_speed.setVisibility(View.INVISIBLE);
                v.progress_download.setProgress(v.progress_download.getMax());                
                v.btn_download_state.setVisibility(View.VISIBLE);
                v.btn_download_state.setText(mContext.getResources().getString(R.string.downloadEncrypty));
                v.btn_download_state.setTextColor(mContext.getResources().getColor(R.color.btn_red));
                v.btn_download_state.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.download_red_bg));
            }
        }
    }
    
    /**
     * Handles the state button of every row; the task comes from tag_first and the time of the
     * last accepted click from tag_second.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            DownloadTask task = (DownloadTask) v.getTag(R.id.tag_first);
            // A button with no stored time yields a value that parseLong turns into 0, so the
            // first click always passes the one second check.
            String t = PublicUtil.getStringNotNull(v.getTag(R.id.tag_second));
            long lastTime = NumberHelper.parseLong(t, 0L);
            long time = System.currentTimeMillis();
            // ignore repeated clicks within one second
            if ((time - lastTime) >= 1000) {
                Button button = (Button) v;
                // With no active network nothing happens to the task and a toast is shown instead.
                if (PublicUtil.isNetActive(mContext)) {
                    if (task.getState() == DownloadTask.State.AVALIABLE) {
                        // Only a task flagged as downloading is paused; otherwise the button is
                        // relabelled as waiting and the task itself is not called.
                        if (task.inDownloading) {
                            task.pause();
                            button.setText(mContext.getResources().getString(R.string.downloadcontinue));
                            button.setTextColor(mContext.getResources().getColor(R.color.btn_red));
                            button.setBackgroundResource(R.drawable.download_red_bg);
                        } else {
                            LogTools.i(TAG, "[download.click.wait task run]");
                            button.setText(mContext.getResources().getString(R.string.downloadWaiting));
                            button.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                            button.setBackgroundResource(R.drawable.download_gray_bg);
                        }
                        // The click time is stored only on the branches that act; the ERROR toast
                        // does not start the one second window. Since buttons are reused, the
                        // stored time stays with the button when its row is bound to another task.
                        v.setTag(R.id.tag_second, time);
                    } else if (task.getState() == DownloadTask.State.STOP) {
                        task.restart();
                        button.setText(mContext.getString(R.string.downloadWaiting));
                        button.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                        button.setBackgroundResource(R.drawable.download_gray_bg);
                        v.setTag(R.id.tag_second, time);
                    } else if (task.getState() == DownloadTask.State.FAILED) {
                        task.restart();
                        button.setText(mContext.getString(R.string.downloadWaiting));
                        button.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                        button.setBackgroundResource(R.drawable.download_gray_bg);
                        v.setTag(R.id.tag_second, time);
                    } else if (task.getState() == DownloadTask.State.ERROR) {
                        ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.downloadUrlError));
                    } else {
                        button.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.toastShort(mContext, mContext.getResources().getString(R.string.networkDisableMessage));
                }
            }
        }
    };
    
    /**
     * Cache of a row's child views, stored as the row view's tag so getView and the update helpers
     * avoid repeated findViewById calls.
     */
    static final class ViewHolder {
        private ImageView iv_cousrtype;
        private TextView download_couse_name;
        private TextView tvw_download_size;
        private TextView tv_download_speed;
        private ProgressBar progress_download;
        private CheckBox download_select;
        private Button btn_download_state;
    }
    
}
