/*
 * Fetches the user's product list with one GET request when the view is created, and only after a
 * successful response builds the RecyclerView that shows it. getData shows a progress dialog and
 * sends the request. Its callback hands a non-null result to getResponse, which parses the "data"
 * array into productArrayList and then calls initRecyclerView. The list object filled by
 * getResponse is the one passed to the adapter. The endless-scroll listener reads its paging state
 * from the fragment's fields, and loadMoreItems only changes those fields.
 */
package com.jalvinex.gujaratterce.Product;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.jalvinex.gujaratterce.Network.NetworkUtility;
import com.jalvinex.gujaratterce.Network.VolleyCallBack;
import com.jalvinex.gujaratterce.R;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.Alertdialog;
import com.jalvinex.gujaratterce.Utility.EndlessRecyclerViewScrollListener;
import com.jalvinex.gujaratterce.Utility.Loger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListing_Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ProductListing";
    /**
     * onCreateView must assign it before initViews reads it.
     */
    private View view;
    private RecyclerView rvProduct;
    private ProductListingAdapter productListingAdapter;
    /**
     * Cleared and refilled by getResponse before initRecyclerView passes this same list object to
     * the adapter's constructor.
     */
    private ArrayList<Product> productArrayList = new ArrayList<>();
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Both int fields start at 0; each loadMoreItems call raises CURRENT_PAGE by one, so the first
     * call takes it from 0 to 1.
     */
    private int TOTAL_PAGES;
    private int CURRENT_PAGE;
    private static final int HQ = 2;
    private static final int DEPOT = 1;
    private static final int STOCK = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.product_listing, container, false);
        // Must follow the inflate above, because initViews looks up the RecyclerView through the
        // view field.
        initViews();
        // Sends a GET through NetworkUtility.makeJsonObjReq, together with an empty parameter
        // map.
        getData(API.GET_USER_PRODUCTS.getMethod(), Request.Method.GET);
        return view;
    }

    private void initViews() {
        rvProduct = view.findViewById(R.id.rv_products);
        // Builds a ColorStateList from the text_selector XML and drops it; any parse exception is
        // caught and ignored.
        XmlResourceParser xrp = getResources().getXml(R.drawable.text_selector);
        try {
            ColorStateList.createFromXml(getResources(), xrp);
        } catch (Exception e) {
        }
    }

    /**
     * Runs once per successful response, after productArrayList is filled. Each call creates a new
     * layout manager and a new adapter, and adds one more scroll listener.
     */
    private void initRecyclerView() throws JSONException {
        // False because the list's contents, and so the RecyclerView's size, can change with the
        // adapter.
        rvProduct.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvProduct.setLayoutManager(linearLayoutManager);
        productListingAdapter = new ProductListingAdapter(getContext(), productArrayList, getActivity().getSupportFragmentManager());
        rvProduct.setAdapter(productListingAdapter);

        rvProduct.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            protected void loadPreviousItems() {

            }

            @Override
            protected void loadMoreItems() {
                // Marks a load in progress, so isLoading() returns true to the listener, and moves
                // to the next page number.
                isLoading = true;
                CURRENT_PAGE += 1;
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isFirstLoading() {
                // Both first-load checks always report false to the listener.
                return false;
            }

            @Override
            public boolean isFirstPage() {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * The url and METHOD are passed on to getResponse. The progress dialog opened here is
     * dismissed on every callback path, and a second time on a null result.
     */
    private void getData(final String url, final int METHOD) {
        Alertdialog.showProgress(getContext(), "Getting...");
        ArrayMap<String, String> params = new ArrayMap<>();
        NetworkUtility.makeJsonObjReq(url, METHOD, params, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject resultData) {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, String.valueOf(resultData));
                if (resultData != null) {
                    getResponse(resultData, url, METHOD);
                } else {
                    Alertdialog.dissmissProgress();
                }
            }

            @Override
            public void onError(String error, String resp) throws JSONException {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, error + resp);
                // A non-empty error body is parsed and the object discarded. A malformed body
                // makes the JSONException leave onError.
                if (!resp.equals("")) {
                    new JSONObject(resp);
                }
            }
        }, getContext());
    }

    /**
     * Only a "Status" string equal to "true" fills the list. A missing "Status" or "data" key
     * throws a JSONException, which is caught and printed, and the screen stays unbuilt. For
     * example, {"Status":"true","data":[{...},{...}]} gives two Product rows.
     */
    private void getResponse(JSONObject resultData, String url, int METHOD) {

        try {
            if (resultData.getString("Status").equals("true")) {
                JSONArray jsonArray = resultData.getJSONArray("data");
                // Cleared first, so a repeated response replaces the rows instead of appending
                // duplicates.
                productArrayList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every element of "data" must be an object. A non-object element throws, so
                    // the rows before it stay added but initRecyclerView is never reached.
                    productArrayList.add(new Product(jsonArray.getJSONObject(i)));
                }
                initRecyclerView();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
