/*
 * Looks up the number text and its container once per inflated row so an adapter can set them on
 * each bind without searching again.
 */
package com.jalvinex.gujaratterce.Product;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvinex.gujaratterce.R;

public class NumberVH extends RecyclerView.ViewHolder {

    TextView txtNumber;
    LinearLayout llNumber;

    public NumberVH(View itemView) {
        super(itemView);

        txtNumber = itemView.findViewById(R.id.txt_number);
        llNumber = itemView.findViewById(R.id.ll_number);
    }
}
