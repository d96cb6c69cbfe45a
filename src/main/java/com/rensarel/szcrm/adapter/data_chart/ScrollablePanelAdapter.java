/*
 * Fills a scrollable grid with one column per AgreementInfo and four metric rows, plus a corner
 * cell that names the current dimension. getItemViewType sorts each cell by its position into
 * corner, header row, label column or value cell. onBindViewHolder then sends the cell to the
 * matching set method, and every one of them writes into the same single-text holder. Column c
 * (from 1) reads agreementInfos.get(c - 1) and row r (from 1) reads rowList.get(r - 1), so the
 * grid counts must stay in step with both lists.
 */
package com.rensarel.szcrm.adapter.data_chart;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.data_analysis.AgreementInfo;
import com.rensarel.szcrm.widgets.MyPanelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScrollablePanelAdapter extends MyPanelAdapter {

    /**
     * Cell kinds from getItemViewType. ROW_TYPE marks the left label column (column 0) and
     * COLUMN_TYPE the header row (row 0), not whole rows or columns.
     */
    private static final int COLUMN_TYPE = 1;
    private static final int ROW_TYPE = 0;
    private static final int VALUE_TYPE = 2;
    private static final int TITLE_TYPE = 4;
    /**
     * Kept as a BaseActivity because binding reads the screen width through its window manager.
     */
    private BaseActivity context;
    /**
     * Starts empty, so before setAgreementInfos the grid has only the label column (column count
     * 1).
     */
    private List<AgreementInfo> agreementInfos = new ArrayList<>();
    private List<String> rowList = new ArrayList<>();

    /**
     * Null until setDimension is called; setTitleView treats null like any non-region value.
     */
    private String dimension;

    public ScrollablePanelAdapter(BaseActivity context) {
        this.context = context;

        // The order is fixed: index i labels grid row i + 1, matching setValueView's rows 1 to 4
        // (implement count, surplus, total count, surplus rate).
        rowList.add("已使用量");
        rowList.add("剩余量");
        rowList.add("总量");
        rowList.add("剩余比");

    }

    @Override
    public int getRowCount() {
        // One header row plus the four rowList labels; adding a label without raising this count
        // would leave it unshown.
        return 5;
    }

    @Override
    public int getColumnCount() {
        // The matrix must include the title row/column.
        return agreementInfos.size() + 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {

        // The type comes from the cell position alone, so each holder cast below relies on
        // onCreateViewHolder returning a TitleViewHolder for every type.
        int type = getItemViewType(row, column);

        switch (type) {
            case TITLE_TYPE:
                setTitleView(row, column, (TitleViewHolder) holder);
                break;
            case VALUE_TYPE:

                setValueView(row, column, (TitleViewHolder) holder);

                // Splits the screen width evenly over all columns, label column included, minus 30
                // px. For example, a 1080 px screen with 3 infos gives 1080 / 4 - 30 = 240 px,
                // using integer division.
                DisplayMetrics outMetrics = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

                ViewGroup.LayoutParams params = ((TitleViewHolder) holder).ll_item.getLayoutParams();
                params.width = outMetrics.widthPixels / (agreementInfos.size() + 1) - 30;
                ((TitleViewHolder) holder).ll_item.setLayoutParams(params);

                break;
            case ROW_TYPE:
                setRowView(row, (TitleViewHolder) holder);
                break;
            case COLUMN_TYPE:
                setColumnView(column, (TitleViewHolder) holder);

                DisplayMetrics outMetrics1 = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics1);

                // Header cells get the same width as value cells so that each column lines up;
                // label and corner cells keep their layout width.
                ViewGroup.LayoutParams params1 = ((TitleViewHolder) holder).ll_item.getLayoutParams();
                params1.width = outMetrics1.widthPixels / (agreementInfos.size() + 1) - 30;
                ((TitleViewHolder) holder).ll_item.setLayoutParams(params1);

                break;
            default:
                setValueView(row, column, (TitleViewHolder) holder);
                break;
        }

    }

    @Override
    public int getItemViewType(int row, int column) {


        // The corner is tested first, so (0,0) is not taken for the label column or the header
        // row.
        if (column == 0 && row == 0) {
            return TITLE_TYPE;
        }else if (column == 0) {
            return ROW_TYPE;
        } else if (row == 0) {
            return COLUMN_TYPE;
        } else {
            return VALUE_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All cell types inflate listitem_title and the viewType is ignored; that layout must
        // contain both R.id.title and R.id.ll_item.
        return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_title, parent, false));
    }

    @Override
    public void onPanelScroll(int orientation, RecyclerView recyclerView, int xPosition, int yPosition) {

    }


    /**
     * TitleViewHolder is used for cell view holder, row view holder, column view
     * holder.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        /**
         * The single text view that every cell kind writes into.
         */
        public TextView titleTextView;
        /**
         * The cell container whose width onBindViewHolder overrides for header and value cells.
         */
        public LinearLayout ll_item;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.title);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }

    }


    private void setColumnView(int column, TitleViewHolder holder){

        // A header cell shows the mode of the info for its column; column 0 never reaches here
        // because it is typed as ROW_TYPE.
        holder.titleTextView.setText(agreementInfos.get(column - 1).getMode());
    }

    /**
     * Row 0 is the header, so label row r reads rowList index r - 1 (row 4 gives the surplus rate
     * label).
     */
    private void setRowView(int row, TitleViewHolder holder){

        if(row == 4){
            holder.titleTextView.setText(rowList.get(row - 1));
        }else
            holder.titleTextView.setText(rowList.get(row - 1));
    }

    private void setValueView(int row, int column, TitleViewHolder holder){

        // Only rows 1 to 4 set text; getRowCount caps rows at 5 and row 0 is never typed
        // VALUE_TYPE.
        switch (row){

            case 1:
                holder.titleTextView.setText(agreementInfos.get(column - 1).getImplementCount());
                break;

            case 2:
                holder.titleTextView.setText(agreementInfos.get(column - 1).getSurplus());
                break;

            case 3:
                holder.titleTextView.setText(agreementInfos.get(column - 1).getAllAgreementCount());
                break;

            case 4:

                // A "-" rate is shown exactly as given; any other value must be numeric before its
                // first '%'.
                if(!"-".equalsIgnoreCase(agreementInfos.get(column - 1).getSurplusRate())){

                    // Keeps the part before '%' and rounds it to one decimal: "12.345%" gives
                    // 123.45, which rounds to 123, then 12.3, then "12.3%". "12%" gives "12.0%".
                    holder.titleTextView.setText(Math.round(Double.parseDouble(agreementInfos.get(column - 1).getSurplusRate().split("%")[0]) * 10) / 10.0 + "%");

                }else
                    holder.titleTextView.setText(agreementInfos.get(column - 1).getSurplusRate());
                break;
        }


    }

    private void setTitleView(int row, int column, TitleViewHolder holder){
        // A literal-first comparison, so a null dimension falls to the else branch and shows the
        // spec label.
        if("Region".equalsIgnoreCase(dimension)){
            holder.titleTextView.setText("维度：片区");
        }else {
            holder.titleTextView.setText("维度：规格");
        }
    }

    /**
     * Stores the given list reference; column count, widths and cell text all read it on later
     * binds.
     */
    public void setAgreementInfos(List<AgreementInfo> agreementInfos) {
        this.agreementInfos = agreementInfos;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }
}
