/*
 * Lets the user add a product line to an order or, when the "for" argument is 1, edit an existing
 * one whose fields are filled in from a Parcelable Product. onCreateView fills in the form and
 * then fetches the product list for the depot, HQ and stockiest. getResponses turns that list into
 * a searchable SpinnerDialog, and a pick loads that product's qty, free and pack into fields that
 * the two text watchers and the scheme button read to work out the official and total scheme.
 * submitButtonTask checks the form and posts it through setData to the insert or update method,
 * and getResponse then switches the screen on success or shows the server's message.
 */
package com.jalvinex.gujaratterce.Product;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.jalvinex.gujaratterce.LoginActivity;
import com.jalvinex.gujaratterce.MainActivity;
import com.jalvinex.gujaratterce.Network.NetworkUtility;
import com.jalvinex.gujaratterce.Network.VolleyCallBack;
import com.jalvinex.gujaratterce.R;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.Alertdialog;
import com.jalvinex.gujaratterce.Utility.CustomToast;
import com.jalvinex.gujaratterce.Utility.Loger;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddProduct_Fragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "AddProduct_Fragment";
    /**
     * Mode flag read from the "for" argument on each onCreateView, where 1 means edit and any
     * other value means add. Being static, it is shared by every instance and holds the value of
     * the most recently created view.
     */
    public static int FOR;
    private View view;
    /**
     * Built in the same order as productLists, so a spinner position indexes both lists alike.
     */
    private ArrayList<String> productNames = new ArrayList<>();
    private ArrayList<ProductList> productLists = new ArrayList<>();
    private SpinnerDialog spinnerDialog;
    private Button submit;
    private LinearLayout llScheme, llNet, addProductLayout;
    private RadioButton rbScheme, rbNet, rbCrm, rbNonCrm;
    private RadioGroup rgCrm;
    private EditText etDoctorName, etOrderQty, etNet, etCrm, etAdditionalSchm;
    private TextView etOfficialSchm, etTotalSchm, etPack;
    private TextView txtProductName, update, back, delete;
    /**
     * Request parameters for the product fetch only. Submit builds its own local map, with
     * different key names.
     */
    private ArrayMap<String, String> para = new ArrayMap<>();

    /**
     * stockiest comes from "stock" and is sent as "stockiest" on fetch and "Sch_Cat_Code" on
     * submit. stockiest1 comes from "stock1" and is sent as "Stockiest" on submit.
     */
    private String depot, hq, stockiest, status, stockiest1;

    /**
     * Free and Qty of the chosen product. Both stay empty until a product is picked, or until the
     * list is loaded in edit mode, and no scheme is calculated while qty is empty.
     */
    private String free = "";
    private String qty = "";

    /**
     * Set only in edit mode and null otherwise. Its ID keys the update and its ProductName finds
     * qty and free in the fetched list.
     */
    private Product product;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        MainActivity.setTitle("Add Product");
        MainActivity.showBack();
        view = inflater.inflate(R.layout.add_product, container, false);
        // getArguments() must be non-null and should carry depot, hq, stock, stock1 and for. A
        // missing int "for" reads as 0, which means add mode.
        depot = getArguments().getString("depot");
        hq = getArguments().getString("hq");
        stockiest = getArguments().getString("stock");
        stockiest1 = getArguments().getString("stock1");
        FOR = getArguments().getInt("for");

        // initViews must run before the edit block, which writes into its views. It also sets
        // add-mode defaults (scheme mode, CRM checked), which the edit block then overrides.
        initViews();
        setListeners();

        if (FOR == 1) {

            product = getArguments().getParcelable("product");
            status = getArguments().getString("status");

            txtProductName.setText(product.ProductName);
            etDoctorName.setText(product.DoctorName);
            etPack.setText(product.Pack);
            // Setting order qty fires its watcher while qty is still "" because the fetch has not
            // returned, so both scheme fields become "0". The stored official, additional and
            // total values are set after it so that they replace those zeros.
            etOrderQty.setText(product.OrderQt);
            etOfficialSchm.setText(product.OfficialScheme);
            etAdditionalSchm.setText(product.AdditionalScheme);
            etTotalSchm.setText(product.TotalScheme);
            etNet.setText(product.NetRate);


            rbScheme.setChecked(false);

            // A scheme of "0" means net-rate mode, the same value submit sends for NetRate. Any
            // other value restores scheme mode.
            if (product.scheme.equals("0")) {

                rbScheme.setChecked(false);
                etAdditionalSchm.setEnabled(false);
                etNet.setEnabled(true);
                rbNet.setChecked(true);
                llNet.setVisibility(View.VISIBLE);
                llScheme.setVisibility(View.GONE);
            } else {

                rbScheme.setChecked(true);
                rbNet.setChecked(false);
                etAdditionalSchm.setEnabled(true);
                etNet.setEnabled(false);
                llNet.setVisibility(View.GONE);
                llScheme.setVisibility(View.VISIBLE);
            }

            // "1" matches the flag that submit sends when the checked CRM button reads SAMPLE. In
            // that case the stored sample text is shown, and otherwise the field is hidden.
            if (product.CRMNONCRM.equals("1")) {

                rbCrm.setChecked(true);
                rbNonCrm.setChecked(false);
                etCrm.setText(product.CRM);

            } else {
                rbNonCrm.setChecked(true);
                rbCrm.setChecked(false);
                etCrm.setVisibility(View.GONE);
            }

        }
        para.put("depot", depot);
        para.put("HQ", hq);
        para.put("stockiest", stockiest);

        // The product list is fetched in both modes. In edit mode it is also needed to restore qty
        // and free.
        getData(API.GET_PRODUCTS.getMethod(), Request.Method.POST, para);

        return view;
    }

    /**
     * Binds the views, attaches the two scheme watchers, applies add-mode defaults and styles the
     * submit text.
     */
    private void initViews() {

        addProductLayout = view.findViewById(R.id.ll_add_product);
        llScheme = view.findViewById(R.id.ll_scheme);
        llNet = view.findViewById(R.id.ll_net);
        submit = view.findViewById(R.id.btn_add_submit);
        rbScheme = view.findViewById(R.id.rb_scheme);
        rbNet = view.findViewById(R.id.rb_net);
        rbCrm = view.findViewById(R.id.rb_crm);
        rbNonCrm = view.findViewById(R.id.rb_non_crm);
        rgCrm = view.findViewById(R.id.rg_crm);
        txtProductName = view.findViewById(R.id.tv_product_name);
        etDoctorName = view.findViewById(R.id.et_doctor_name);
        etAdditionalSchm = view.findViewById(R.id.et_add_schm);
        etOrderQty = view.findViewById(R.id.et_order_qty);
        etOfficialSchm = view.findViewById(R.id.et_off_schm);
        etTotalSchm = view.findViewById(R.id.et_ttl_schm);
        etNet = view.findViewById(R.id.et_net_rate);
        etCrm = view.findViewById(R.id.et_crm);
        etPack = view.findViewById(R.id.et_pack);

        etOrderQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // ofs is the selected product's qty block size, not the official field. It stays
                // "" until a product is picked or restored in edit mode, so no scheme is computed
                // before that.
                String orq = etOrderQty.getText().toString();
                String ads = etAdditionalSchm.getText().toString();
                String ofs = qty;

                if (!orq.equals("") && !ofs.equals("")) {

                    if (txtProductName.getText().toString().equals("Select Product name")) {
                        new CustomToast().Show_Toast(getContext(), view, "Please select product name first.");
                    } else {

                        long orqT;
                        // qty and free must hold integer text here. A non-numeric value makes
                        // parseInt throw NumberFormatException out of the watcher.
                        long os = Integer.parseInt(ofs);
                        long fre = Integer.parseInt(free);
                        long as = 0;

                        if (!ads.equals("")) {

                            as = Integer.parseInt(ads);
                        }

                        orqT = Long.parseLong(orq);

                        // Only order quantities of two or more digits earn an official scheme. A
                        // single digit sets it to 0 and the total to the additional scheme.
                        if (String.valueOf(orqT).length() >= 2) {
                            // Guards the division against a zero block size. With qty 10, free 1,
                            // order 25 and additional 3: 25 / 10 = 2 blocks, so official is 2 and
                            // total is 5. If qty or free is 0, the official field keeps its old
                            // text and only the total is set.
                            if (os > 0 && fre > 0) {

                                // one "free" unit per full "qty" block of the order
                                long ofST = (orqT / os) * fre;

                                etOfficialSchm.setText("" + ofST);
                                long total = ofST + as;

                                etTotalSchm.setText("" + total);
                            } else {

                                etTotalSchm.setText("" + as);
                            }


                        } else {
                            // For example, an order of 9 gives official 0 and a total equal to the
                            // additional scheme.
                            etOfficialSchm.setText("0");
                            etTotalSchm.setText("" + as);
                        }
                    }

                } else {

                    // Reached when order qty or qty is empty, as in edit mode before the fetch
                    // returns.
                    etTotalSchm.setText("0");
                    etOfficialSchm.setText("0");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etAdditionalSchm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String orq = etOrderQty.getText().toString();
                String ads = etAdditionalSchm.getText().toString();
                String ofs = etOfficialSchm.getText().toString();

                // Uses the displayed official value, not qty. If the additional field is cleared
                // while an official value is shown, the total falls back to it.
                if (ofs.equals("") || ofs.equals("0")) {
                    if (!ads.equals("")) {
                        etTotalSchm.setText(ads);
                    } else {
                        etTotalSchm.setText("0");
                    }

                } else {

                    if (!ads.equals("")) {

                        // With an official value of 2 and additional 3 the total becomes 5. Both
                        // fields are parsed as long, so they must hold digits only.
                        long total = Long.parseLong(ads) + Long.parseLong(ofs);
                        etTotalSchm.setText("" + total);
                    } else {
                        etTotalSchm.setText(ofs);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Add-mode defaults: scheme mode with net rate disabled and its row hidden, and CRM
        // checked so the radio group always has a selection for submit to read.
        etNet.setEnabled(false);

        rbScheme.setChecked(true);
        rbNet.setChecked(false);
        rbCrm.setChecked(true);

        llNet.setVisibility(View.GONE);
        llScheme.setVisibility(View.VISIBLE);

        // Loads the text_selector drawable XML as a ColorStateList for the submit button's text.
        // Any failure is swallowed and the default color is kept.
        XmlResourceParser xrp = getResources().getXml(R.drawable.text_selector);

        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);

            submit.setTextColor(csl);
        } catch (Exception e) {
        }
    }

    private void setListeners() {

        // The CRM radio group has no listener of its own, so each radio button is handled in
        // onClick. The net row is also clickable so it can reselect net mode.
        txtProductName.setOnClickListener(this);
        llNet.setOnClickListener(this);
        submit.setOnClickListener(this);
        rbScheme.setOnClickListener(this);
        rbNet.setOnClickListener(this);
        rbCrm.setOnClickListener(this);
        rbNonCrm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_product_name:
                // spinnerDialog is only created once the product list has loaded, so a tap before
                // that does nothing.
                if (spinnerDialog != null)
                    spinnerDialog.showSpinerDialog();
                break;

            case R.id.btn_add_submit:
                submitButtonTask();
                break;

            // Returning to scheme mode re-enables the additional scheme and reruns the same
            // calculation as the order-qty watcher, so official and total reflect the current
            // order and product.
            case R.id.rb_scheme:

                etNet.clearFocus();
                etAdditionalSchm.setEnabled(true);
                etNet.setEnabled(false);
                rbNet.setChecked(false);
                llNet.setVisibility(View.GONE);
                llScheme.setVisibility(View.VISIBLE);

                String orq = etOrderQty.getText().toString();
                String ads = etAdditionalSchm.getText().toString();
                String ofs = qty;

                if (!orq.equals("") && !ofs.equals("")) {

                    if (txtProductName.getText().toString().equals("Select Product name")) {
                        new CustomToast().Show_Toast(getContext(), view, "Please select product name first.");
                    } else {

                        long orqT;
                        long os = Integer.parseInt(ofs);
                        long fre = Integer.parseInt(free);
                        long as = 0;

                        if (!ads.equals("")) {

                            as = Integer.parseInt(ads);
                        }

                        orqT = Long.parseLong(orq);

                        if (String.valueOf(orqT).length() >= 2) {
                            if (os > 0 && fre > 0) {

                                long ofST = (orqT / os) * fre;

                                etOfficialSchm.setText("" + ofST);
                                long total = ofST + as;

                                etTotalSchm.setText("" + total);
                            } else {

                                etTotalSchm.setText("" + as);
                            }


                        } else {
                            etOfficialSchm.setText("0");
                            etTotalSchm.setText("" + as);
                        }
                    }

                } else {

                    etTotalSchm.setText("0");
                    etOfficialSchm.setText("0");
                }

                break;
            // Net mode leaves the scheme fields' text untouched. Submit sends them only when the
            // scheme button is checked.
            case R.id.rb_net:
                etNet.setEnabled(true);
                etAdditionalSchm.setEnabled(false);
                etNet.requestFocus();
                rbScheme.setChecked(false);
                llScheme.setVisibility(View.GONE);
                llNet.setVisibility(View.VISIBLE);
                break;
            // The net row is only visible in net mode, so tapping it re-checks net and puts focus
            // back on the rate field.
            case R.id.ll_net:

                rbScheme.setChecked(false);
                rbNet.setChecked(true);
                etNet.setEnabled(true);
                etNet.requestFocus();

                break;
            // Only changes visibility. Submit reads the CRM flag from the checked button's text,
            // not from this field.
            case R.id.rb_crm:

                etCrm.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_non_crm:

                etCrm.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Reads every field, then runs the checks in order: product, doctor, order qty (scheme mode),
     * net rate (net mode), sample text (flag 1). The first failure shakes the layout and shows a
     * toast. When all pass it builds the request and calls setData.
     */
    private void submitButtonTask() {

        String getProductName = txtProductName.getText().toString();
        String getDoctorName = etDoctorName.getText().toString();
        String getPack = etPack.getText().toString();
        String getOrderQty = etOrderQty.getText().toString();
        String getOffSchm = etOfficialSchm.getText().toString();
        String getAddSchm = etAdditionalSchm.getText().toString();
        String getTotalSchm = etTotalSchm.getText().toString();
        String getNetRate = etNet.getText().toString();

        String getSelect;

        if (rbScheme.isChecked()) {
            getSelect = "OrderQty";
        } else {
            getSelect = "NetRate";
        }

        String getCrmStatus;

        int selectedId = rgCrm.getCheckedRadioButtonId();
        RadioButton rb = view.findViewById(selectedId);

        // Only a checked button whose label is exactly SAMPLE sets the flag to "1".
        if (rb.getText().equals("SAMPLE")) {

            getCrmStatus = "1";
        } else {

            getCrmStatus = "0";
        }

        String getCrm = etCrm.getText().toString();

        // "Select Product name" is the placeholder label, so it means no product has been picked.
        // The watchers and the scheme button test the same text.
        if (getProductName.equals("Select Product name")) {

            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view, "Please select product name.");
        } else if (getDoctorName.equals("") || getDoctorName.length() == 0) {

            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view, "Please enter doctor name.");
        } else if (getSelect.equals("OrderQty") && (getOrderQty.equals("") || getOrderQty.length() == 0)) {

            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view, "Please enter order quantity.");
        } else if (getSelect.equals("NetRate") && (getNetRate.equals("") || getNetRate.length() == 0)) {

            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view, "Please enter net rate.");
        } else if (getCrmStatus.equals("1") && (getCrm.equals("") || getCrm.length() == 0)) {

            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(), view, "Please enter SAMPLE.");
        } else {

            // This local map hides the para field. Its keys (Depot, Stockiest and so on) differ
            // from the fetch keys.
            ArrayMap<String, String> para = new ArrayMap<>();

            para.put("Depot", depot);
            para.put("HQ", hq);
            para.put("Stockiest", stockiest1);
            para.put("Sch_Cat_Code", stockiest);
            para.put("ProductName", getProductName);
            para.put("Pack", getPack);
            para.put("DoctorName", getDoctorName);
            // OrderQt is sent in both modes. The scheme fields go only with scheme "1", NetRate
            // only with scheme "0", and CRM only when the flag is "1".
            para.put("OrderQt", getOrderQty);

            if (getSelect.equals("OrderQty")) {

                para.put("scheme", "1");
                para.put("OfficialScheme", getOffSchm);
                para.put("AdditionalScheme", getAddSchm);
                para.put("TotalScheme", getTotalSchm);
            } else {

                para.put("scheme", "0");
                para.put("NetRate", getNetRate);
            }

            para.put("CRM-NONCRM", getCrmStatus);

            if (getCrmStatus.equals("1")) {
                para.put("CRM", getCrm);
            }

            // Edit mode adds the stored product's ID and posts to the update method, and add mode
            // posts to insert. getResponse then handles either reply.
            if (FOR == 1) {

                para.put("ID", product.ID);
                setData(API.PRODUCTS_UPDATE.getMethod(), Request.Method.POST, para);
            } else {

                setData(API.PRODUCTS_INSERT.getMethod(), Request.Method.POST, para);
            }
        }
    }

    /**
     * Replaces any earlier dialog with one over data. The click position indexes productLists
     * because data was built from it in the same order.
     */
    private void setSpinnerData(ArrayList<String> data, String title, final TextView tv) {

        spinnerDialog = new SpinnerDialog(getActivity(), data, title, R.style.DialogAnimations_SmileWindow, "Close");

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {

                // A list entry whose text is the string "null" is ignored, leaving the current
                // selection unchanged.
                if (!item.equals("null")) {

                    tv.setText(item);

                    // Clearing these fires the text watchers while qty still holds the previous
                    // product's Qty. They write "0", and the two lines below then blank the scheme
                    // fields.
                    etOrderQty.setText("");
                    etAdditionalSchm.setText("");
                    etTotalSchm.setText("");
                    etOfficialSchm.setText("");

                    // After this the user retypes the order qty, whose watcher then computes the
                    // scheme from the new qty and free.
                    qty = productLists.get(position).Qty;
                    free = productLists.get(position).Free;
                    etPack.setText(productLists.get(position).Pack);

                }
            }
        });
    }

    /**
     * Shows a "Saving..." progress dialog and posts param. A non-null reply goes to getResponse.
     * On error the alert's RETRY button calls setData again with the same url, method and map, and
     * it can be tapped any number of times.
     */
    private void setData(final String url, final int METHOD, final ArrayMap<String, String> param) {

        Alertdialog.showProgress(getContext(), "Saving...");
        NetworkUtility.makeJsonObjReq(url, METHOD, param, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject resultData) {

                Alertdialog.dissmissProgress();
                Loger.Log(TAG, String.valueOf(resultData));

                if (resultData != null) {
                    getResponse(resultData, url, METHOD, param);
                } else {

                    Alertdialog.dissmissProgress();
                }
            }

            @Override
            public void onError(String message, String result) throws JSONException {

                Alertdialog.dissmissProgress();
                Loger.Log(TAG, message + result);
                Alertdialog.showAlert(getContext(), "Opps!", message, "RETRY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        setData(url, METHOD, param);
                    }
                });

                // A non-empty error body is parsed as JSON. A body that is not JSON throws
                // JSONException, which onError declares.
                if (!result.equals("")) {
                    new JSONObject(result);
                }

            }
        }, getContext());
    }

    /**
     * On a "true" Status, calls replaceProductListingFragment in edit mode and
     * replaceDashboardFragment in add mode. Otherwise it shows the server's "message". A missing
     * key is caught and only printed, so nothing is shown to the user.
     */
    private void getResponse(JSONObject resultData, String url, int METHOD, ArrayMap<String, String> param) {

        try {

            // getString coerces a boolean true to "true", so either a JSON string or a boolean
            // matches.
            if (resultData.getString("Status").equals("true")) {

                if (FOR == 1) {
                    new MainActivity().replaceProductListingFragment();
                } else {
                    new MainActivity().replaceDashboardFragment();
                }
            } else {

                Alertdialog.showAlert(getContext(), "Opps!", resultData.getString("message"), "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like setData with a "Getting..." progress dialog, but an error only dismisses it and
     * logs, with no retry alert. A failed fetch leaves spinnerDialog null in add mode.
     */
    private void getData(final String url, final int METHOD, final ArrayMap<String, String> param) {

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
            public void onError(String message, String result) throws JSONException {

                Alertdialog.dissmissProgress();
                Loger.Log(TAG, message + result);

                if (!result.equals("")) {
                    new JSONObject(result);
                }
            }
        }, getContext());
    }

    /**
     * Lists are cleared only when Status is "true". On any other status the earlier lists and
     * dialog stay as they were.
     */
    private void getResponses(JSONObject resultData, String url, int METHOD, ArrayMap<String, String> param) {

        try {
            // productLists and productNames are refilled from scratch, so a reload adds no copies.
            if (resultData.getString("Status").equals("true")) {
                productLists.clear();
                productNames.clear();

                JSONArray product = resultData.getJSONArray("Products");

                if (product.length() != 0) {

                    for (int i = 0; i < product.length(); i++) {

                        JSONObject jObj = product.getJSONObject(i);

                        // ProductList is built from each JSON object. Name_of_Product, Qty, Free
                        // and Pack are the fields read from it in this class.
                        ProductList productList = new ProductList(jObj);
                        productLists.add(productList);
                    }

                    for (int i = 0; i < productLists.size(); i++) {
                        productNames.add(productLists.get(i).Name_of_Product);
                    }

                    setSpinnerData(productNames, "Select Product", txtProductName);

                    if (FOR == 1) {

                        // The loop does not stop at a match, so if several products share the
                        // name, the last one supplies qty and free.
                        for (int i = 0; i < productLists.size(); i++) {

                            if (productLists.get(i).Name_of_Product.equals(this.product.ProductName)) {
                                qty = productLists.get(i).Qty;
                                free = productLists.get(i).Free;
                            }
                        }
                    }

                } else {
                    // An empty array still creates the dialog, over an empty list, so tapping the
                    // product name opens it instead of doing nothing.
                    setSpinnerData(productNames, "Select Product", txtProductName);
                    Alertdialog.showSimple(getContext(), "There is no Products available");
                }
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

    /**
     * Accepts a keystroke only if the current text fits the pattern and the text with the typed
     * text in place parses to a number within min and max. Otherwise it returns "" to reject the
     * input.
     */
    public static class InputFilterMinMax implements InputFilter {
        private int min;
        private int max;

        private Pattern mPattern;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Integer.parseInt throws NumberFormatException if either bound is not integer text.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);

            // Matches up to four digits followed by an optional dot and up to two decimals, or the
            // empty string, or a lone dot. For example "1234.56" and "." match, but "12345" does
            // not.
            mPattern = Pattern.compile("[0-9]{0,4}+((\\.[0-9]{0,2})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {

                Matcher matcher = mPattern.matcher(dest);
                if(!matcher.matches())
                    return "";

                // Builds the text as it would be after the edit. With dest "12", dstart = dend = 2
                // and source "5", the result is "125". A result that does not parse as a float is
                // caught and leads to "".
                float input = Float.parseFloat(dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }

            // For a deletion the source is empty, so returning "" still lets the deletion through.
            return "";
        }

        private boolean isInRange(int a, int b, float c) {
            // Bounds may be given in either order and are inclusive: (1, 5) and (5, 1) both accept
            // 1 through 5.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }


    /**
     * Enables or disables the product, doctor, order qty, net rate and sample inputs together.
     */
    private void SetComponents(boolean bool) {

        txtProductName.setEnabled(bool);
        etDoctorName.setEnabled(bool);
        etOrderQty.setEnabled(bool);
        etNet.setEnabled(bool);
        etCrm.setEnabled(bool);
    }
}
