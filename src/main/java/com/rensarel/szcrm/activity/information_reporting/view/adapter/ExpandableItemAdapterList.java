/*
 * Drives a two-level expandable RecyclerView list with the multi-item adapter from
 * BaseRecyclerViewAdapterHelper. Level-0 rows are header entities, either news or strategy
 * records, that show three texts and an arrow. Tapping a header expands or collapses it. Level-1
 * rows are StringBean children that each show one line of text. The adapter reads the view type of
 * each entity to pick the layout and the binding branch in convert.
 */
package com.rensarel.szcrm.activity.information_reporting.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.information_reporting.MarketNewsInfo;
import com.rensarel.szcrm.bean.information_reporting.MarketingStrategyInfo;
import com.rensarel.szcrm.bean.information_reporting.StringBean;

import java.util.List;

/**
 * 可展开条目 多层次 多布局 adapter
 */
public class ExpandableItemAdapterList extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Each entity's item type must return one of these two values. addItemType in the constructor
     * maps each value to a layout, and convert switches on the same values.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public ExpandableItemAdapterList(List<MultiItemEntity> data) {
        super(data);
        // Level 0 uses a three-text row with an arrow image, and level 1 uses a single text view.
        // An entity with any other type has no layout registered here.
        addItemType(TYPE_LEVEL_0, R.layout.item_threetext_horizontal);
        addItemType(TYPE_LEVEL_1, R.layout.view_text);
    }


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                // Level-0 items must be MarketNewsInfo or MarketingStrategyInfo. Anything that is
                // not a MarketNewsInfo falls to the else branch and is cast to
                // MarketingStrategyInfo.
                if(item instanceof MarketNewsInfo){
                    final MarketNewsInfo marketNewsInfo = (MarketNewsInfo) item;

                    // The arrow is chosen from the entity's expanded flag each time the row is
                    // bound. After expand or collapse rebinds the row, the arrow flips between up
                    // and down.
                    helper.setText(R.id.tv_one, marketNewsInfo.getC_CAPTION())
                            .setText(R.id.tv_two, marketNewsInfo.getFullName())
                            .setText(R.id.tv_three, marketNewsInfo.getDate())
                            .setImageResource(R.id.ima_arrow, marketNewsInfo.isExpanded() ? R.mipmap.arrow_up : R.mipmap.arrow_down);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at click time, not captured at bind time.
                            // Expanding or collapsing an earlier header inserts or removes child
                            // rows, so a captured position would point at the wrong row.
                            int pos = helper.getAdapterPosition();
                            // The entity's own expanded flag chooses the action. The library's
                            // expand and collapse update that flag and insert or remove the
                            // header's sub-items below it.
                            if (marketNewsInfo.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }
                    });
                }else {
                    // Strategy headers fill the same three columns in a different order from news
                    // headers: caption, mode, then full name.
                    final MarketingStrategyInfo marketingStrategyInfo = (MarketingStrategyInfo) item;

                    helper.setText(R.id.tv_one, marketingStrategyInfo.getC_CAPTION())
                            .setText(R.id.tv_two, marketingStrategyInfo.getC_CIG_MODE())
                            .setText(R.id.tv_three, marketingStrategyInfo.getFullName())
                            .setImageResource(R.id.ima_arrow, marketingStrategyInfo.isExpanded() ? R.mipmap.arrow_up : R.mipmap.arrow_down);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = helper.getAdapterPosition();
                            if (marketingStrategyInfo.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }
                    });
                }


                break;
            case TYPE_LEVEL_1:
                // A child row only displays the content string of its StringBean.
                StringBean person = (StringBean) item;
                helper.setText(R.id.textView, person.getContent());
                break;
            default:
                break;
        }
    }
}
