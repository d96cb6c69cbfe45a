/*
 * Shows a tree of LevelItem objects as a flat, indented list with expand arrows and optional
 * checkboxes. One of the getAllDataAndSetLevel overloads first walks the tree depth-first,
 * stamping each item's depth and appending it to the adapter's row list. After that, rows are
 * collapsed or expanded by removing or inserting child rows in place. fillData draws each row from
 * that list and wires its arrow, checkbox and row clicks to listeners that read the row position
 * back from the view tag. Checked items live in list_Checked: checking a parent takes in all its
 * descendants, then repeated WhetherSelectedParent passes settle each parent from its children and
 * the optional check-all view is kept in step.
 */
package com.rensarel.szcrm.adapter.attendance_manage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseAdapter;
import com.rensarel.szcrm.base.BaseViewHolder;
import com.rensarel.szcrm.bean.data_analysis.JPSpecInfo;
import com.rensarel.szcrm.utils.DensityUtil;
import com.rensarel.szcrm.utils.ToastUtil;
import com.rensarel.szcrm.widgets.CheckableImageView;
import com.rensarel.szcrm.widgets.CheckableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * des:树形结构的适配器
 */

public class LevelAdapter<T extends LevelItem> extends BaseAdapter<T> {

    /**
     * Selection modes passed to the constructor; both multi-select types show a checkbox on each
     * row, while single-select hides it and gives the name 12dp of extra indent instead.
     */
    public static final int TYPE_SINGLE_SELECT = 0x01;
    public static final int TYPE_MULTI_SELECT = 0x02;
    public static final int TYPE_MULTI_SELECT_CHART_MODULAR = 0x03; // 统计图模块多选


    private int mType = TYPE_SINGLE_SELECT; // 类型  单选  或者 多选
    //在传进来的数据源中所继承LevelItem的最大层级
    private int Level;
    //保存将要操作的展示数据列表
    private ArrayList<T> list_update = null;
    //保存选中的item数据列表
    private ArrayList<T> list_Checked = new ArrayList<>();
    //是否全选,默认全都没选中
    public boolean isCheckAll;

    /**
     * Optional check-all control, updated after each checkbox click in the general branch of the
     * checkbox listener; it may be null.
     */
    private CheckableTextView checkAllView;


    /**
     * Cap used only by the limited-selection branch of the checkbox listener; it starts at 0, so
     * if never set, the first pick there already shows the over-limit toast.
     */
    public int limitSize; // 限制最大数量

    /**
     * Together with mode, picks which checkbox branch runs; the value 10 with the chart-modular
     * type restricts checkboxes to rows whose lev is 2.
     */
    public int modularType; // 模块类型
    public int mode;        // 模式

    public void setModularType(int modularType) {
        this.modularType = modularType;
    }

    public void setMode(int mode) {
        this.mode = mode;

    }

    /**
     * Any type other than the two multi-select constants behaves as single-select.
     */
    public LevelAdapter(Context context, int resId, int type, CheckableTextView checkAllView) {
        super(context, resId);
        mType = type;
        this.checkAllView = checkAllView;
    }

    public LevelAdapter(Context context, int resId) {
        this(context, resId, TYPE_SINGLE_SELECT, null);
    }

