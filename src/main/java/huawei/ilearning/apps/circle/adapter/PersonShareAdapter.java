/*
 * Binds circle entries to faction_list_item rows: an icon, a name, a note and a status tag on the
 * right whose text and colour depend on the entry's inviteStatus, plus a checkbox that keeps the
 * shared selectedDatas list and the select-all checkbox of CircleListActivity in step. Tapping the
 * status tag calls quickJoin with the row position kept in the tag's view tag. For a pending
 * invite (inviteStatus 0), quickJoin sends an accept through FactionService, and on success
 * refreshJoinStatus updates the entry and shows a toast; any other status opens
 * FactionDetailActivity instead. The field holder is shared state: getView points it at the row
 * being bound before calling setInviteLayout, so the layout helpers that write through it are only
 * meaningful during that call.
 */
package huawei.ilearning.apps.circle.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandler;

import huawei.ilearning.App;
import huawei.ilearning.apps.circle.CircleListActivity;
import huawei.ilearning.apps.circle.FactionDetailActivity;
import huawei.ilearning.apps.circle.service.FactionService;
import huawei.ilearning.apps.circle.service.entity.CircleListEntity;
import huawei.ilearning.apps.circle.utils.CirclePublicConst;
import huawei.ilearning.service.app.entity.ResultType;

import java.util.List;

