/*
 * Displays a passed-in Product in the add_product layout as a read-only detail view. onCreateView
 * reads the location arguments and binds the widgets before reading "product" and "status" and
 * writing the product's fields into them. Rows are then hidden from the net rate and CRM flags,
 * and the update and delete texts are made visible for status "0". The click handler opens
 * AddProduct_Fragment for the txt_update id, passing the product and values cut out of its HQ and
 * Stockiest strings.
 */
package com.jalvinex.gujaratterce.Product;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvinex.gujaratterce.MainActivity;
import com.jalvinex.gujaratterce.R;

import java.util.ArrayList;

public class ViewProduct_Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AddProduct_Fragment";
    private View view;
    private TextView back, submit;
    private LinearLayout viewProductLayout;
    private TextView txtProductName, txtDoctorName, txtOrderQty, txtOfficialSchm,
            txtAdditionalSchm, txtTotalSchm, txtNet, txtCrm, txtPack, txtCrmStatus;
    private LinearLayout llCrm, llCrmStatus, llNet;
    private int FOR;
    private String depot, hq, stockiest;
    private ArrayList<String> productNames = new ArrayList<>();
    private ArrayList<ProductList> productLists = new ArrayList<>();
    private ArrayMap<String, String> para = new ArrayMap<>();
    private Product product;
    private TextView tvUpdate, tvDelete;
    private String status;
    private TextView btnUpdate, btnDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity.setTitle("Product detail");
        MainActivity.showBack();
        view = inflater.inflate(R.layout.add_product, container, false);
        depot = getArguments().getString("depot");
        hq = getArguments().getString("hq");
        stockiest = getArguments().getString("stock");
        FOR = getArguments().getInt("for");
        // initViews has to run before the setText calls below, because it binds every TextView
        // they write to.
        initViews();
        setListeners();
        product = getArguments().getParcelable("product");
        status = getArguments().getString("status");
        txtProductName.setText(product.ProductName);
        txtDoctorName.setText(product.DoctorName);
        txtOrderQty.setText(product.OrderQt);
        txtOfficialSchm.setText(product.OfficialScheme);
        txtAdditionalSchm.setText(product.AdditionalScheme);
        txtTotalSchm.setText(product.TotalScheme);
        txtNet.setText(product.NetRate);
        txtCrm.setText(product.CRM);
        // This is an exact string comparison, so "0" hides the net-rate row but a value such as
        // "0.0" keeps it.
        if (product.NetRate.equals("0")) {
            llNet.setVisibility(View.GONE);
        }
        txtCrm.setText(product.CRM);
        // Here "1" keeps the CRM row and hides the status row. Any other value hides the CRM row
        // and shows NON-SAMPLE in the status text.
        if (product.CRMNONCRM.equals("1")) {
            llCrmStatus.setVisibility(View.GONE);
        } else {
            llCrm.setVisibility(View.GONE);
            txtCrmStatus.setText("NON-SAMPLE");
        }
        // Only "0" forces both actions visible; other values leave whatever visibility the layout
        // sets.
        if (status.equals("0")) {
            tvUpdate.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void initViews() {
        viewProductLayout = view.findViewById(R.id.ll_view_product);
        llCrm = view.findViewById(R.id.ll_crm);
        llCrmStatus = view.findViewById(R.id.ll_crm_status);
        llNet = view.findViewById(R.id.ll_net_rate);

        txtProductName = view.findViewById(R.id.tv_product_name);
        txtDoctorName = view.findViewById(R.id.tv_doctor_name);
        txtOrderQty = view.findViewById(R.id.tv_order_qty);
        txtOfficialSchm = view.findViewById(R.id.tv_off_schm);
        txtAdditionalSchm = view.findViewById(R.id.tv_add_schm);
        txtTotalSchm = view.findViewById(R.id.tv_ttl_schm);
        txtNet = view.findViewById(R.id.tv_net_rate);
        txtCrm = view.findViewById(R.id.tv_crm);
        txtPack = view.findViewById(R.id.tv_pack);
        txtCrmStatus = view.findViewById(R.id.tv_crm_status);
        tvUpdate = view.findViewById(R.id.txt_update);
        tvDelete = view.findViewById(R.id.txt_delete);

        // Colors both action texts from text_selector. A parse exception is printed, and the
        // parser is closed in either case.
        XmlResourceParser xrp = getResources().getXml(R.drawable.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            tvUpdate.setTextColor(csl);
            tvDelete.setTextColor(csl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        xrp.close();
    }

    private void setListeners() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_update:
                AddProduct_Fragment addProduct_fragment = new AddProduct_Fragment();
                Bundle data = new Bundle();
                data.putString("depot", product.Depot);
                // Splitting on one space and taking index 1 yields the second word, so "A B C"
                // gives "B". A value without a space throws ArrayIndexOutOfBoundsException, and so
                // does the Stockiest line below.
                data.putString("hq", product.HQ.split(" ")[1]);
                data.putString("stock", product.Stockiest.split(" ")[1]);
                data.putInt("for", 1);
                data.putString("status", product.Status);
                data.putParcelable("product", product);
                addProduct_fragment.setArguments(data);
                // The fragment is replaced without addToBackStack, so it does not stay on the back
                // stack.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_enter, R.anim.left_out).replace(R.id.container, addProduct_fragment, "AddProduct_Fragment").commit();
                break;
            default:
                break;
        }
    }
}
