/*
 * Binds the address list and keeps the selection in MainActivity.selectedAddress, which holds a
 * list position. Each row shows its marker only when its position equals that value; a tap stores
 * the row's position there and finishes the hosting activity, so the selection is read by whatever
 * screen comes next.
 */
package com.zenvinia.gharkamunim.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinia.gharkamunim.MainActivity;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.MyAddressModel;

import java.util.List;

/**
 * The user's addresses; the selected one is marked, and a tap selects another and closes the list.
 */
public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.ViewHolder> {

    /**
     * The adapter shares this list with its caller, so changes to it show after a notify.
     */
    private List<MyAddressModel> addressesModelList;

    public AddressesAdapter(List<MyAddressModel> addressesModelList) {
        this.addressesModelList = addressesModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.addresses_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bound position is passed along so the row can compare it with the selection and
        // store it on tap.
        holder.setData(addressesModelList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return addressesModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView fullName;
        private TextView address;
        private TextView pincode;
        private TextView selected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fullName = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            pincode = itemView.findViewById(R.id.pincode);
            selected = itemView.findViewById(R.id.selected_tv);
        }

        private void setData(MyAddressModel addressModel, final int position) {
            fullName.setText(addressModel.getName() + " - " + addressModel.getMobile());
            // Flat number, locality, city and state are joined with commas, for example "12, Park
            // Road, Pune, Maharashtra".
            address.setText(addressModel.getFlatNum() + ", " + addressModel.getLocality() + ", " + addressModel.getCity() + ", " + addressModel.getState());
            pincode.setText("Pincode - " + addressModel.getPincode());
            // Rows are recycled, so the marker must be set either way on every bind.
            selected.setVisibility(position == MainActivity.selectedAddress ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, and the host context must be
                    // an Activity for the cast that follows.
                    MainActivity.selectedAddress = position;
                    ((Activity) itemView.getContext()).finish();
                }
            });
        }
    }
}