    @Override
    protected void fillData(BaseViewHolder holder, int position) {
        View view = holder.getView(R.id.layout);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        CheckableImageView img_check = (CheckableImageView) holder.getView(R.id.img_check);
        CheckableImageView img_arrow = (CheckableImageView) holder.getView(R.id.img_arrow);
        ImageView img_set = (ImageView) holder.getView(R.id.img_set);

        // Extra dp added to the depth indent; it stays 0 when a checkbox occupies the left edge.
        int icon_left_margin = 0;
        if (mType == TYPE_MULTI_SELECT
                || mType == TYPE_MULTI_SELECT_CHART_MODULAR) {
            if (img_check != null) {
                img_check.setVisibility(View.VISIBLE);
                img_check.setEnabled(!list.get(position).isDisabled());
                img_check.setChecked(list_Checked.contains(getItem(position)));
                img_check.setTag(position);
                img_check.setOnClickListener(onCheckClickListener);
            }

        } else {
            icon_left_margin = 12;
            if (img_check != null) {
                img_check.setVisibility(View.GONE);
            }
        }
        // This mode requires rows to be JPSpecInfo because of the cast; non-matching rows use
        // INVISIBLE rather than GONE, so they keep the checkbox's space and stay aligned.
        if (mType == TYPE_MULTI_SELECT_CHART_MODULAR && modularType == 10) { // 只有 lev 为 2 的项显示复选框
            if (!"2".equalsIgnoreCase(((JPSpecInfo) list.get(position)).getLev())) {
                img_check.setVisibility(View.INVISIBLE);
            } else {
                img_check.setVisibility(View.VISIBLE);
            }
        }
        // Indent is depth × 30dp plus icon_left_margin, converted to pixels: a depth-2 row gets
        // 72dp in single-select (60 + 12) and 60dp in multi-select.
        tv_name.setText(list.get(position).getTitle());
        //根据Item的层级数来显示icon左边的空白距离
        tv_name.setPadding(DensityUtil.dip2px(mContext, list.get(position).getLevelItemlevel() * 30 + icon_left_margin), 0
                , 0, 0);
        // Only these five titles get a department icon; any other title sets img_set INVISIBLE.
        String name = list.get(position).getTitle();
        //控制通讯录中图标显示
        if (img_set != null && (name.equals("公关部") || name.equals("营销部") || name.equals("生产部") || name.equals("销售部") || name.equals("市场部"))) {
            switch (name) {
                case "公关部":
                    img_set.setVisibility(View.VISIBLE);
                    img_set.setImageResource(R.mipmap.img_contact_public_relations_department);
                    break;
                case "营销部":
                    img_set.setVisibility(View.VISIBLE);
                    img_set.setImageResource(R.mipmap.img_contact_marketing_department);
                    break;
                case "生产部":
                    img_set.setVisibility(View.VISIBLE);
                    img_set.setImageResource(R.mipmap.img_contact_production_department);
                    break;
                case "销售部":
                    img_set.setVisibility(View.VISIBLE);
                    img_set.setImageResource(R.mipmap.img_contact_sale_department);
                    break;
                case "市场部":
                    img_set.setVisibility(View.VISIBLE);
                    img_set.setImageResource(R.mipmap.img_marketing_department);
                    break;
            }

        } else if (img_set != null) {
            img_set.setVisibility(View.INVISIBLE);
        }
        // The arrow shows only for rows with a non-empty child list; its checked state mirrors
        // isDefaultExpand, and its tag carries the row position the expand handler reads back.
        if (!isEmpty(list.get(position).getChildren())) {
            img_arrow.setVisibility(View.VISIBLE);
            img_arrow.setChecked(list.get(position).isDefaultExpand);
            img_arrow.setTag(position);
            img_arrow.setOnClickListener(onExpandClick);
        } else {
            img_arrow.setVisibility(View.INVISIBLE);
        }
        // Row clicks are wired only when a listener was set before the row is bound.
        if (itemClickListener != null) {
            view.setTag(position);
            view.setOnClickListener(onItemClick);
        }
    }

