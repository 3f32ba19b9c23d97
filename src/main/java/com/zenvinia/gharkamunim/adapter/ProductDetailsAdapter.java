/*
 * Supplies one freshly built fragment per tab, filled from the two strings and the voucher list
 * captured by the constructor. The tab count is set by the caller, not taken from the data, so it
 * has to stay within the three positions that getItem handles.
 */
package com.zenvinia.gharkamunim.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenvinia.gharkamunim.ProductDescriptionFragment;
import com.zenvinia.gharkamunim.ProductOtherDetailsFragment;
import com.zenvinia.gharkamunim.ProductVoucherFragment;
import com.zenvinia.gharkamunim.model.ProductVoucherModel;

import java.io.Serializable;
import java.util.List;

/**
 * Pager for the product detail tabs: position 0 is the description, 1 the voucher list, 2 the
 * other details. The data is handed to each fragment as its arguments, which the fragment manager
 * keeps when it restores the fragments without calling getItem.
 */
public class ProductDetailsAdapter extends FragmentPagerAdapter {

    /**
     * Returned as it is by getCount. Any value above 3 sends positions 3 and up to getItem's
     * default branch.
     */
    private int totalTabs;
    private List<ProductVoucherModel> productVoucherModelList;
    private String productDescription,productOtherDescription;

    public ProductDetailsAdapter(FragmentManager fm, int totalTabs,List<ProductVoucherModel> productVoucherModelList,
                                 String productDescription,String productOtherDescription) {
        super(fm);
        this.totalTabs = totalTabs;
        this.productVoucherModelList = productVoucherModelList;
        this.productDescription = productDescription;
        this.productOtherDescription = productOtherDescription;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                ProductDescriptionFragment productDescriptionFragment = new ProductDescriptionFragment();
                Bundle description = new Bundle();
                // Both text tabs store their text under the same key, "body".
                description.putString("body", productDescription);
                productDescriptionFragment.setArguments(description);
                return productDescriptionFragment;
            case 1:
                ProductVoucherFragment productVoucherFragment = new ProductVoucherFragment();
                Bundle vouchers = new Bundle();
                // The cast requires the caller's list to be a Serializable implementation such as
                // ArrayList. Any other list type throws ClassCastException when this tab is first
                // created.
                vouchers.putSerializable("vouchers", (Serializable) productVoucherModelList);
                productVoucherFragment.setArguments(vouchers);
                return productVoucherFragment;
            case 2:
                ProductOtherDetailsFragment productOtherDetailsFragment = new ProductOtherDetailsFragment();
                Bundle otherDetails = new Bundle();
                otherDetails.putString("body", productOtherDescription);
                productOtherDetailsFragment.setArguments(otherDetails);
                return productOtherDetailsFragment;
            default:
                // Reached only when getCount reports more than three tabs.
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }

}
