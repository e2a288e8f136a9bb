/*
 * Holds the ll_add layout of one RecyclerView row so it is looked up once when the holder is
 * created.
 */
package com.jalvinex.gujaratterce.Product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvinex.gujaratterce.R;

public class AddVH extends RecyclerView.ViewHolder {

    LinearLayout llNumber;

    public AddVH(View itemView) {
        super(itemView);

        llNumber = itemView.findViewById(R.id.ll_add);

    }
}
