/*
 * Extends PersonShareAdapter to show circles in one of four modes fixed at construction. The
 * parent's getView builds each row first; invite mode returns it untouched. The other modes reuse
 * the parent's ViewHolder tag to fill the note and member count, then show one of three right-hand
 * areas: a checkbox for picking circles, a pending-request count with an admin flag, or a
 * membership status flag. quickJoin follows the same split, accepting an invite in invite mode and
 * opening circle details otherwise.
 */
package huawei.ilearning.apps.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.circle.FactionDetailActivity;
import huawei.ilearning.apps.circle.service.entity.CircleListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表的适配器，四种模式：我的圈子、所有圈子、邀请列表、分享时选择圈子。
 * 邀请行的显示、加入、选择与全选沿用PersonShareAdapter，这里按模式改写每一行
 */
public class CircleListAdapter extends PersonShareAdapter {

    // 1我的圈子 0所有圈子
    private int isAboutMe;
    // 1选择圈子 0不选择圈子
    private int isShare;
    // 邀请列表
    private boolean isInvite;

    /**
     * selected为分享时已选的圈子，其它模式可为null
     */
    public CircleListAdapter(Context context, List<CircleListEntity> data, int isAboutMe, int isShare,
            boolean isInvite, List<CircleListEntity> selected) {
        // A null selection becomes a fresh empty list, so the parent always receives a non-null
        // list.
        super(context, data, selected == null ? new ArrayList<CircleListEntity>() : selected);
        this.isAboutMe = isAboutMe;
        this.isShare = isShare;
        this.isInvite = isInvite;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Depends on the parent having set a ViewHolder as the view's tag; the cast below fails
        // otherwise.
        View view = super.getView(position, convertView, parent);
        if (isInvite) {
            return view;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        CircleListEntity cle = getItem(position);
        holder.faction_list_item_note.setText(cle.note);
        // The right area and admin flag are made visible first and then hidden per mode, so a
        // recycled row from another state starts from a known point.
        holder.faction_list_right_lly.setVisibility(View.VISIBLE);
        holder.faction_list_item_admin.setVisibility(View.VISIBLE);
        holder.faction_list_item_memberCount.setText(String.format(
                mContext.getString(R.string.l_faction_membernumber), cle.memberCount));
        // Share mode is checked before isAboutMe, so a share list of the user's own circles still
        // shows checkboxes.
        if (isShare == 1) {
            holder.faction_list_item_remind.setVisibility(View.INVISIBLE);
            holder.faction_checkbox_item.setVisibility(View.VISIBLE);
            holder.faction_list_right_lly.setVisibility(View.GONE);
            // 先设tag再设选中状态：setChecked会回调onCheckedChanged，它从tag取圈子
            holder.faction_checkbox_item.setTag(cle);
            holder.faction_checkbox_item.setChecked(cle.isChecked);
        } else if (isAboutMe == 1) {
            // 待审批的加入申请数
            setRemindstatus(holder.faction_list_item_remind, cle.waitAppCount, true);
            if (cle.isAdmin == 1) {
                setAdminFlag(holder, R.drawable.bg_faction_list_flag_no, R.string.l_faction_admin, Admin_grey);
            } else {
                holder.faction_list_item_admin.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.faction_list_item_remind.setVisibility(View.INVISIBLE);
            // Status 1 and 2 show grey flags with different texts; any other value, 0 included,
            // shows the green flag with the join text.
            if (cle.status == 1) {
                setAdminFlag(holder, R.drawable.bg_faction_list_flag_no, R.string.l_faction_member, Admin_grey);
            } else if (cle.status == 2) {
                setAdminFlag(holder, R.drawable.bg_faction_list_flag_no, R.string.l_faction_auditing, Admin_grey);
            } else {
                setAdminFlag(holder, R.drawable.bg_faction_list_flag, R.string.tip_faction_join, Admin_green);
            }
        }
        return view;
    }

    private void setAdminFlag(ViewHolder holder, int bgId, int stringId, String color) {
        holder.faction_list_item_admin.setBackgroundResource(bgId);
        // The label is wrapped in a font tag and parsed with Html.fromHtml, so its color comes
        // from the color string passed in, Admin_grey or Admin_green.
        String content = "<font color='" + color + "'>" + mContext.getString(stringId) + "</font>";
        holder.faction_list_item_admin.setText(Html.fromHtml(content));
    }

    /**
     * 邀请列表里点按钮是同意邀请；其它模式里点按钮打开圈子详情，在详情页加入或管理
     */
    @Override
    public void quickJoin(int position) {
        if (isInvite) {
            super.quickJoin(position);
            return;
        }
        Intent intent = new Intent(mContext, FactionDetailActivity.class);
        // The circle id travels under the extra key intent.extra.faction.id, and the detail screen
        // has to read it under the same name.
        intent.putExtra("intent.extra.faction.id", getItem(position).circleId);
        mContext.startActivity(intent);
    }
}