    //更新展开/隐藏子级的Item按钮和列表数据
    private View.OnClickListener onExpandClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Collapsing removes every descendant row and marks them all collapsed, while
            // expanding inserts only direct children right after pos, so after a collapse the
            // children reappear collapsed.
            int pos = (int) v.getTag();
            // 防止空数据时 列表状态不切换
            if (!isEmpty(list.get(pos).getChildren())) {
                if (list.get(pos).isDefaultExpand) {
                    list.get(pos).setDefaultExpand(false);
                    setHideList(list, pos);
                } else {
                    list.get(pos).setDefaultExpand(true);
                    ExpandList(list, pos);
                }
                notifyDataSetChanged();
            }
        }
    };
    private View.OnClickListener onCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();

            // && binds tighter than ||, so this branch runs for mode 1 with type 6, mode 4 with
            // type 7, or type 8 in any mode. Here a click touches only the clicked row; the
            // check-all view and parent states are not updated.
            if (mode == 1 && modularType == 6 || mode == 4 && modularType == 7 || modularType == 8) { // 限制数量的选择,limitSize 为 1 时为单选

                if (list_Checked.contains(list.get(pos))) {
                    list_Checked.remove(list.get(pos));
                    ((CheckableImageView) v).setChecked(false);
                } else {
                    // limitSize 1 acts as a radio: the old pick is dropped before the new one is
                    // added. Otherwise, with limitSize 3 and three already checked, a fourth click
                    // shows the toast and returns before notifyDataSetChanged.
                    if (1 == limitSize) {
                        list_Checked.clear();
                    } else if (list_Checked.size() == limitSize) {
                        ToastUtil.showToast("数量不能超过" + limitSize);
                        return;
                    }
                    list_Checked.add(list.get(pos));
                    ((CheckableImageView) v).setChecked(true);
                }
            } else {

                // Only a null child list counts as a leaf here; a parent toggles its whole subtree
                // through SelectedParent or DeleteParent, and its box is redrawn by
                // notifyDataSetChanged rather than set directly.
                if (list.get(pos).getChildren() != null) {
                    if (list_Checked.contains(list.get(pos))) {
                        list_Checked.remove(list.get(pos));
                        DeleteParent(list.get(pos).getChildren());
                    } else {
                        list_Checked.add(list.get(pos));
                        SelectedParent(list.get(pos).getChildren());
                    }
                } else {
                    if (list_Checked.contains(list.get(pos))) {
                        list_Checked.remove(list.get(pos));
                        ((CheckableImageView) v).setChecked(false);
                    } else {
                        list_Checked.add(list.get(pos));
                        ((CheckableImageView) v).setChecked(true);
                    }
                }
                if (judgeCheckAll()) {
                    isCheckAll = true;
                    if (checkAllView != null) {
                        checkAllView.setChecked(true);
                    }
                } else {
                    isCheckAll = false;
                    if (checkAllView != null) {
                        checkAllView.setChecked(false);
                    }
                }
                // The flat list puts parents before their children, so one pass can judge a parent
                // before a child's state is settled; Level passes let a change rise through that
                // many ancestor levels.
                for (int i = 0; i < Level; i++) {
                    WhetherSelectedParent(list);
                }

            }


            notifyDataSetChanged();
        }
    };

    //item的点击事件
    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is the one stored in the tag at bind time, that is, the index in the
            // flat row list as it was then.
            int pos = (int) v.getTag();

            itemClickListener.onItemClick(v, pos);
        }
    };

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 获取要展示的所有数据
     *
     * @param t 原始的数据集
     */
    public void getAllDataAndSetLevel(List<T> t, int columns, boolean isDefaultExpand) {
        // Rows are appended, not replaced, so call clearList first to rebuild; Level is only ever
        // raised here, and clearList does not reset it.
        if (list == null) {
            list = new ArrayList<>();
        }

        for (int i = 0; i < t.size(); i++) {
            // Depth is columns for this call and columns + 1 for children: starting at 0, roots
            // get 0, their children 1, grandchildren 2, and Level ends at 2.
            t.get(i).LevelItemlevel = columns;
            if (columns > Level) {
                Level = columns;
            }
            t.get(i).isDefaultExpand = isDefaultExpand;
            list.add(t.get(i));
            // Recursing right after adding the parent builds depth-first order, so a parent's
            // subtree follows it directly in the flat list.
            if (t.get(i).getChildren() != null && !t.get(i).getChildren().isEmpty()) {
                //递归调用子级的子级
                getAllDataAndSetLevel(t.get(i).getChildren(), columns + 1, isDefaultExpand);
                if (!isDefaultExpand) {
                    setHideList(list, i);
                }
            }
        }
    }

    /**
     * 设置要展开的等级
     */
    public void getAllDataAndSetLevel(List<T> t, int columns, boolean isDefaultExpand, int ExpandLevel) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // Same depth-first walk as the first overload; flat positions are found with indexOf
        // because i counts only within the current sublist.
        for (int i = 0; i < t.size(); i++) {
            t.get(i).LevelItemlevel = columns;
            if (columns > Level) {
                Level = columns;
            }
            t.get(i).isDefaultExpand = isDefaultExpand;
            list.add(t.get(i));
            if (t.get(i).getChildren() != null && !t.get(i).getChildren().isEmpty()) {
                //递归调用子级的子级
                getAllDataAndSetLevel(t.get(i).getChildren(), columns + 1, isDefaultExpand, ExpandLevel);
                if (!isDefaultExpand) {
                    setHideList(list, list.indexOf(t.get(i)));
                }
                // When items are not expanded by default, each item at depth up to ExpandLevel is
                // flagged expanded and its direct children are inserted back after it, once its
                // whole subtree has been removed just above.
                if (columns <= ExpandLevel && !isDefaultExpand) { // 默认展开哪一级
                    t.get(i).setDefaultExpand(true);
                    ExpandList(list, list.indexOf(t.get(i)));
                }
            }
        }
    }

    /**
     * Each item's flat position is found with indexOf. With isFirstItemExpand, top-level items
     * keep their children shown and are flagged expanded, and deeper items are collapsed.
     */
    public void getAllDataAndSetLevel(List<T> t, int columns,
                                      boolean isDefaultExpand, boolean isFirstItemExpand) {
        if (list == null) {
            list = new ArrayList<>();
        }

        for (int i = 0; i < t.size(); i++) {
            t.get(i).LevelItemlevel = columns;
            if (columns > Level) {
                Level = columns;
            }
            t.get(i).isDefaultExpand = isDefaultExpand;
            list.add(t.get(i));
            if (t.get(i).getChildren() != null && !t.get(i).getChildren().isEmpty()) {
                //递归调用子级的子级
                getAllDataAndSetLevel(t.get(i).getChildren(), columns + 1, isDefaultExpand, isFirstItemExpand);
                if (isFirstItemExpand) {
                    if (columns == 0) {
                        // Only the flag is set at depth 0; no rows need inserting because the
                        // recursive call already added them.
                        t.get(i).setDefaultExpand(true);
                    }
                    if (columns > 0) {
                        setHideList(list, list.indexOf(t.get(i)));
                    }
                } else {
                    if (!isDefaultExpand) {
                        setHideList(list, list.indexOf(t.get(i)));
                    }
                }
            }
        }
    }

    //单独一个item被点击选中,更新所有子级的Item为已点击选中
    public void SelectedParent(List<T> t) {
        // Walks the whole subtree below the clicked row, including rows hidden under collapsed
        // parents; the contains test keeps each item in list_Checked once.
        for (T s : t) {
            if (!list_Checked.contains(s)) {
                list_Checked.add(s);
            }
            if (s.getChildren() != null) {
                SelectedParent(s.getChildren());
            }
        }
    }


    //单独一个item被点击未选中,更新所有子级的Item为未点击选中
    public void DeleteParent(List<T> t) {
        // Removes each descendant from list_Checked, including rows hidden under collapsed
        // parents.
        for (T s : t) {
            if (list_Checked.contains(s)) {
                list_Checked.remove(s);
            }
            if (s.getChildren() != null) {
                DeleteParent(s.getChildren());
            }
        }
    }

    /**
     * 根据子级的选中状态更新父级的选中状态
     */
    public void WhetherSelectedParent(List<T> list) {
        // A parent is removed on its first unchecked child and added once all its children are
        // checked. Recursion goes only into checked children, and an empty child list leaves the
        // parent unchanged.
        for (T s2 : list) {
            if (s2.getChildren() != null) {
                //检查此Item的所有子级是否有未选中,如果有,则取消父级已选中
                int i = 0;
                for (T s3 : (List<T>) s2.getChildren()) {
                    if (!list_Checked.contains(s3)) {
                        if (list_Checked.contains(s2)) {
                            list_Checked.remove(s2);
                        }
                        break;
                    } else {
                        //如果遍历到此Item最后一个子级仍然没有没中的Item,则父级选中
                        if (i == s2.getChildren().size() - 1) {
                            if (!list_Checked.contains(s2)) {
                                list_Checked.add(s2);
                            }
                        }
                        if (s3.getChildren() != null) {
                            WhetherSelectedParent(s3.getChildren());
                        }
                    }
                    i = i + 1;
                }
            }
        }

    }

    //清空列表
    public void clearList() {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * 设置列表及其所有子级的展开状态,并将它们收集到 list_update 中
     *
     * @return list_update
     */
    private ArrayList<T> getWillShowOrHideList(List<T> t, boolean isDefaultExpand) {
        // list_update is shared by every call; callers clear it first so each expand or collapse
        // starts empty, and the contains test keeps duplicates out.
        if (list_update == null) {
            list_update = new ArrayList<>();
        }
        if (t != null) {
            for (T chindren : t) {
                // Setting the flag on every descendant means a collapse also marks deeper rows
                // collapsed.
                chindren.setDefaultExpand(isDefaultExpand);
                if (!list_update.contains(chindren)) {
                    list_update.add(chindren);
                }
                if (chindren.getChildren() != null && !chindren.getChildren().isEmpty()) {
                    getWillShowOrHideList(chindren.getChildren(), isDefaultExpand);
                }
            }
        }
        return list_update;
    }

    //展开所有子级列表
    private void setExpandList(List<T> t, int pos) {
        if (list_update != null) {
            list_update.clear();
        }
        // Inserts the entire subtree right after pos, every item marked expanded, in the
        // depth-first order it is collected.
        t.addAll(pos + 1, getWillShowOrHideList(t.get(pos).getChildren(), true));
    }

    //展开直接子级列表
    private void ExpandList(List<T> t, int pos) {
        if (list_update != null) {
            list_update.clear();
        }
        if (t.get(pos).getChildren() != null) {
            // Only direct children are inserted; each keeps its own isDefaultExpand flag.
            t.addAll(pos + 1, t.get(pos).getChildren());

        }
    }

    //隐藏所有子级列表
    private void setHideList(List<T> t, int pos) {

        if (list_update != null) {
            list_update.clear();
        }
        // removeAll drops every descendant row, visible or not, and leaves the row at pos in
        // place.
        t.removeAll(getWillShowOrHideList(t.get(pos).getChildren(), false));
    }

    // 获得选中的子集
    public ArrayList<T> getDataChecked() {

        // Returns the adapter's own list, so callers see later clicks and can change the selection
        // directly.
        return list_Checked;
    }


    // 给 list_Checked赋值
    public void setList_Checked(ArrayList<T> list_Checked) {
        // Stores the caller's list object, so later clicks add to and remove from it directly; no
        // redraw is triggered here.
        this.list_Checked = list_Checked;
    }

    /**
     * 所有数据
     */
    public List<T> getData() {
        return getBeans(list);
    }

    public boolean judgeCheckAll() {
        // Every visible row is checked.
        return list_Checked.containsAll(list);
    }

    // 清空选中的数据
    public void clearCheckedList() {
        if (list_Checked != null) {
            list_Checked.clear();
            notifyDataSetChanged();
        }
    }

    public void setLimitSize(int limit_size) {
        limitSize = limit_size;
    }
}
