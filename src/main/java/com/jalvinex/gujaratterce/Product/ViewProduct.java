/*
 * Shows one Product's details taken from the fragment arguments, and offers Update and Delete
 * buttons. onCreateView binds the widgets in InitViews, reads the arguments, and then SetData
 * fills the text and hides rows according to the product's flags and the status argument. Update
 * replaces the container with AddProduct_Fragment, passing arguments built from the product.
 * Delete asks for confirmation and POSTs the product ID through DeleteData. Its result goes to
 * getResponses, which on success calls replaceProductListingFragment on a newly constructed
 * MainActivity.
 */
package com.jalvinex.gujaratterce.Product;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.jalvinex.gujaratterce.MainActivity;
import com.jalvinex.gujaratterce.Network.NetworkUtility;
import com.jalvinex.gujaratterce.Network.VolleyCallBack;
import com.jalvinex.gujaratterce.R;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.Alertdialog;
import com.jalvinex.gujaratterce.Utility.Loger;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewProduct extends Fragment implements View.OnClickListener {
    private static final String TAG = "ViewProduct";
    View view;
    TextView txtProduct, txtDoctor, txtPack, txtOrderQty, txtOffSchm, txtAddSchm, txtTtlSchm, txtNetRt, txtCrmStatus, txtCrm;
    Button btnUpdate, btnDelete;
    LinearLayout llCrm, llNet, llScheme;
    String depot, hq, stockiest, status;
    Product product;
    int FOR;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MainActivity.setTitle("Product detail");
        MainActivity.showBack();
        view = inflater.inflate(R.layout.view_product_layout, container, false);
        // InitViews must come before SetData, because SetData writes to the widgets it binds. The
        // arguments must hold "product" and "status", or SetData's equals calls throw a
        // NullPointerException.
        InitViews();
        depot = getArguments().getString("depot");
        hq = getArguments().getString("hq");
        stockiest = getArguments().getString("stock");
        FOR = getArguments().getInt("for");
        product = getArguments().getParcelable("product");
        status = getArguments().getString("status");
        SetData();
        return view;
    }

    private void SetData() {
        txtProduct.setText(product.ProductName);
        txtDoctor.setText(product.DoctorName);
        txtPack.setText(product.Pack);
        txtOrderQty.setText(product.OrderQt);
        txtOffSchm.setText(product.OfficialScheme);
        txtAddSchm.setText(product.AdditionalScheme);
        txtTtlSchm.setText(product.TotalScheme);
        txtNetRt.setText(product.NetRate);
        txtCrm.setText(product.CRM);
        // A CRMNONCRM of "0" shows the NON-SAMPLE label and hides the CRM row. Any other value,
        // such as "1", keeps the CRM row and hides the label.
        if (product.CRMNONCRM.equals("0")) {
            txtCrmStatus.setText("NON-SAMPLE");
            llCrm.setVisibility(View.GONE);
        } else {
            txtCrmStatus.setVisibility(View.GONE);
        }

        // A scheme of "1" keeps the scheme rows and hides the net-rate row. Any other value hides
        // the scheme row and leaves the net rate shown.
        if (product.scheme.equals("1")) {
            llNet.setVisibility(View.GONE);
        } else {
            llScheme.setVisibility(View.GONE);
        }

        // A status of "1" removes both actions; any other status leaves Update and Delete visible.
        if (status.equals("1")) {
            btnUpdate.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }

    }

    private void InitViews() {
        txtProduct = view.findViewById(R.id.txt_product);
        txtDoctor = view.findViewById(R.id.txt_doctor);
        txtPack = view.findViewById(R.id.txt_pack);
        txtOrderQty = view.findViewById(R.id.txt_order_qty);
        txtOffSchm = view.findViewById(R.id.txt_off_schm);
        txtAddSchm = view.findViewById(R.id.txt_add_schm);
        txtTtlSchm = view.findViewById(R.id.txt_ttl_schm);
        txtNetRt = view.findViewById(R.id.txt_net_rate);
        txtCrmStatus = view.findViewById(R.id.txt_crm_status);
        txtCrm = view.findViewById(R.id.txt_crm);
        btnUpdate = view.findViewById(R.id.btn_view_update);
        btnDelete = view.findViewById(R.id.btn_view_delete);
        llCrm = view.findViewById(R.id.ll_cmm);
        llNet = view.findViewById(R.id.ll_net_rt);
        llScheme = view.findViewById(R.id.ll_scheme);
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        btnUpdate.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // Applies the text_selector colors to both buttons. If parsing fails, the exception is
        // ignored and the buttons keep their default text color.
        XmlResourceParser xrp = getResources().getXml(R.drawable.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            btnUpdate.setTextColor(csl);
            btnDelete.setTextColor(csl);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_update:
                AddProduct_Fragment addProduct_fragment = new AddProduct_Fragment();
                Bundle data = new Bundle();
                data.putString("depot", product.Depot);
                data.putString("hq", product.HQ);
                // "stock" receives Sch_Cat_Code, while the stockiest value travels under "stock1".
                // "for" is fixed at 1 for this update path.
                data.putString("stock", product.Sch_Cat_Code);
                data.putString("stock1", product.Stockiest);
                data.putInt("for", 1);
                data.putString("status", product.Status);
                data.putParcelable("product", product);
                addProduct_fragment.setArguments(data);
                // The swap is committed without addToBackStack, so this detail fragment is not put
                // on the back stack.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_enter, R.anim.left_out).replace(R.id.container, addProduct_fragment, "AddProduct_Fragment").commit();
                break;
            case R.id.btn_view_delete:
                // Only the positive button sends the delete; the negative listener does nothing.
                Alertdialog.showSelectionDialog(getContext(), "Delete", "Are you sure ?", "YES", "NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayMap<String, String> para = new ArrayMap<>();
                        // The delete request carries only the product ID, sent as a POST.
                        para.put("ID", product.ID);
                        DeleteData(API.PRODUCTS_DELETE.getMethod(), Request.Method.POST, para);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                break;
        }
    }

    /**
     * Same request pattern as the listing screen, but with caller-supplied parameters. Unlike
     * there, an error also shows the error text in a simple dialog.
     */
    private void DeleteData(final String url, final int METHOD, final ArrayMap<String, String> param) {
        Alertdialog.showProgress(getContext(), "Getting...");
        NetworkUtility.makeJsonObjReq(url, METHOD, param, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject resultData) {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, String.valueOf(resultData));
                if (resultData != null) {
                    getResponses(resultData, url, METHOD, param);
                } else {
                    Alertdialog.dissmissProgress();
                }
            }

            @Override
            public void onError(String error, String resp) throws JSONException {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, error + resp);
                Alertdialog.showSimple(getContext(), error);
                // A non-empty error body is parsed and thrown away. If the body is not valid JSON,
                // the JSONException leaves onError.
                if (!resp.equals("")) {
                    new JSONObject(resp);
                }
            }
        }, getContext());
    }

    /**
     * A "Status" of "true" calls replaceProductListingFragment on a new MainActivity instance. Any
     * other value shows an alert whose OK button does nothing. A missing "Status" key throws a
     * JSONException, which is printed.
     */
    private void getResponses(JSONObject resultData, String url, int METHOD, ArrayMap<String, String> param) {
        try {
            if (resultData.getString("Status").equals("true")) {
                new MainActivity().replaceProductListingFragment();
            } else {
                Alertdialog.showAlert(getContext(), "Opps!", "Something went wrong retry after sometime", "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
