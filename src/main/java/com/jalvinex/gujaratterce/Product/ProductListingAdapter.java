/*
 * Shows a list of Product requests in a RecyclerView and opens a ViewProduct screen for a tapped
 * row. The list passed in is used directly as the backing list. The helper methods change it and
 * send the matching notify call so the view stays in step. getItemViewType always returns ITEM, so
 * only ProductVH rows are created and bound. A loading footer is just an empty Product appended as
 * an ordinary row.
 */
package com.jalvinex.gujaratterce.Product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvinex.gujaratterce.R;
import com.jalvinex.gujaratterce.Utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProductListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ProductListingAdapter";
    public Context mcoContext;
    private ArrayList<Product> productArrayList;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private FragmentManager fragmentManager;

    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;

    private String errorMsg;

    public ProductListingAdapter(Context context, ArrayList<Product> productArrayList, FragmentManager fragmentManager) {
        this.mcoContext = context;
        this.productArrayList = productArrayList;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewHolder stays null for any view type other than ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.single_product_new, parent, false);
                viewHolder = new ProductVH(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.single_product, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
        }
        return viewHolder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Product product = productArrayList.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final ProductVH productVH = (ProductVH) holder;

                // submitedOn holds whole seconds as decimal text. It is multiplied by 1000 for
                // milliseconds, e.g. "1500000000" gives 1500000000000. An empty value shows no date.
                productVH.txtDate.setText(product.submitedOn.equals("") ? "" : Utils.getDate(Long.parseLong(product.submitedOn)*1000,"dd/MM/yyyy hh:mm a"));
                productVH.txtReqId.setText(product.requestID);
                productVH.txtProduct.setText(product.ProductName);
                productVH.txtQty.setText(product.OrderQt);
                // Status "0" colours the request ID red and anything else green, including the
                // empty Status of a new Product().
                if(product.Status.equals("0"))
                    productVH.txtReqId.setTextColor(mcoContext.getResources().getColorStateList(R.color.red));
                else
                    productVH.txtReqId.setTextColor(mcoContext.getResources().getColorStateList(R.color.green));
              // The handler captures this row's Product, so a recycled holder gets a new handler
              // on every bind.
              productVH.itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      ViewProduct viewProduct = new ViewProduct();
                      Bundle data = new Bundle();
                      data.putString("depot", product.Depot);
                      data.putString("hq", product.HQ);
                      data.putString("stock", product.Stockiest);
                      data.putInt("for", 1);
                      data.putString("status", product.Status);
                      data.putParcelable("product",product);
                      viewProduct.setArguments(data);
                      // replace swaps whatever fragment is in R.id.container for ViewProduct under
                      // the tag "ViewProduct", and no back stack entry is added.
                      fragmentManager.beginTransaction()
                              .setCustomAnimations(R.anim.right_enter, R.anim.left_out)
                              .replace(R.id.container, viewProduct,
                                      "ViewProduct").commit();
                  }
              });
                break;
            case LOADING:
                LoadingVH loadingVH = (LoadingVH) holder;

                // retryPageLoad swaps the spinner for the error layout, whose text is errorMsg
                // when set, otherwise the R.string.email resource.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);


                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    mcoContext.getString(R.string.email));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports ITEM, so a footer row is bound like a product.
        return ITEM;
    }

    /**
     * The flag and message take effect on the next bind of the last row; notifyItemChanged only
     * schedules that bind, so storing errorMsg after it is still seen. A null errorMsg keeps the
     * previous message.
     */
    public void showRetry(boolean show, @Nullable String errorMsg) {
        retryPageLoad = show;
        notifyItemChanged(productArrayList.size() - 1);

        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Row holder for the single_product_new layout; onBindViewHolder fills only the date, request
     * ID, product and quantity.
     */
    public class ProductVH extends RecyclerView.ViewHolder {

        TextView txtDate, txtProduct, txtStockiest, txtDoctor, txtPack, txtQty, txtApproval, txtReqId;

        public ProductVH(View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txt_date);
            txtProduct = itemView.findViewById(R.id.txt_product);
            txtStockiest = itemView.findViewById(R.id.txt_stockiest);
            txtDoctor = itemView.findViewById(R.id.txt_doctor);
            txtPack = itemView.findViewById(R.id.txt_pack);
            txtApproval = itemView.findViewById(R.id.txt_approval);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtReqId = itemView.findViewById(R.id.txt_req_id);
        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ProgressBar mProgressBar;
        private ImageButton mRetryBtn;
        private TextView mErrorTxt;
        private LinearLayout mErrorLayout;

        public LoadingVH(View itemView) {
            super(itemView);

            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /*
       Helpers - Pagination
   _________________________________________________________________________________________________
    */

    public void add(Product mc) {
        // Appends and announces one insertion at the new last index; for example, a list of 3
        // becomes 4 and position 3 is announced.
        productArrayList.add(mc);
        notifyItemInserted(productArrayList.size() - 1);
    }

    /**
     * Adds items one at a time, so the view gets one insert notice per item.
     */
    public void addAll(List<Product> moveResults) {
        for (Product result : moveResults) {
            add(result);
        }
    }

    public void remove(Product mc) {
        // indexOf compares with equals, which Product does not override, so only the same object
        // is found and only its first occurrence is removed.
        int position = productArrayList.indexOf(mc);
        if (position > -1) {
            productArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the list in one step with a full refresh, unlike clear, which removes rows one by
     * one with a notice each.
     */
    public void clean() {
        productArrayList.clear();
        notifyDataSetChanged();
    }

    public void clear() {
        isLoadingAdded = false;
        // Removes index 0 until the list is empty; each removal shifts the remaining rows down.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * True when the backing list holds no rows, footer included.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() throws JSONException {
        isLoadingAdded = true;
        // The footer is a fresh Product(), so it shows the placeholder product name, no date and a
        // green, empty request ID.
        add(new Product());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Whatever row is last is removed, so the footer must still be the last element when this
        // runs.
        int position = productArrayList.size() - 1;
        Product result = getItem(position);

        if (result != null) {
            productArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setLoadingAdded(boolean loadingAdded) {
        this.isLoadingAdded = loadingAdded;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the list, as ArrayList.get does.
     */
    public Product getItem(int position) {
        return productArrayList.get(position);
    }
}