public class PersonShareAdapter extends PublicAdapter<CircleListEntity> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Points at the ViewHolder of the row most recently bound by getView; setInviteLayout,
     * setAdminFlag and the other layout helpers write through it rather than taking a holder
     * argument.
     */
    private ViewHolder holder;
    /**
     * Kept as the same list object the caller passed in, so changes made by onCheckedChanged,
     * setCheckAll and refresh are seen by the caller without copying.
     */
    public List<CircleListEntity> selectedDatas;
    /**
     * Text colours inserted into the font markup built by setAdminFlag: green for a tag the user
     * can act on (join), grey for a finished state.
     */
    public String Admin_green = "#1aa000";
    public String Admin_grey = "#808080";
    /**
     * Replaced in the constructor by the real screen width in pixels; getView sizes each icon from
     * it.
     */
    private int screenWidth = 720;
    private PersonShareAdapter mAdapter = this;
    /**
     * Lets onCheckedChanged reach the select-all checkbox when this adapter is hosted by a
     * CircleListActivity; other hosts simply get no select-all syncing.
     */
    private Context context;

    public PersonShareAdapter(Context context, List<CircleListEntity> data, List<CircleListEntity> selected) {
        super(context, data);
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        screenWidth = dm2.widthPixels;
        this.context = context;
        this.selectedDatas = selected;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CircleListEntity getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            Class<?> c = ViewHolder.class;

            convertView = inflater.inflate(R.layout.faction_list_item, null);
            holder = (ViewHolder) getViewHolder(this, c, convertView);
            holder.faction_list_item_icon.getLayoutParams().height = screenWidth / 7;
            holder.faction_list_item_icon.getLayoutParams().width = screenWidth / 7;

            holder.faction_checkbox_item.setOnCheckedChangeListener(this);
            // One listener serves whatever position the row view currently shows, so it reads the
            // position back from the view's tag rather than capturing it; a tag that doesn't parse
            // as a number gives -1, and the click is then ignored.
            holder.faction_list_item_admin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = PublicUtil.parseInt(
                            PublicUtil.getStringNotNull(v.getTag()), -1);
                    if (pos != -1)
                        quickJoin(pos);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, new or recycled, so the click listener above always sees the position
        // shown now.
        holder.faction_list_item_admin.setTag(position);
        CircleListEntity mF = getItem(position);
        holder.faction_list_right_lly.setVisibility(View.VISIBLE);
        holder.faction_list_item_icon.setDefaultImage(R.drawable.default_circle);
        // Concatenating with an empty string passes imageId in its string form.
        holder.faction_list_item_icon.loadCircleImage("" + mF.imageId);
        holder.faction_list_item_name.setText(mF.name);
        // setInviteLayout overwrites this text with a formatted invite message, so the plain note
        // never stays on screen.
        holder.faction_list_item_note.setText(mF.note);
        setInviteLayout(mF);
        return convertView;
    }


    /**
     * Puts the row in selection mode: checkbox shown, right-hand area hidden. The entity is stored
     * as the checkbox tag before setChecked, because setChecked can fire onCheckedChanged, which
     * reads that tag to find the entry.
     */
    private void setShareLayout(CircleListEntity cle) {
        holder.faction_list_item_remind.setVisibility(View.INVISIBLE);
        holder.faction_checkbox_item.setVisibility(View.VISIBLE);
        holder.faction_list_right_lly.setVisibility(View.GONE);
        holder.faction_checkbox_item.setTag(cle);
        holder.faction_checkbox_item.setChecked(cle.isChecked);


    }

    /**
     * Chooses the status display from inviteStatus. Values 1 and 2 show a grey agreed tag, 0 shows
     * a green join tag that quickJoin acts on, 3 and 4 hide the right-hand area and replace the
     * note with the refuse or agree message, and any other value shows a grey refused tag. Each
     * note format receives note, then name, as its two arguments.
     */
    private void setInviteLayout(CircleListEntity cle) {
        holder.faction_list_item_note.setText(String.format(mContext.getResources().getString(R.string.l_faction_list_invite_default), cle.note, cle.name));
        holder.faction_list_item_remind.setVisibility(View.INVISIBLE);
        if (cle.inviteStatus == 1 || cle.inviteStatus == 2) { // 已同意
            holder.faction_list_right_lly.setVisibility(View.VISIBLE);
            setAdminFlag(R.drawable.bg_faction_list_flag_no, R.string.l_faction_agree, Admin_grey);
        } else if (cle.inviteStatus == 0) {
            holder.faction_list_right_lly.setVisibility(View.VISIBLE);
            setAdminFlag(R.drawable.bg_faction_list_flag, R.string.tip_faction_join, Admin_green);
        } else if (cle.inviteStatus == 3) {
            holder.faction_list_right_lly.setVisibility(View.GONE);
            holder.faction_list_item_note.setText(String.format(mContext.getResources().getString(R.string.l_faction_list_refuse_default), cle.note, cle.name));
        } else if (cle.inviteStatus == 4) {
            holder.faction_list_right_lly.setVisibility(View.GONE);
            holder.faction_list_item_note.setText(String.format(mContext.getResources().getString(R.string.l_faction_list_agree_default), cle.note, cle.name));
        } else {
            holder.faction_list_right_lly.setVisibility(View.VISIBLE);
            setAdminFlag(R.drawable.bg_faction_list_flag_no, R.string.l_faction_refuse, Admin_grey);
        }
    }


    /**
     * Shows the member count and a remind badge driven by waitAppCount, with the number itself
     * hidden (isShowNum false).
     */
    private void setMyCircleLayout(CircleListEntity cle) {
        holder.faction_list_item_memberCount.setText(String.format(
                mContext.getString(R.string.l_faction_membernumber),
                cle.memberCount));
        setRemindstatus(holder.faction_list_item_remind, cle.waitAppCount, false);
    }

    /**
     * Maps status to the tag: 1 shows grey member, 2 shows grey auditing, anything else shows a
     * green join tag; showJoinTips writes the values 1 and 2 that this method reads.
     */
    private void setAllCircleLayout(CircleListEntity cle) {
        holder.faction_list_item_memberCount.setText(String.format(
                mContext.getString(R.string.l_faction_membernumber),
                cle.memberCount));
        holder.faction_list_item_remind.setVisibility(View.INVISIBLE);
        if (cle.status == 1) {
            setAdminFlag(R.drawable.bg_faction_list_flag_no, R.string.l_faction_member, Admin_grey);
        } else if (cle.status == 2) {
            setAdminFlag(R.drawable.bg_faction_list_flag_no, R.string.l_faction_auditing, Admin_grey);
        } else {
            setAdminFlag(R.drawable.bg_faction_list_flag, R.string.tip_faction_join, Admin_green);
        }
    }

    /**
     * Wraps the chosen string in a font element so Html.fromHtml renders it in the given colour;
     * the colour string goes into the markup unchanged.
     */
    private void setAdminFlag(int bgId, int stringId, String color) {
        holder.faction_list_item_admin.setBackgroundResource(bgId);

        String content = "<font color='" + color + "'>"
                + mContext.getString(stringId) + "</font>";

        holder.faction_list_item_admin.setText(Html.fromHtml(content));
    }

    /**
     * Does nothing when isfromList is true. Otherwise it sets every entry's isChecked, rebuilds
     * selectedDatas to hold either all entries or none, and redraws the list.
     */
    public void setCheckAll(boolean isChecked, boolean isfromList) {

        if (!isfromList) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).isChecked = isChecked;
            }
            // Clearing before addAll means the selection ends up matching the flags exactly, with
            // no entry listed twice.
            selectedDatas.clear();
            if (isChecked) {
                selectedDatas.addAll(datas);
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh(List<CircleListEntity> list) {
        for (CircleListEntity circleEntity : list) {
            if (selectedDatas.contains(circleEntity))
                circleEntity.isChecked = true;
        }
        super.refresh(list);
    }

    /**
     * The wait dialog is shown first in every case. For a pending invite, the callback (or the
     * catch on a failed call) closes it, so isShow is cleared to skip the second dismiss; for any
     * other status, it is closed right after FactionDetailActivity is started. isRefreshMyList is
     * set on both paths, before any reply has arrived.
     */
    public void quickJoin(final int position) {
        CircleListEntity mF = getItem(position);
        final Dialog waitDialog = PublicUtil.showWaitDialog(mContext);
        waitDialog.show();
        boolean isShow = true;
        EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
            @Override
            public void onComplete(ResultEntity re) {
                PublicUtil.dismissWaitDialog((Activity) mContext, waitDialog);
                // Only a success flag changes the entry; any other result only shows the time-out
                // message for the current language.
                if (re.flag == ResultType.SUCCESS.code) {
                    refreshJoinStatus(position);
                } else {
                    PublicUtil.squareToast(mContext,
                            LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX],
                            null, 0).show();
                }
            }
        };
        if (mF.inviteStatus == 0) {
            try {
                FactionService.handleInvite(mContext, callBackHandler, mF.circleId, mF.circleMemberId, mF.userId, mF.circleInviteId, mF.isAdminInvite, 1, 1);
            } catch (Exception e) {
                e.printStackTrace();
                PublicUtil.dismissWaitDialog((Activity) mContext, waitDialog);
                PublicUtil.squareToast(mContext,
                        LanguageInfo.l_time_out[LanguageInfo.CURRENT_LANGUAGE_INDEX],
                        null, 0).show();
            }
            isShow = false;
        } else {
            Intent intent = new Intent(mContext, FactionDetailActivity.class);
            intent.putExtra("intent.extra.faction", mF);
            mContext.startActivity(intent);
        }
        if (isShow) {
            PublicUtil.dismissWaitDialog((Activity) mContext, waitDialog);
        }
        CircleListActivity.isRefreshMyList = true;

    }

    /**
     * With isHaveInvite true, the data index is one less than the given position, so position 3
     * clears entry 2; otherwise the position is used as is. Either way the entry's waitAppCount
     * becomes 0, and the redraw hides its badge.
     */
    public void setRemindInVisible(int position, boolean isHaveInvite) {
        if (isHaveInvite) {
            getItem(position - 1).waitAppCount = 0;
        } else {
            getItem(position).waitAppCount = 0;
        }
        notifyDataSetChanged();
    }

    /* 刷新一圈加入状态 */
    public void refreshJoinStatus(int position) {
        CircleListEntity mF = getItem(position);
        if (mF.inviteStatus == 0) {
            mAdapter.getItem(position).inviteStatus = 1;
            if (mF.isAdminInvite == 1) {
                PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.l_faction_join_success));
                CirclePublicConst.has_circle = 1;
            } else {
                showJoinTips(position);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A public circle (isPublic 1) makes the user a member at once: status 1, memberCount plus
     * one, has_circle set. Any other circle leaves the request waiting for approval, with status 2
     * and an auditing toast.
     */
    public void showJoinTips(int pos) {
        if (mAdapter.getItem(pos).isPublic == 1) {
            mAdapter.getItem(pos).status = 1;
            mAdapter.getItem(pos).memberCount++;
            PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.l_faction_join_success));
            CirclePublicConst.has_circle = 1;
        } else {
            mAdapter.getItem(pos).status = 2;
            PublicUtil.showToast(mContext, mContext.getResources().getString(R.string.l_faction_join_auditing));
        }
    }

    /**
     * A count of 0 hides the badge. Counts 1 to 10 show it, with the exact number when isShowNum
     * is true, and anything else, negative counts included, shows it with "10+".
     */
    public void setRemindstatus(TextView tv, int count, boolean isShowNum) {
        if (count == 0) {
            tv.setVisibility(View.INVISIBLE);
        } else if (count > 0 && count <= 10) {
            tv.setVisibility(View.VISIBLE);
            if (isShowNum)
                tv.setText("" + count);
        } else {
            tv.setVisibility(View.VISIBLE);
            if (isShowNum)
                tv.setText("10+");
        }
    }

    /**
     * Filled by getViewHolder from the inflated faction_list_item row and stored as that row's
     * tag, so a recycled row reuses the same holder.
     */
    class ViewHolder {
        public LinearLayout faction_list_right_lly;
        public TextView faction_list_item_remind;
        public TextView faction_list_item_admin;
        public TextView faction_list_item_name;
        public TextView faction_list_item_note;
        public TextView faction_list_item_memberCount;
        public AsyImageView faction_list_item_icon;
        public CheckBox faction_checkbox_item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CircleListEntity current = (CircleListEntity) buttonView.getTag();
        CheckBox faction_checkbox_all = null;
        if (context instanceof CircleListActivity) {
            faction_checkbox_all = ((CircleListActivity) context).faction_checkbox_all;
        }
        if (current != null) {
            if (isChecked) {
                if (!selectedDatas.contains(current)) {
                    if (selectedDatas.size() >= 30) {
                        App.showToast(R.string.l_no_more_than_30);
                        buttonView.setChecked(false);
                        return;
                    }
                    selectedDatas.add(current);
                    if (datas.size() == selectedDatas.size() && faction_checkbox_all != null) {
                        faction_checkbox_all.setTag("true");
                        faction_checkbox_all.setChecked(true);
                    }
                }
            } else {
                if (datas.size() == selectedDatas.size() && faction_checkbox_all != null) {
                    faction_checkbox_all.setTag("true");
                    faction_checkbox_all.setChecked(false);
                }
                selectedDatas.remove(current);
            }
            // Stored on the entity so that rebinding the row, or a later refresh, shows the same
            // state.
            current.isChecked = isChecked;
            updateNotNotity(current);
        }
    }
}
