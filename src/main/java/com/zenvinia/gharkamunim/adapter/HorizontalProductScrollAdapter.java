/*
 * Shows the product cards of one home section in a horizontal list and opens a product's details
 * when a card is tapped. Binding passes the model's id, image, title, description, price and shop
 * id to the holder. There, an image equal to "null" marks a placeholder card: its image, price and
 * click listener are cleared. Real cards show a formatted price, load the first comma-separated
 * image through Glide, and start ProductDetailsActivity with the product and shop ids as extras.
 */
package com.zenvinia.gharkamunim.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvinia.gharkamunim.ProductDetailsActivity;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.HorizontalProductScrollModel;

import java.util.List;

/**
 * The product cards of a home section. A card opens its product's details; a placeholder card
 * (image "null") stays blank and opens nothing.
 */
public class HorizontalProductScrollAdapter extends RecyclerView.Adapter<HorizontalProductScrollAdapter.ViewHolder> {

    private List<HorizontalProductScrollModel> horizontalProductScrollModelList;

    public HorizontalProductScrollAdapter(List<HorizontalProductScrollModel> horizontalProductScrollModelList) {
        this.horizontalProductScrollModelList = horizontalProductScrollModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_scroll_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The shop id travels with the product id because the details screen receives both as
        // extras.
        HorizontalProductScrollModel product = horizontalProductScrollModelList.get(position);
        holder.setData(product.getProductId(), product.getProductImage(), product.getProductTitle(), product.getProductDescription(), product.getProductPrice(), product.getShopId());
    }

    @Override
    public int getItemCount() {
        return horizontalProductScrollModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView productTitle;
        private TextView productDescription;
        private TextView productPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.h_s_product_image);
            productTitle = itemView.findViewById(R.id.h_s_product_title);
            productDescription = itemView.findViewById(R.id.h_s_product_description);
            productPrice = itemView.findViewById(R.id.h_s_product_price);
        }

        private void setData(final String productId, String image, String title, String description, String price, final String shopId) {
            productTitle.setText(title);
            productDescription.setText(description);
            // Placeholder check. Every placeholder field must be reset, since recycled holders
            // keep what the last bound card set.
            if (image.equals("null")) {
                productImage.setImageDrawable(null);
                productPrice.setText("");
                // Removes the listener left by a real card, so a blank card opens nothing.
                itemView.setOnClickListener(null);
                return;
            }
            // Wraps the raw price string, so a price "250" shows as "₹ 250/-".
            productPrice.setText("₹ " + price + "/-");
            // The image field can list several links separated by commas; only the first is
            // loaded, e.g. "a.jpg,b.jpg" loads "a.jpg". A string without commas loads whole.
            Glide.with(itemView.getContext()).load(image.split(",")[0]).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(productImage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent productDetailsIntent = new Intent(itemView.getContext(), ProductDetailsActivity.class);
                    // The keys "product_id" and "shop_id" must match what ProductDetailsActivity
                    // reads.
                    productDetailsIntent.putExtra("product_id", productId);
                    productDetailsIntent.putExtra("shop_id", shopId);
                    itemView.getContext().startActivity(productDetailsIntent);
                }
            });
        }
    }
}
