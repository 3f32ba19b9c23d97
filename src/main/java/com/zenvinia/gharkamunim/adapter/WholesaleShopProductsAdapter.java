/*
 * Shows the products of one wholesale shop as cards and opens a product's detail screen on tap.
 * onBindViewHolder passes one model's fields to ViewHolder.setData. setData formats the name with
 * toCamelCase, loads the first listed image and writes the rating and price text. It also shows or
 * hides the sale-type and payment labels from two integer codes. The adapter keeps the shop
 * position given to its constructor, so each tap can send both PRODUCT_POSITION and SHOP_POSITION
 * to WholesaleProductDetailsActivity.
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
import com.zenvinia.gharkamunim.WholesaleProductDetailsActivity;
import com.zenvinia.gharkamunim.model.WholesaleShopProductsModel;

import java.util.List;

public class WholesaleShopProductsAdapter extends RecyclerView.Adapter<WholesaleShopProductsAdapter.ViewHolder> {

    private List<WholesaleShopProductsModel> wholesaleShopProductsModelList;
    /**
     * Index of the owning shop. It is given at construction and forwarded unchanged with every
     * product tap.
     */
    private int shopPosition;

    public WholesaleShopProductsAdapter(List<WholesaleShopProductsModel> wholesaleShopProductsModelList, int shopPosition) {
        this.wholesaleShopProductsModelList = wholesaleShopProductsModelList;
        this.shopPosition=shopPosition;
    }

    @Override
    public WholesaleShopProductsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.wholesale_shop_product_layout,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WholesaleShopProductsAdapter.ViewHolder holder, int position) {
        holder.setData(wholesaleShopProductsModelList.get(position).getProductId(),wholesaleShopProductsModelList.get(position).getProductName(),wholesaleShopProductsModelList.get(position).getProductImage(),wholesaleShopProductsModelList.get(position).getAverageRating(),wholesaleShopProductsModelList.get(position).getTotalRating(),wholesaleShopProductsModelList.get(position).getProductWholeSalePrice(),wholesaleShopProductsModelList.get(position).getProductRetailPrice(),wholesaleShopProductsModelList.get(position).getWholesaleOrRetail(),wholesaleShopProductsModelList.get(position).getPaymentMode(),position);
    }


    @Override
    public int getItemCount() {
        return wholesaleShopProductsModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView productName,averageRating,totalUserRating,productPricePerPiece,productRetailPrice,wholesaleTv,retailTv,codTv,paytmTv;
        private ImageView productImage;

        public ViewHolder(View itemView) {
            super(itemView);

            productName=itemView.findViewById(R.id.item_name_tv);
            productImage=itemView.findViewById(R.id.product_image);
            averageRating=itemView.findViewById(R.id.average_product_rating);
            totalUserRating=itemView.findViewById(R.id.total_ratings);
            productPricePerPiece=itemView.findViewById(R.id.product_price_per_piece);
            productRetailPrice=itemView.findViewById(R.id.product_retail_price);
            wholesaleTv=itemView.findViewById(R.id.wholesale_tv);
            retailTv=itemView.findViewById(R.id.retail_tv);
            codTv=itemView.findViewById(R.id.payment_method);
            paytmTv=itemView.findViewById(R.id.online_payment_method);
        }

        public void setData(String productId,String productNameText,String productImageText,String averageRatingText,String totalRatingText,String productPricePerPieceText,String productRetailPriceText,int wholesaleOrRetail,int paymentMode,final int position)
        {

            String nameOfProduct=toCamelCase(productNameText);
            productName.setText(nameOfProduct);
            // productImageText holds comma-separated file names, and only the first is shown,
            // appended to a fixed image folder path. For example "a.jpg,b.jpg" shows a.jpg.
            // productImageText must be non-null for split to run.
            String[] productImg=productImageText.split(",");
            String image=productImg[0];
            String imageUrl="http://backend.example/munim/wholesale_shop/product_image/"+image;
            Glide.with(itemView.getContext()).load(imageUrl).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(productImage);

            averageRating.setText(averageRatingText);
            totalUserRating.setText("("+totalRatingText+" Ratings)");
            // Prices are shown exactly as received, with no number formatting. For example 120
            // becomes "₹ 120/-".
            productPricePerPiece.setText("₹ "+productPricePerPieceText+"/-");
            productRetailPrice.setText("Single piece price is ₹ "+productRetailPriceText+"/-.");

            // Code 0 shows both labels. Code 1 shows only wholesaleTv but hides retailTv with
            // INVISIBLE, so its space is kept. Any other value removes wholesaleTv with GONE and
            // shows retailTv only.
            if(wholesaleOrRetail==0)
            {
                wholesaleTv.setVisibility(View.VISIBLE);
                retailTv.setVisibility(View.VISIBLE);
            }
            else if(wholesaleOrRetail==1)
            {
                wholesaleTv.setVisibility(View.VISIBLE);
                retailTv.setVisibility(View.INVISIBLE);
            }
            else
            {
                wholesaleTv.setVisibility(View.GONE);
                retailTv.setVisibility(View.VISIBLE);
            }

            // Payment uses the same three-way scheme. 0 shows both payment views, 1 shows only the
            // payment_method view, and any other value shows only the online_payment_method view.
            // A hidden view uses GONE, so it takes no space.
            if(paymentMode==0)
            {
                codTv.setVisibility(View.VISIBLE);
                paytmTv.setVisibility(View.VISIBLE);
            }
            else if(paymentMode==1)
            {
                codTv.setVisibility(View.VISIBLE);
                paytmTv.setVisibility(View.GONE);
            }
            else
            {
                codTv.setVisibility(View.GONE);
                paytmTv.setVisibility(View.VISIBLE);
            }

            // position is this row's index at bind time. It is sent together with shopPosition,
            // and these two indexes are the only extras the detail screen receives.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(itemView.getContext(), WholesaleProductDetailsActivity.class);
                    intent.putExtra("PRODUCT_POSITION",position);
                    intent.putExtra("SHOP_POSITION",shopPosition);
                    itemView.getContext().startActivity(intent);
                }
            });

        }
        /**
         * Capitalises the first character of each space-separated word, lowercases the rest, and
         * returns null for null. Example: "red APPLE" splits into red and APPLE. After Red, the
         * builder length 3 differs from 9, so a space is added; after Apple, the length equals 9,
         * so none is, giving "Red Apple".
         */
        private String toCamelCase(final String init)
        {
            if (init==null)
                return null;

            final StringBuilder ret = new StringBuilder(init.length());

            for (final String word : init.split(" ")) {
                if (!word.isEmpty()) {
                    ret.append(Character.toUpperCase(word.charAt(0)));
                    ret.append(word.substring(1).toLowerCase());
                }
                // Comparing the built length with the input length restores each separator space,
                // including repeated ones. For "a  b" the builder goes "A", "A ", then "A  " for
                // the empty word, then "A  B". A trailing space is kept the same way, because
                // split drops the trailing empty word but the length check still adds one space.
                if (!(ret.length() == init.length()))
                    ret.append(" ");
            }

            return ret.toString();
        }
    }
}
