/*
 * Lists the vouchers passed in its "vouchers" argument as a serialized list. An arguments bundle
 * must be set; a missing list shows as empty.
 */
package com.zenvinia.gharkamunim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinia.gharkamunim.adapter.ProductVoucherAdapter;
import com.zenvinia.gharkamunim.model.ProductVoucherModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's Vouchers tab.
 */
public class ProductVoucherFragment extends Fragment {

    public ProductVoucherFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_voucher, container, false);
        // The cast is unchecked; the stored object must be a list of ProductVoucherModel.
        List<ProductVoucherModel> productVoucherModelList = (List<ProductVoucherModel>) getArguments().getSerializable("vouchers");
        // A missing key yields null, which is replaced with an empty list so the adapter always
        // gets a list.
        if (productVoucherModelList == null) {
            productVoucherModelList = new ArrayList<>();
        }
        RecyclerView voucherRecyclerView = view.findViewById(R.id.voucher_recyclerview);
        voucherRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        voucherRecyclerView.setAdapter(new ProductVoucherAdapter(productVoucherModelList));
        return view;
    }
}
