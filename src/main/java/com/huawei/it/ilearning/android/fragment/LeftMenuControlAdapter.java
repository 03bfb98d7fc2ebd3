package com.huawei.it.ilearning.android.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏菜单的适配器: icon, title in the current language, new-count and update marks, beta tag.
 * It shows the menu items as they were at the last change notice, so items the home page adds or
 * removes show with the next refresh of the menu.
 */
public class LeftMenuControlAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LeftMenuItemVO> source;
    private List<LeftMenuItemVO> items;
    /** 选中项的位置 */
    int selectedPosition;
    /** 0 英文, 1 中文 */
    int languageType;
    /** 页面ID -> 新增数目, 大于0时显示数目 */
    int[] newNumbers = new int[8];
    /** 页面ID -> 是否有更新, 大于0时显示更新标记 */
    int[] updateNumbers = new int[8];

    public LeftMenuControlAdapter(Context context, List<LeftMenuItemVO> items, int selectedPosition) {
        this.inflater = LayoutInflater.from(context);
        this.source = items;
        this.items = items == null ? null : new ArrayList<LeftMenuItemVO>(items);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        items = source == null ? null : new ArrayList<LeftMenuItemVO>(source);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public LeftMenuItemVO getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.left_menu_item, null);
        }
        LeftMenuItemVO vo = getItem(position);
        boolean selected = position == selectedPosition;
        ImageView icon = (ImageView) convertView.findViewById(R.id.ivw_left_menu_icon);
        TextView title = (TextView) convertView.findViewById(R.id.tvw_left_menu_title);
        TextView newTag = (TextView) convertView.findViewById(R.id.tvw_left_menu_new);
        View updateTag = convertView.findViewById(R.id.ivw_left_menu_update);
        View betaTag = convertView.findViewById(R.id.tvw_left_menu_beta);
        icon.setImageResource(selected ? vo.getResSelId() : vo.getResId());
        title.setText(languageType == 0 ? vo.getItemTitleEn() : vo.getItemTitle());
        title.setSelected(selected);
        int page = vo.getPosition();
        int newNumber = page < newNumbers.length ? newNumbers[page] : 0;
        int updateNumber = page < updateNumbers.length ? updateNumbers[page] : 0;
        // A count of new items wins over the plain update mark.
        newTag.setText(String.valueOf(newNumber));
        newTag.setVisibility(newNumber > 0 ? View.VISIBLE : View.GONE);
        updateTag.setVisibility(newNumber <= 0 && updateNumber > 0 ? View.VISIBLE : View.GONE);
        betaTag.setVisibility(vo.isShowBetaTag() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
