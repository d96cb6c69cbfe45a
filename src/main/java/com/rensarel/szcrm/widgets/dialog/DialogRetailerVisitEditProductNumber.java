/*
 * Edits the purchase, sale and stock counts of one product in a full-width dialog prefilled from
 * that product, then hands the three integers to the next-step adapter through changeData. OK
 * refuses to close while any field is empty, showing a toast for the first empty field in
 * purchase, sale, stock order; cancel closes without changes. The product is only read to fill the
 * fields; this dialog writes nothing back to it.
 */
package com.rensarel.szcrm.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.rensarel.szcrm.R;
import com.rensarel.szcrm.adapter.customer_visit.AdapterRetailerVisitNextStep;
import com.rensarel.szcrm.bean.customer_visit.Product;
import com.rensarel.szcrm.utils.StringHelper;
import com.rensarel.szcrm.utils.ToastUtil;

/**
 * 描述：商品弹窗
 */

public class DialogRetailerVisitEditProductNumber extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Read only in init, for the starting text of the three fields.
     */
    private Product product;
    private EditText et_purchase, et_sale, et_stock;
    /**
     * Gets the counts on OK; changeData receives only the three numbers, not the product.
     */
    private AdapterRetailerVisitNextStep adapterRetailerVisitNextStep;  //全局，下一步商品适配器

    public DialogRetailerVisitEditProductNumber(Context context, AdapterRetailerVisitNextStep adapterRetailerVisitNextStep, Product product) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.product = product;
        this.adapterRetailerVisitNextStep = adapterRetailerVisitNextStep;
        init();
    }

    public void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = getLayoutInflater().inflate(R.layout.dialog_retailer_visit_edit_product_number, (ViewGroup) getWindow().getDecorView(), false);
        view.setMinimumWidth(dm.widthPixels);
        setContentView(view);
        view.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels * 1, ViewGroup.LayoutParams.WRAP_CONTENT));

        et_purchase = (EditText) view.findViewById(R.id.et_purchase);
        et_sale = (EditText) view.findViewById(R.id.et_sale);
        et_stock = (EditText) view.findViewById(R.id.et_stock);

        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        // Concatenating with an empty string turns each count into text, so the fields open on the
        // product's current values.
        et_purchase.setText("" + product.getPurchase());
        et_sale.setText("" + product.getSale());
        et_stock.setText("" + product.getStock());

        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // These zero starting values are never sent: every empty-field branch returns, and
                // the last branch replaces all three.
                int purchaseNum = 0;
                int saleNum = 0;
                int stockNum = 0;
                // Checks run in a fixed order, so with several empty fields only the first one's
                // toast shows, and the dialog stays open.
                if (StringHelper.isEmpty(et_purchase.getText().toString())) {
                    ToastUtil.showToast("进货数量不能为空！");
                    return;
                } else if (StringHelper.isEmpty(et_sale.getText().toString())) {
                    ToastUtil.showToast("销售数量不能为空！");
                    return;
                } else if (StringHelper.isEmpty(et_stock.getText().toString())) {
                    ToastUtil.showToast("库存数量不能为空！");
                    return;
                } else {
                    purchaseNum = Integer.parseInt(et_purchase.getText().toString());
                    saleNum = Integer.parseInt(et_sale.getText().toString());
                    stockNum = Integer.parseInt(et_stock.getText().toString());
                }

                // Runs only after all three fields are parsed, and dismiss follows, so the dialog
                // closes once the adapter has the numbers.
                adapterRetailerVisitNextStep.changeData(purchaseNum, saleNum, stockNum);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

}
