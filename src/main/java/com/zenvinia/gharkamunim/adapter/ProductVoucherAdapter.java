/*
 * Renders a flat voucher list in which title rows and voucher rows are mixed, picking the row kind
 * from each model's type. Title rows are bold black TextViews built in code, with margins
 * converted from dp by setDp. Voucher rows are inflated from a layout. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all switch on the same model type, so a holder created
 * for one kind is bound only with that kind's data.
 */
package com.zenvinia.gharkamunim.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.ProductVoucherModel;

import java.util.List;

public class ProductVoucherAdapter extends RecyclerView.Adapter<ProductVoucherAdapter.MyViewHolder> {

    private List<ProductVoucherModel> productVoucherModelList;

    public ProductVoucherAdapter(List<ProductVoucherModel> productVoucherModelList) {
        this.productVoucherModelList = productVoucherModelList;
    }

    @Override
    public int getItemViewType(int position) {
        // A known type is passed through as the view type. Any other value becomes -1, which
        // matches no case in onCreateViewHolder.
        switch (productVoucherModelList.get(position).getType()){
            case ProductVoucherModel.VOUCHER_TITLE:
                return ProductVoucherModel.VOUCHER_TITLE;
            case ProductVoucherModel.VOUCHER_BODY:
                return ProductVoucherModel.VOUCHER_BODY;
            default:
                return -1;
        }
    }

    @Override
    public ProductVoucherAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case ProductVoucherModel.VOUCHER_TITLE:
                TextView title = new TextView(parent.getContext());
                title.setTypeface(null, Typeface.BOLD);
                title.setTextColor(Color.BLACK);

                final LinearLayout.LayoutParams titleLayoutParams =
                        new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                // The margins are 16 dp on the left, top and right and 8 dp below. On a screen
                // with density 2.0 that gives 32, 32, 32 and 16 px.
                titleLayoutParams.setMargins(setDp(16,parent.getContext()), setDp(16,parent.getContext()), setDp(16,parent.getContext()), setDp(8,parent.getContext()));
                title.setLayoutParams(titleLayoutParams);

                return new MyViewHolder(title);

            case ProductVoucherModel.VOUCHER_BODY:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_voucher_layout,parent,false);
                return new MyViewHolder(view);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(ProductVoucherAdapter.MyViewHolder holder, int position) {
        // This switches on the model's type again rather than on the holder. Both come from the
        // same model at this position, so they agree.
        switch (productVoucherModelList.get(position).getType()){
            case ProductVoucherModel.VOUCHER_TITLE:
                holder.setTitle(productVoucherModelList.get(position).getTitle());
                break;
            case ProductVoucherModel.VOUCHER_BODY:
                String disAmt = productVoucherModelList.get(position).getDisAmt();
                String sellPrice = productVoucherModelList.get(position).getSellPrice();
                String validity = productVoucherModelList.get(position).getValidity();
                holder.setValues(disAmt,productVoucherModelList.get(position).getMinBillValue(),sellPrice,validity);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return productVoucherModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView title;
        private TextView disValue,minValue,sellPrice,validity;
        private Button buyNow;

        MyViewHolder(View itemView) {
            super(itemView);
        }

        private void setTitle(String titleTxt){
            // For title rows the holder's itemView is the TextView itself, so this cast works only
            // on holders made in the title branch.
            title = (TextView) itemView;
            title.setText(titleTxt);
        }

        private void setValues(String disAmt,String minBillValue, String sellPriceValue, String validityDays){

            // These lookups run on every bind instead of in the constructor. The holder class is
            // shared with title rows, which have none of these child views.
            disValue = itemView.findViewById(R.id.voucher_title);
            minValue = itemView.findViewById(R.id.min_bill_value);
            sellPrice = itemView.findViewById(R.id.voucher_price);
            validity = itemView.findViewById(R.id.voucher_validity);
            buyNow = itemView.findViewById(R.id.buy_voucher_btn);

            // For example, disAmt "50" becomes "Get ₹ 50/- Off on your bill".
            String disValueTxt = "Get ₹ "+disAmt + "/- Off on your bill";
            disValue.setText(disValueTxt);

            // For example, minBillValue "500" becomes "Minimum Bill Value Should Be ₹ 500/-".
            String minValueTxt = "Minimum Bill Value Should Be ₹ "+minBillValue + "/-";
            minValue.setText(minValueTxt);

            String sellPriceTxt = "₹ " + sellPriceValue+"/-";
            sellPrice.setText(sellPriceTxt);

            // For example, validityDays "30" becomes "Validity : 30 Days".
            String validityTxt = "Validity : "+validityDays + " Days";
            validity.setText(validityTxt);
        }
    }

    /**
     * Converts dp to pixels using the screen's display metrics, and the int cast truncates the
     * result. For example, 16 dp at density 1.5 gives 24 px, while 3 dp at 1.5 gives 4.5, which
     * becomes 4 px.
     */
    private int setDp(int number, Context context){
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,number,context.getResources().getDisplayMetrics());
    }
}
