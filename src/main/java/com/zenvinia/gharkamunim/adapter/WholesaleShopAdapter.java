/*
 * Lists wholesale shops in a RecyclerView and opens a shop's product screen when a row is tapped.
 * onBindViewHolder hands one model's image link, name, dealings, address, contact and id, plus the
 * row position, to MyViewHolder.setData. setData fills the row with labelled text and a
 * Glide-loaded image and sets a click listener. That listener sends the shop id and position as
 * SHOP_ID and SHOP_POSITION extras to WholesaleShopProductsActivity.
 */
package com.zenvinia.gharkamunim.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.WholesaleShopProductsActivity;
import com.zenvinia.gharkamunim.model.WholesaleShopModel;

import java.util.List;

public class WholesaleShopAdapter extends RecyclerView.Adapter<WholesaleShopAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied. getItemCount and every bind read it directly, so the caller
     * must call a notify method on this adapter after changing the list.
     */
    List<WholesaleShopModel> wholesaleShopModelList;

    public WholesaleShopAdapter(List<WholesaleShopModel> wholesaleShopModelList) {
        this.wholesaleShopModelList = wholesaleShopModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.wholesale_shop_layout,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(wholesaleShopModelList.get(position).getShopImage(),wholesaleShopModelList.get(position).getShopName(),wholesaleShopModelList.get(position).getShopDealsIn(),wholesaleShopModelList.get(position).getShopAddress(),wholesaleShopModelList.get(position).getShopContact(),wholesaleShopModelList.get(position).getShopId(),position);
    }

    @Override
    public int getItemCount() {
        return wholesaleShopModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView shopName,shopDealsIn,shopAddress,shopContact;
        private ImageView shopImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            shopAddress=itemView.findViewById(R.id.shop_address);
            shopImage=itemView.findViewById(R.id.shop_image);
            shopName=itemView.findViewById(R.id.shop_name);
            shopDealsIn=itemView.findViewById(R.id.shop_deals_in);
            shopContact=itemView.findViewById(R.id.shop_mobile);
        }

        /**
         * The label prefixes are added here, so the model strings should hold bare values. A null
         * value would show as the text null after its prefix, because Java string concatenation
         * turns null into that word.
         */
        private void setData(String shopImageLink,String shopNameString,String shopDealsInString,String shopAddressString,String shopMobileNo,final String shopId,final int position)
        {
            Glide.with(itemView.getContext()).load(shopImageLink).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(shopImage);
            shopName.setText(shopNameString);
            shopDealsIn.setText("Deals In: "+shopDealsInString);
            shopAddress.setText("Address: "+shopAddressString);
            shopContact.setText("Mobile: "+shopMobileNo);

            // Each bind replaces the listener from an earlier bind, so a recycled row always opens
            // the shop it currently shows. SHOP_POSITION is this row's index in the adapter's list
            // at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(itemView.getContext(), WholesaleShopProductsActivity.class);
                    intent.putExtra("SHOP_ID",shopId);
                    intent.putExtra("SHOP_POSITION",position);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
