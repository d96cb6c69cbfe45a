/*
 * Binds one date's products to list rows showing purchase, sale and stock, where the first row is
 * a totals row and every other row is editable. For each editable row, three TextWatchers keep the
 * typed text to two decimals, write the parsed value into the row's Product, which is held in the
 * EditText tag, and re-sum the whole list into the row-0 fields. The row-0 EditTexts are cached in
 * fields the first time that row is bound, so row 0 must be bound before any other row is edited.
 * setDetails must be called before rows are bound for them to be shown read-only.
 */
package com.rensarel.szcrm.adapter.customer_visit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.bean.customer_visit.Product;
import com.rensarel.szcrm.utils.StringHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AdapterRetailerVisitNextStepChildListView extends BaseAdapter {

    /**
     * Element 0 is the totals row; the list object is shared with the caller, so edits made here
     * are visible there.
     */
    private ArrayList<Product> product_list = new ArrayList<>();
    private Context context;
    private boolean isDetails;
    /**
     * EditTexts of row 0, captured the first time row 0 is bound; every watcher writes its
     * recomputed total into one of them.
     */
    private EditText totalPurchaseEdt,totalSaleEdt,totalStockEdt;

    public AdapterRetailerVisitNextStepChildListView(Context context, ArrayList<Product> product_list) {
        this.context = context;
        this.product_list = product_list;
    }

    public void setDetails(boolean details) {
        isDetails = details;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return product_list == null ? 0 : product_list.size();
    }

    @Override
    public Object getItem(int position) {
        return product_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_child_retailer_visit_next_step_listview, parent, false);
            viewHolder.tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
            viewHolder.et_purchase = (EditText) convertView.findViewById(R.id.et_purchase);
            viewHolder.et_sale = (EditText) convertView.findViewById(R.id.et_sale);
            viewHolder.et_stock = (EditText) convertView.findViewById(R.id.et_stock);
            viewHolder.ll_item_view = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Detach the watchers left from the view's previous row before the setText calls below;
        // otherwise filling in this row's values would fire them and write into the previous row's
        // Product.
        if (viewHolder.purchaseWatcher != null) {
            viewHolder.et_purchase.removeTextChangedListener(viewHolder.purchaseWatcher);
        }
        if (viewHolder.saleWatcher != null) {
            viewHolder.et_sale.removeTextChangedListener(viewHolder.saleWatcher);
        }
        if (viewHolder.stockWatcher != null) {
            viewHolder.et_stock.removeTextChangedListener(viewHolder.stockWatcher);
        }

        // New watchers are created on every bind, but they are attached only for rows other than
        // 0, and only after the fields are filled in.
        viewHolder.purchaseWatcher = new PurchaseWatcher(viewHolder.et_purchase);
        viewHolder.saleWatcher = new SaleWatcher(viewHolder.et_sale);
        viewHolder.stockWatcher = new StockWatcher(viewHolder.et_stock);

        Product product = product_list.get(position);

        viewHolder.tv_brand.setText(product.getSpecName() );
        // The doubles are shown through string concatenation, so a purchase of 3 shows as "3.0".
        viewHolder.et_purchase.setText(product.getPurchase() + "" );
        viewHolder.et_sale.setText(product.getSale() + "" );
        viewHolder.et_stock.setText(product.getStock() + "" );

        // the first row holds the totals of all rows
        if (position == 0) {
            viewHolder.et_purchase.setEnabled(false);
            viewHolder.et_sale.setEnabled(false);
            viewHolder.et_stock.setEnabled(false);
            // Only the first view bound to row 0 is kept; later binds of row 0 do not replace the
            // cached fields.
            if (totalPurchaseEdt == null) {
                totalPurchaseEdt = viewHolder.et_purchase;
            }
            if (totalSaleEdt == null) {
                totalSaleEdt = viewHolder.et_sale;
            }
            if (totalStockEdt == null) {
                totalStockEdt = viewHolder.et_stock;
            }
            // In edit mode the totals are recomputed from the list whenever row 0 is bound; in
            // details mode row 0 shows its stored values as they are.
            if (!isDetails) {
                // Building BigDecimal from Double.toString keeps decimal sums exact, so 0.1 plus
                // 0.2 gives 0.3 instead of 0.30000000000000004.
                BigDecimal totalPurchase = new BigDecimal(Double.toString(0));
                BigDecimal totalSale = new BigDecimal(Double.toString(0));
                BigDecimal totalStock = new BigDecimal(Double.toString(0));
                // The loop covers every element of the list, including element 0 itself.
                for (Product product1 : product_list) {
                    BigDecimal productPurchase = new BigDecimal(Double.toString(product1.getPurchase()));
                    BigDecimal productSale = new BigDecimal(Double.toString(product1.getSale()));
                    BigDecimal productStock = new BigDecimal(Double.toString(product1.getStock()));
                    totalPurchase = totalPurchase.add(productPurchase);
                    totalSale = totalSale.add(productSale);
                    totalStock = totalStock.add(productStock);
                }
                totalPurchaseEdt.setText("" + totalPurchase);
                totalSaleEdt.setText("" + totalSale);
                totalStockEdt.setText("" + totalStock);
            }
        } else {
            // The Product goes into each field's tag so that the watcher knows which item to
            // update.
            viewHolder.et_purchase.setTag(product);
            viewHolder.et_sale.setTag(product);
            viewHolder.et_stock.setTag(product);
            viewHolder.et_purchase.addTextChangedListener(viewHolder.purchaseWatcher);
            viewHolder.et_sale.addTextChangedListener(viewHolder.saleWatcher);
            viewHolder.et_stock.addTextChangedListener(viewHolder.stockWatcher);
            viewHolder.et_purchase.setEnabled(true);
            viewHolder.et_sale.setEnabled(true);
            viewHolder.et_stock.setEnabled(true);
        }
        // Details mode overrides the enabling above and locks every field, including on rows other
        // than 0.
        if (isDetails) {
            viewHolder.et_purchase.setEnabled(false);
            viewHolder.et_sale.setEnabled(false);
            viewHolder.et_stock.setEnabled(false);
        }

        // Rows alternate backgrounds: even positions are white and odd positions use
        // list_bg_double.
        if (position % 2 == 0) {
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.ll_item_view.setBackgroundColor(context.getResources().getColor(R.color.list_bg_double));
        }
        return convertView;
    }

    /**
     * Views of one row plus the watchers currently attached to them, kept so they can be detached
     * when the view is reused.
     */
    class ViewHolder {
        private TextView tv_brand;
        private EditText et_purchase, et_sale, et_stock;
        private LinearLayout ll_item_view;

        private PurchaseWatcher purchaseWatcher;
        private SaleWatcher saleWatcher;
        private StockWatcher stockWatcher;
    }

    /**
     * Keeps the purchase field to two decimals, stores the value in the tagged Product and
     * refreshes the total purchase field; SaleWatcher and StockWatcher do the same for sale and
     * stock.
     */
    class PurchaseWatcher implements TextWatcher {

        EditText et_purchase;

        public PurchaseWatcher(EditText et_purchase) {
            super();
            this.et_purchase = et_purchase;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String temp = editable.toString();
            if (temp.contains(".")) {
                int posDot = temp.indexOf(".");
                // A leading dot such as ".5" is replaced by "0."; this setText runs the watcher
                // again on the new text.
                if (posDot <= 0 && temp.contains(".")) {
                    et_purchase.setText("0.");
                    et_purchase.setSelection(et_purchase.getText().toString().length());
                }
                // With more than two digits after the dot the third one is removed: "12.345" has
                // posDot 2 and length 6, so 6 - 2 - 1 = 3 and delete(5, 6) leaves "12.34";
                // deleting from the editable calls this method again.
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }

            // Empty text leaves the Product's previous value and the total unchanged.
            if (StringHelper.isNotEmpty(editable.toString())) {
                Product product = (Product) et_purchase.getTag();
                // The text "0." is stored as 0.
                if (et_purchase.getText().toString().equals("0.")) {
                    product.setPurchase(0);
                } else {
                    product.setPurchase(Double.parseDouble(editable.toString()));
                }

                // Re-sums purchase over the whole list and needs totalPurchaseEdt, which is set
                // only when row 0 is bound.
                BigDecimal totalPurchase = new BigDecimal(Double.toString(0));
                for (Product product1 : product_list) {
                    BigDecimal productPurchase = new BigDecimal(Double.toString(product1.getPurchase()));
                    totalPurchase = totalPurchase.add(productPurchase);
                }
                totalPurchaseEdt.setText("" + totalPurchase);
            }
        }
    }

    /**
     * Same steps as PurchaseWatcher, applied to the sale value and the total sale field.
     */
    class SaleWatcher implements TextWatcher {

        EditText et_sale;

        public SaleWatcher(EditText et_sale) {
            super();
            this.et_sale = et_sale;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String temp = editable.toString();
            if (temp.contains(".")) {
                int posDot = temp.indexOf(".");
                // A leading dot is replaced by "0." and the cursor is moved to the end.
                if (posDot <= 0 && temp.contains(".")) {
                    et_sale.setText("0.");
                    et_sale.setSelection(et_sale.getText().toString().length());
                }
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
            // Empty text keeps the previous sale value; otherwise it is parsed and the total sale
            // field is rebuilt from every element.
            if (StringHelper.isNotEmpty(editable.toString())) {
                Product product = (Product) et_sale.getTag();
                if (et_sale.getText().toString().equals("0.")) {
                    product.setSale(0);
                } else {
                    product.setSale(Double.parseDouble(editable.toString()));
                }
                BigDecimal totalSale = new BigDecimal(Double.toString(0));
                for (Product product1 : product_list) {
                    BigDecimal productSale = new BigDecimal(Double.toString(product1.getSale()));
                    totalSale = totalSale.add(productSale);
                }
                totalSaleEdt.setText("" + totalSale);
            }
        }
    }

    /**
     * Same steps as PurchaseWatcher, applied to the stock value and the total stock field.
     */
    class StockWatcher implements TextWatcher {

        EditText et_stock;

        public StockWatcher(EditText et_stock) {
            super();
            this.et_stock = et_stock;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String temp = editable.toString();
            if (temp.contains(".")) {
                int posDot = temp.indexOf(".");
                if (posDot <= 0 && temp.contains(".")) {
                    et_stock.setText("0.");
                    et_stock.setSelection(et_stock.getText().toString().length());
                }
                // Trims to two decimals, so "7.125" becomes "7.12".
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
            // Empty text keeps the previous stock value; otherwise it is parsed and the total
            // stock field, cached from row 0, is rebuilt from every element.
            if (StringHelper.isNotEmpty(editable.toString())) {
                Product product = (Product) et_stock.getTag();
                if (et_stock.getText().toString().equals("0.")) {
                    product.setStock(0);
                } else {
                    product.setStock(Double.parseDouble(editable.toString()));
                }
                BigDecimal totalStock = new BigDecimal(Double.toString(0));
                for (Product product1 : product_list) {
                    BigDecimal productStock = new BigDecimal(Double.toString(product1.getStock()));
                    totalStock = totalStock.add(productStock);
                }
                totalStockEdt.setText("" + totalStock);
            }
        }
    }

}
