/*
 * Backs a circle member list in which rows with a non-empty mIndex are letter headers and all
 * other rows are members, each bound through its own view holder. The caller picks the mode. In
 * checkbox mode, selectedMem tracks checked rows up to 30 and a listener is told the count. In
 * invite mode, only status 0 members can be picked. In administrator mode, rows get add and delete
 * buttons. Add and delete run CircleService.manageCircle on a worker thread, and on success the
 * whole member list is requested again through the handler passed to the constructor. Search mode
 * paints the key in red.
 */
package huawei.ilearning.apps.circle.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.course.PublicAdapter;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.base.view.annotation.ViewInject;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;

import huawei.ilearning.App;
import huawei.ilearning.apps.circle.CircleMemberActivity;
import huawei.ilearning.apps.circle.service.CircleService;
import huawei.ilearning.apps.circle.service.entity.CircleMember;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberAdapter extends PublicAdapter<CircleMember> implements CompoundButton.OnCheckedChangeListener, Filterable {
    /**
     * 是否为管理员标记
     */
    private boolean isAdminstrator = true;
    /**
     * Confirmation dialog built once in initDialog and reused; its OK button gets a new listener
     * each time a delete needs confirming.
     */
    private Dialog dialog;

    private int circleId;
    /**
     * Caller's handler, which receives the reloaded member list after a successful add or delete.
     */
    private EntityCallbackHandlerExtra mCallbackHandler;

    private boolean isDeleteBtnVisiable;
    /**
     * Checked member rows in checkbox mode; onCheckedChanged keeps it in step with each row's
     * isChecked and caps it at 30.
     */
    public ArrayList<CircleMember> selectedMem;

    private boolean isNeedShowCheckBox;
    /**
     * indexCount and undoImageCount are set by setDatas and used by onCheckedChanged to tell when
     * every selectable row is checked.
     */
    private int indexCount;
    private Context context;
    private Dialog waitDialg;
    /**
     * Copy of the first non-empty data list, taken in notifyDataSetChanged.
     */
    public List<CircleMember> friendMem;

    /**
     * 临时加入数据初始状态
     */
    private int state = 0;

    public CircleMemberAdapter(Context context, List<CircleMember> datas,
                               EntityCallbackHandlerExtra mCallbackHandler, int circleId, boolean isAdminstrator) {
        super(context, datas);
        this.mCallbackHandler = mCallbackHandler;
        this.circleId = circleId;
        this.isAdminstrator = isAdminstrator;
        this.context = context;

        initDialog();
        // Kept so manageCircleMember and the callback can show and dismiss it around each member
        // operation.
        waitDialg = PublicUtil.showWaitDialog(mContext);
    }

    /**
     * In checkbox mode, selectedMem starts with every member row already marked checked. Without
     * checkbox mode selectedMem stays null, so the selection methods below must not be called.
     */
    public CircleMemberAdapter(Context context, List<CircleMember> datas,
                               EntityCallbackHandlerExtra mCallbackHandler, int circleId, boolean isAdminstrator,
                               boolean isNeedShowCheckBox) {
        this(context, datas, mCallbackHandler, circleId, isAdminstrator);
        this.isNeedShowCheckBox = isNeedShowCheckBox;

        if (isNeedShowCheckBox) {
            selectedMem = new ArrayList<CircleMember>();
            for (CircleMember circleMember : datas){
                if (TextUtils.isEmpty(circleMember.mIndex) && circleMember.isChecked){
                    selectedMem.add(circleMember);
                }
            }


        }
    }

    /**
     * Empties the selection but leaves each member's isChecked and the visible rows as they are;
     * fails with a NullPointerException if the adapter was not built in checkbox mode.
     */
    public void setSelectedMemNull(){
        selectedMem.clear();

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Later refreshes leave friendMem alone unless it was emptied, so it keeps the members
        // first shown even after setDatas replaces datas.
        if ((friendMem == null || friendMem.size() == 0) && !EmptyHelper.isEmpty(datas)) {
            friendMem = new ArrayList<CircleMember>(datas);
        }
    }

    private int undoImageCount;

    private boolean isInvite;

    public void setIsInvite(boolean isInvite) {
        this.isInvite = isInvite;
    }

    private void initDialog() {
        dialog = new Dialog(mContext, com.huawei.it.ilearning.exam.R.style.dialog);
        View contentView = inflater.inflate(R.layout.custom_dialog, null);
        TextView tvw_message = (TextView) contentView.findViewById(com.huawei.it.ilearning.exam.R.id.tvw_message);
        Button btn_negative = (Button) contentView.findViewById(com.huawei.it.university.R.id.btn_negative);
        Button btn_positive = (Button) contentView.findViewById(com.huawei.it.university.R.id.btn_positive);
        TextView tvw_title = (TextView) contentView.findViewById(com.huawei.it.ilearning.exam.R.id.tvw_title);
        tvw_title.setText(mContext.getString(R.string.l_ensure_info));
        tvw_message.setText(mContext.getString(R.string.l_ensure_message));
        btn_negative.setVisibility(View.VISIBLE);
        btn_positive.setVisibility(View.VISIBLE);
        tvw_title.setVisibility(View.VISIBLE);
        tvw_message.setVisibility(View.VISIBLE);

        // The dialog is 4/5 of the screen width and 158dp tall, e.g. 864 px wide on a 1080 px
        // screen.
        int width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        int height = BitmapUtil.dip2px(mContext, 158);
        // Cancel only dismisses; the OK button gets its listener from OperationClickLisenter when
        // a delete is confirmed.
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_positive.setText(mContext.getString(R.string.l_ok));
        btn_negative.setText(mContext.getString(com.huawei.it.ilearning.exam.R.string.cancel));
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(width, height));
    }

    private boolean isSearch = false;
    /**
     * 筛选关键字
     */
    private String key;

    /**
     * 设置查询关键字
     */
    public void setSearchInfo(boolean isSearch, String key) {
        this.isSearch = isSearch;
        this.key = key;
    }

    public void setAdminstrator(boolean isAdminstrator) {
        this.isAdminstrator = isAdminstrator;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CircleMember getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    /**
     * Static final type index and item
     */
    private static final int TYPE_INDEX = 0;
    private static final int TYPE_ITEM = 1;
    private static final int[] types = {TYPE_INDEX, TYPE_ITEM};

    @Override
    public int getItemViewType(int position) {
        // A non-empty mIndex marks a header row; the two types 0 and 1 let recycled views keep the
        // holder of their own layout.
        return TextUtils.isEmpty(datas.get(position).mIndex) ? TYPE_ITEM : TYPE_INDEX;
    }

    @Override
    public int getViewTypeCount() {
        return types.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewHolder4Index indexHolder = null;
        CircleMember circleMember = getItem(position);
        // Views are recycled per type, so the tag cast below matches the row type; the checkbox
        // listener is attached once, at inflation.
        if (convertView == null) {
            if (type == TYPE_INDEX) {
                convertView = inflater.inflate(R.layout.item_circle_member_index, null);
                indexHolder = new ViewHolder4Index(convertView);
                convertView.setTag(indexHolder);
            } else {
                convertView = inflater.inflate(R.layout.item_circle_member, null);
                holder = new ViewHolder(convertView);
                if (isNeedShowCheckBox) {
                    holder.cb_member.setOnCheckedChangeListener(this);
                }
                convertView.setTag(holder);
            }
        } else {
            if (type == TYPE_INDEX) {
                indexHolder = (ViewHolder4Index) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        if (type == TYPE_INDEX) {
            indexHolder.tv_index.setText(circleMember.mIndex);
        } else {
            // Outside invite mode, rows whose status is not 7 show the name without its text from
            // the last space onward, and followingUserAccount is replaced by
            // userW3AccountCN before the avatar loads.
            String userName = circleMember.userName;
            if (!isInvite && circleMember.status != 7) {
                userName = changeUserName(circleMember.userName);
                circleMember.followingUserAccount = circleMember.userW3AccountCN;
            }
            holder.iv.loadHeadImage(circleMember.followingUserAccount);

            String deptName;
            // Invite and checkbox lists read the plain deptName; otherwise language index 0 picks
            // the English field and any other index the Chinese one.
            if (isInvite || isNeedShowCheckBox) {

                deptName = circleMember.deptName;
            } else {
                if (LanguageInfo.CURRENT_LANGUAGE_INDEX == 0) {
                    deptName = circleMember.deptNameEN;
                } else {
                    deptName = circleMember.deptNameCN;
                }
            }
            // Status 7 rows highlight only the name, and their department and number are set as
            // plain text.
            if (isSearch && circleMember.status != 7) {
                setSearchText(holder.tv_dept, deptName);
                setSearchText(holder.tv_name, userName);
                setSearchText(holder.tv_number, circleMember.empNum);
            } else if (isSearch && circleMember.status == 7) {
                holder.tv_dept.setText(deptName);
                setSearchText(holder.tv_name, userName);
                holder.tv_number.setText(circleMember.empNum);
            } else {
                holder.tv_dept.setText(deptName);
                holder.tv_name.setText(userName);
                holder.tv_number.setText(circleMember.empNum);
            }

            if (isNeedShowCheckBox) {
                // The tag must be set before setChecked: setChecked fires onCheckedChanged when
                // the state changes, and that method reads the member from this tag, so a recycled
                // row would otherwise update the member it showed before.
                holder.cb_member.setTag(circleMember);
                if (isInvite) {
                    // In invite mode only status 0 members get a checkbox; the others show the
                    // iv_undo view instead.
                    if (circleMember.status == 0) {
                        holder.cb_member.setVisibility(View.VISIBLE);
                        holder.iv_undo.setVisibility(View.GONE);
                    } else {
                        holder.cb_member.setVisibility(View.GONE);
                        holder.iv_undo.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.cb_member.setVisibility(View.VISIBLE);
                }
                holder.cb_member.setChecked(circleMember.isChecked);
            } else {
                holder.tv_operation_delete.setVisibility(isDeleteBtnVisiable ? View.VISIBLE : View.GONE);
                // Operation codes passed on to the service: 1 (add) and 0 (delete, no
                // confirmation) for status 0 members, 2 (delete after confirmation) for the rest.
                if (isAdminstrator && !isInvite) {
                    boolean isAdminSelf = false;
                    if (userName != null) {
                        // Compares the shown name, possibly cut by changeUserName, with the
                        // session account; on a match, pressing delete only raises a toast.
                        isAdminSelf = userName.equals(Session.getSession().getUserInfo().getW3HuaweiAccount());
                    }
                    if (isAdminSelf) {//管理人员不能删除自己
                        holder.tv_operation_add.setVisibility(View.GONE);
                        holder.tv_operation_delete.setOnClickListener(new OperationClickLisenter(position,
                                2, isAdminSelf));
                    } else if (circleMember.status == 0) {
                        holder.tv_operation_add.setVisibility(View.VISIBLE);
                        holder.tv_operation_add.setOnClickListener(new OperationClickLisenter(position,
                                1, isAdminSelf));
                        holder.tv_operation_delete.setOnClickListener(new OperationClickLisenter(position,
                                0, isAdminSelf));
                    } else {
                        holder.tv_operation_add.setVisibility(View.GONE);
                        holder.tv_operation_delete.setOnClickListener(new OperationClickLisenter(position,
                                2, isAdminSelf));
                    }
                } else {//普通人员
                    holder.tv_operation_add.setVisibility(View.GONE);
                }
            }

        }
        return convertView;
    }

    /**
     * Cuts the name at its last space, e.g. "a b c" becomes "a b"; null and space-free names come
     * back unchanged.
     */
    private String changeUserName(String userName) {
        if (userName != null) {
            if (userName.contains(" ")) {
                int index = userName.lastIndexOf(" ");
                userName = userName.substring(0, index);
            }
        }
        return userName;
    }

    /**
     * Does nothing when isfromList is true. Otherwise it rebuilds selectedMem from scratch. In
     * invite mode only rows with a null mIndex and status 0 are set; outside invite mode only rows
     * with a status other than 0. The 30-member cap of onCheckedChanged is not applied here.
     */
    public void setCheckAll(boolean isChecked, boolean isfromList) {
        if (!isfromList) {
            selectedMem.clear();

            for (int i = 0; i < datas.size(); i++) {
                CircleMember circleMember = datas.get(i);
                if (isInvite) {
                    if (circleMember.mIndex == null && circleMember.status == 0) {
                        circleMember.isChecked = isChecked;
                        if (circleMember.isChecked) {
                            selectedMem.add(circleMember);
                        }
                    }
                } else {
                    if (circleMember.status != 0) {
                        circleMember.isChecked = isChecked;
                        if (circleMember.isChecked) {
                            selectedMem.add(circleMember);
                        }

                    }
                }

            }
            // Rebinding calls setChecked on the visible rows; their members are already in
            // selectedMem, so onCheckedChanged does not add them a second time.
            notifyDataSetChanged();
        }
    }

    private void setSearchText(TextView tv, String strs) {
        // With a null text or key the method returns before setText, so the view keeps whatever
        // text it held.
        if (strs == null || key == null) {
            return;
        }
        // The upper-cased key is stored back into the field; the matching below ignores case
        // either way.
        key = key.toUpperCase();
        SpannableString span = new SpannableString(strs);
        SparseIntArray searchKeyValue = new SparseIntArray();
        // Compared in place, char by char, so the offsets are those of strs even where its
        // upper-case form is longer; an empty key would match at the same index forever
        for (int i = 0; key.length() > 0 && i + key.length() <= strs.length(); i++) {
            if (strs.regionMatches(true, i, key, 0, key.length())) {
                searchKeyValue.put(i, i + key.length());
                // Skips past a match so hits never overlap, e.g. key "ab" in "xABab" marks 1 to 3
                // and 3 to 5.
                i += key.length() - 1;
            }
        }
        for (int i = 0; i < searchKeyValue.size(); i++) {
            int s1 = searchKeyValue.keyAt(i);
            int e = searchKeyValue.get(s1);
            // Each hit is coloured opaque red, with the end offset exclusive.
            span.setSpan(new ForegroundColorSpan(0xffff0000), s1, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(span);
    }

    /**
     * The position and its member are captured at bind time, so the operation acts on the member
     * the row showed even if the list is reloaded or filtered before it runs.
     */
    private class OperationClickLisenter implements View.OnClickListener {

        private int position;
        private int operation;
        private boolean isAdminSelf;
        private CircleMember circleMember;

        public OperationClickLisenter(int position, int operation, boolean isAdminSelf) {
            this.position = position;
            this.circleMember = getItem(position);
            this.operation = operation;
            this.isAdminSelf = isAdminSelf;
        }

        @Override
        public void onClick(View v) {
            // One listener class serves both buttons; each instance carries the operation code
            // chosen in getView.
            switch (v.getId()) {
                case R.id.tv_operation_delete:
                    LogUtil.d("delete=" + position + "--" + circleMember);
                    if (isAdminSelf) {
                        Toast.makeText(mContext, R.string.l_admin_cannot_delete_self, Toast.LENGTH_SHORT).show();
                    } else if (operation == 2) {
                        dialog.show();
                        // The OK listener is replaced on every show, so it always acts on the
                        // member whose delete opened the dialog.
                        dialog.findViewById(com.huawei.it.university.R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                manageCircleMember(circleMember, position, operation);
                            }
                        });
                    } else {
                        manageCircleMember(circleMember, position, operation);
                    }

                    break;
                case R.id.tv_operation_add:
                    LogUtil.d("add=" + position + "--" + circleMember);
                    manageCircleMember(circleMember, position, operation);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The wait dialog is shown on the calling thread, and the service call runs on a worker
     * thread. Exceptions are logged and close the wait dialog. The operation is sent both as an int and as its decimal
     * string.
     */
    private void manageCircleMember(final CircleMember circleMember, final int position, final int operation) {
        waitDialg.show();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CircleService.manageCircle(mContext, callbackHandler, position, operation,
                            circleMember.circleMemberId, circleMember.circleId, circleMember.userId, operation + "");
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    waitDialg.dismiss();
                }
            }
        });
    }

    /**
     * Handles the result of manageCircleMember; the requestCode it receives is the row position
     * passed to manageCircle.
     */
    private EntityCallbackHandlerExtra callbackHandler = new EntityCallbackHandlerExtra() {
        @Override
        public void onSuccess(int requestCode, ResultEntity re) {
            // A flag of 1 counts as success. Page 1 with size 10000 is then requested, so the
            // whole list reloads through mCallbackHandler.
            if (re != null && re.flag == 1) {
                App.showToast(mContext.getString(R.string.l_operation_success));
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            CircleService.listCircleMember(mContext, mCallbackHandler, circleId, "1", "10000", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                App.showToast(mContext.getString(R.string.l_operation_failure));
            }
        }

        @Override
        public void onFinish(int requestCode) {
            // Closes the wait dialog opened in manageCircleMember, on success and on failure
            // alike.
            waitDialg.dismiss();
        }

    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CircleMember circleMember = (CircleMember) buttonView.getTag();
        CheckBox cb_member_all = null;
        // The select-all box is found only when the adapter's context is a CircleMemberActivity.
        if (context instanceof CircleMemberActivity) {
            cb_member_all = ((CircleMemberActivity) context).cb_check_all;
        }
        if (circleMember != null) {
            if (isChecked) {
                if (selectedMem != null && !selectedMem.contains(circleMember)) {
                    // Unchecking here re-enters this method with false; that pass finds the member
                    // absent from selectedMem, so its removal does nothing and isChecked ends
                    // false.
                    if (selectedMem.size() >= 30) { // 选择数目不能多于30
                        App.showToast(R.string.l_no_more_than_30);
                        buttonView.setChecked(false);
                        return;
                    }
                    selectedMem.add(circleMember);


                    // Every selectable row is checked when selected plus non-selectable plus
                    // header rows equals the row count, e.g. 12 rows = 7 + 3 + 2.
                    if (datas.size() == selectedMem.size() + undoImageCount + indexCount) {
                        if (cb_member_all != null) {
                            cb_member_all.setTag("true");
                            cb_member_all.setChecked(true);
                        }
                    }


                }
            } else {
                // In invite mode, members whose status is not 0 are never in the selection, so
                // unchecking them leaves it alone. The full-count test runs before the removal, so
                // the select-all box is cleared only when the list was fully selected.
                if (!isInvite || circleMember.status == 0) {
                    if (datas.size() == selectedMem.size() + undoImageCount + indexCount) {
                        if (cb_member_all != null) {
                            cb_member_all.setTag("true");
                            cb_member_all.setChecked(false);
                        }

                    }
                    selectedMem.remove(circleMember);
                }


            }
            circleMember.isChecked = isChecked;
            updateNotNotity(circleMember);
            // The listener is told the current selection size, including zero.
            if (selectedMem != null && checkBoxNumChangedListener != null) {
                checkBoxNumChangedListener.changeBtnView(selectedMem.size());
            }
        }
    }

    public int getCheckCount() {
        // Needs checkbox mode; a size is never negative, so this is simply the selection size.
        return selectedMem.size() > 0 ? selectedMem.size() : 0;
    }

    /**
     * isInvite must be set before this call for non-selectable rows to be counted and unchecked.
     * The counts are recomputed from the given list.
     */
    public void setDatas(List<CircleMember> datas) {
        // The counts feed the select-all test in onCheckedChanged. Undo rows are counted only in
        // invite mode, and a row counts as a header whenever mIndex is non-null. The adapter is
        // not notified here.
        undoImageCount = 0;
        indexCount = 0;
        if (datas != null) {
            for (CircleMember cm : datas) {
                if (isInvite) {
                    if (cm.status != 0) {
                        cm.isChecked = false;
                        undoImageCount++;
                    }
                }
                if (cm.mIndex != null) {
                    indexCount++;
                }
            }
        }
        this.datas = datas;
    }

    /**
     * 显示放弃删除按钮
     *
     * @param isVisiable boolean
     */
    public void setDeleteBtnVisiable(boolean isVisiable) {
        this.isDeleteBtnVisiable = isVisiable;
        // Rebinds every row so the delete buttons pick up the new visibility.
        notifyDataSetChanged();
    }

    /**
     * 设置加入人员状态,未加入,已加入
     *
     * @param mState int
     */
    public void setState(int mState) {
        this.state = mState;
    }

    @Override
    public Filter getFilter() {
        // Needs the adapter's context to be a CircleMemberActivity; filtering is handed to that
        // activity's filter.
        return ((CircleMemberActivity) mContext).getPersonFilterInstance();
    }

    class ViewHolder4Index {
        @ViewInject(R.id.tv_index)
        TextView tv_index;

        public ViewHolder4Index(View convertView) {
            // Fills the @ViewInject fields from the views with matching ids in convertView.
            IOCUtils.inject(this, convertView);
        }
    }

    class ViewHolder {

        @ViewInject(R.id.iv)
        AsyImageView iv;
        @ViewInject(R.id.tv_name)
        TextView tv_name;
        @ViewInject(R.id.tv_dept)
        TextView tv_dept;
        @ViewInject(R.id.tv_number)
        TextView tv_number;
        @ViewInject(R.id.tv_operation_add)
        Button tv_operation_add;
        @ViewInject(R.id.tv_operation_delete)
        Button tv_operation_delete;
        @ViewInject(R.id.cb_member_item)
        CheckBox cb_member;
        @ViewInject(R.id.iv_undo)
        CheckBox iv_undo; // 撤销图标

        public ViewHolder(View convertView) {
            IOCUtils.inject(this, convertView);
        }
    }

    public void setOnCheckBoxNumChangedListener(OnCheckBoxNumChangedListener l) {
        this.checkBoxNumChangedListener = l;
    }

    private OnCheckBoxNumChangedListener checkBoxNumChangedListener;

    /**
     * changeBtnView receives the selection size each time a member row's checkbox changes.
     */
    public interface OnCheckBoxNumChangedListener {
        void changeBtnView(int num);
    }


}
