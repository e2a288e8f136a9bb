/*
 * Lets the user build an order of up to 20 product lines and post them together as one request. A
 * single form at the top edits whichever RecyclerView row is selected. OnSelect, the
 * OnNumberSelect callback, loads a row's Product into the form, and submitButtonTask or addToList
 * write the form back into that row. The product catalogue fetched at start gives each product its
 * pack, qty and free values, and text watchers use these to compute the official and total scheme.
 * On save each row is loaded into the form and checked in turn, then all rows are sent as a JSON
 * array, and a true Status closes the screen.
 */
package com.jalvinex.gujaratterce.Product;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.jalvinex.gujaratterce.LoginActivity;
import com.jalvinex.gujaratterce.Network.NetworkUtility;
import com.jalvinex.gujaratterce.Network.VolleyCallBack;
import com.jalvinex.gujaratterce.R;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.Alertdialog;
import com.jalvinex.gujaratterce.Utility.CustomToast;
import com.jalvinex.gujaratterce.Utility.Loger;
import com.jalvinex.gujaratterce.Utility.OnNumberSelect;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared form for the fields of every order row, plus the adapter rows that store a
 * Product each. Handles its own clicks and the row-selection callback.
 */
public class AddProductActivity extends AppCompatActivity implements View.OnClickListener, OnNumberSelect {
    private RecyclerView rvAddProducts;
    private LinearLayout addProductLayout;
    private EditText etDoctorName, etNet, etCrm, etAdditionalSchm, etOrderQty;
    private TextView txtProductName, remove, back, etOfficialSchm, etTotalSchm, etPack;
    private RadioButton rbScheme, rbNet, rbCrm, rbNonCrm;
    private Button save, addProduct;
    private LinearLayout llScheme, llNet, llRemove;
    private RadioGroup rgCrm;
    private AddProductAdapter addProductAdapter;
    private TextView update, delete;
    /**
     * Row limit: btn_add_product stops appending once the adapter holds this many rows and shows
     * the limit toast instead.
     */
    private static final int count = 20;
    /**
     * Index of the adapter row the form is editing. setData(int, Product) sets it, and it is read
     * when storing the form, removing a row or scrolling. It starts at 0, the row that
     * initRecyclerView adds.
     */
    private int selected;
    /**
     * Kept parallel to productLists: getResponses fills both in the same order, so a position in
     * the spinner's name list indexes the matching ProductList.
     */
    private ArrayList<String> productNames = new ArrayList<>();
    private ArrayList<ProductList> productLists = new ArrayList<>();
    /**
     * Stays null until the catalogue request succeeds. The product-name click handler checks for
     * this.
     */
    private SpinnerDialog spinnerDialog;
    /**
     * Set to this activity at the end of initViews and handed to the adapter in initRecyclerView.
     */
    private OnNumberSelect onNumberSelect;
    private Toolbar toolbar;
    /**
     * Scheme basis of the chosen product, kept as text: each full qty units ordered earn free
     * units. Both start empty, which makes the scheme code write 0 until a product is picked.
     */
    private String free = "", qty = "";
    /**
     * Taken from the launching intent. The stock extra is sent as stockiest when fetching and as
     * Sch_Cat_Code when saving, and stock1 is sent as Stockiest when saving.
     */
    private String depot, hq, stockiest, stockiest1, status;
    private String TAG = "AddProductActivity";
    private ArrayList<Product> products = new ArrayList<>();
    /**
     * Shared request parameters. onCreate fills them with the catalogue keys, and save clears the
     * map and refills it with the insert keys. The RETRY handler in setData resends this same map
     * object.
     */
    private android.support.v4.util.ArrayMap<String, String> para = new ArrayMap<>();
    private boolean isAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initRecyclerView because it sets onNumberSelect. setListeners
        // needs the views that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        initViews();
        setListeners();
        initRecyclerView();
        Intent intent = getIntent();
        depot = intent.getStringExtra("depot");
        hq = intent.getStringExtra("hq");
        stockiest = intent.getStringExtra("stock");
        stockiest1 = intent.getStringExtra("stock1");
        // The lookup keys here are lower case apart from HQ. Save later uses Depot, HQ, Stockiest
        // and Sch_Cat_Code instead.
        para.put("depot", depot);
        para.put("HQ", hq);
        para.put("stockiest", stockiest);
        // The catalogue is requested once at start. The product spinner exists only after this
        // response arrives; until then tapping the product name does nothing.
        getData(API.GET_PRODUCTS.getMethod(), Request.Method.POST, para);
    }

    /**
     * Binds the views, installs the two scheme watchers, and puts the form in its default state:
     * scheme mode, sample CRM, net rate disabled.
     */
    private void initViews() {
        toolbar = findViewById(R.id.tb_add_product);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Add products");
        addProductLayout = findViewById(R.id.ll_add_multiple);
        rvAddProducts = findViewById(R.id.rv_add_products);
        save = findViewById(R.id.btn_save);
        addProduct = findViewById(R.id.btn_add_product);
        llScheme = findViewById(R.id.ll_scheme);
        llNet = findViewById(R.id.ll_net);
        rbScheme = findViewById(R.id.rb_scheme);
        rbNet = findViewById(R.id.rb_net);
        rbCrm = findViewById(R.id.rb_crm);
        rbNonCrm = findViewById(R.id.rb_non_crm);
        rgCrm = findViewById(R.id.rg_crm);
        remove = findViewById(R.id.txt_remove);
        llRemove = findViewById(R.id.ll_remove);
        txtProductName = findViewById(R.id.tv_product_name);
        etDoctorName = findViewById(R.id.et_doctor_name);
        etAdditionalSchm = findViewById(R.id.et_add_schm);
        etOrderQty = findViewById(R.id.et_order_qty);
        etOfficialSchm = findViewById(R.id.et_off_schm);
        etTotalSchm = findViewById(R.id.et_ttl_schm);
        etNet = findViewById(R.id.et_net_rate);
        etCrm = findViewById(R.id.et_crm);
        etPack = findViewById(R.id.et_pack);
        // Recomputes the official and total scheme on every change to the order quantity, using
        // the qty and free of the current product.
        etOrderQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The official scheme is computed from the product's qty, not from the
                // official-scheme field, so what the user sees there is always derived.
                String orq = etOrderQty.getText().toString();
                String ads = etAdditionalSchm.getText().toString();
                String ofs = qty;
                if (!orq.equals("") && !ofs.equals("")) {
                    // The name still showing the placeholder means no product is chosen. The user
                    // gets a toast and the scheme fields keep their values.
                    if (txtProductName.getText().toString().equals("Select Product name")) {
                        new CustomToast().Show_Toast(AddProductActivity.this, addProductLayout,
                                "Please select product name first.");
                    } else {
                        // Official scheme is whole packs times free units, using integer division.
                        // With qty "10", free "2" and quantity 25: (25 / 10) * 2 = 4; with
                        // additional scheme 3 the total is 7.
                        long os = Integer.parseInt(ofs);
                        long as = 0, fre = Integer.parseInt(free);
                        if (!ads.equals(""))
                            as = Integer.parseInt(ads);
                        long oq = Long.parseLong(orq);
                        // Only quantities of two or more digits (10 and up once leading zeros are
                        // dropped) earn an official scheme. A single digit sets it to 0 and the
                        // total to the additional scheme.
                        if (String.valueOf(oq).length() >= 2) {
                            if (os > 0 && fre > 0) {
                                long os1 = (oq / os) * fre;
                                etOfficialSchm.setText("" + os1);
                                long ts = os1 + as;
                                etTotalSchm.setText("" + ts);
                            } else {
                                // Without a positive qty and free there is no official scheme, so
                                // the total is the additional scheme alone.
                                etTotalSchm.setText("" + as);
                            }
                        } else {
                            etOfficialSchm.setText("0");
                            etTotalSchm.setText("" + as);
                        }
                    }
                } else {
                    // An empty quantity, or no product chosen yet (qty empty), resets both scheme
                    // fields to 0.
                    etTotalSchm.setText("0");
                    etOfficialSchm.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Keeps the total equal to official plus additional scheme as the additional field
        // changes. It reads the official scheme from its field rather than recomputing it.
        etAdditionalSchm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String orq = etOrderQty.getText().toString();
                String ads = etAdditionalSchm.getText().toString();
                String ofs = etOfficialSchm.getText().toString();

                // Total follows the official scheme only when it holds a nonzero value. Clearing
                // the additional field while an official scheme exists leaves that scheme as the
                // total.
                if (!ofs.equals("") && !ofs.equals("0")) {
                    if (!ads.equals("")) {
                        // For example, official 4 and additional 3 give a total of 7.
                        etTotalSchm.setText("" + (Long.parseLong(ads) + Long.parseLong(ofs)));
                    } else {
                        etTotalSchm.setText(ofs);
                    }

                } else {
                    if (!ads.equals("")) {
                        // With no official scheme the additional value is copied as typed, so an
                        // entry of 05 stays 05 in the total.
                        etTotalSchm.setText("" + ads);
                    } else {
                        etTotalSchm.setText("" + "0");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Default form state matches the radios: scheme mode with its layout shown, net rate
        // disabled, and sample CRM checked.
        etNet.setEnabled(false);
        rbScheme.setChecked(true);
        rbNet.setChecked(false);
        rbCrm.setChecked(true);
        llNet.setVisibility(View.GONE);
        llScheme.setVisibility(View.VISIBLE);
        // Button text colours come from a colour selector resource. If parsing fails, the buttons
        // keep their layout colours and setup goes on.
        XmlResourceParser xrp = getResources().getXml(R.drawable.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            save.setTextColor(csl);
            addProduct.setTextColor(csl);
            remove.setTextColor(csl);
        } catch (Exception e) {
        }
        // Must be set before initRecyclerView hands onNumberSelect to the adapter; onCreate
        // calls initViews first for this reason.
        onNumberSelect = this;
    }

    /**
     * The CRM radios and the net layout get click handlers too, because onClick toggles the
     * matching fields and layouts by hand.
     */
    private void setListeners() {
        txtProductName.setOnClickListener(this);
        llNet.setOnClickListener(this);
        save.setOnClickListener(this);
        addProduct.setOnClickListener(this);
        rbScheme.setOnClickListener(this);
        rbNet.setOnClickListener(this);
        rbCrm.setOnClickListener(this);
        rbNonCrm.setOnClickListener(this);
        llRemove.setOnClickListener(this);
    }

    /**
     * Vertical list of order rows. Row size can change, so fixed size is turned off.
     */
    private void initRecyclerView() {
        rvAddProducts.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAddProducts.setLayoutManager(linearLayoutManager);
        addProductAdapter = new AddProductAdapter(this, onNumberSelect, this);
        rvAddProducts.setAdapter(addProductAdapter);
        // Starts with one row at index 0, so the form always has a row to write into. That row
        // matches the default selected value of 0.
        addProductAdapter.add(new Numbers(true,1), 0);
    }

    /**
     * Loads each row into the form with setData and runs the full validation on it, which also
     * writes the row back. It stops at the first invalid row and leaves that row in the form, with
     * the error toast shown and the list scrolled to it. An empty row list returns false.
     */
    private boolean checkAll() {
        boolean check = false;
        for (int i = 0; i < addProductAdapter.numbers.size(); i++) {
            Product nProduct = addProductAdapter.numbers.get(i).getProduct();
            setData(i, nProduct);
            addProductAdapter.setSelected(i);
            if (submitButtonTask()) {
                check = true;
            } else {
                check = false;
                break;
            }
        }

        return check;
    }

    /**
     * Brings the selected row into view so the user can see which row failed validation.
     */
    private void scroll() {
        rvAddProducts.scrollToPosition(selected);
    }

    /**
     * Checks the form and, if it passes, stores it as a new Product in the selected row, replacing
     * the one there. Checks run in order: product chosen, doctor name, order quantity, net rate in
     * net mode, then sample count when SAMPLE is checked. Only the first failure is reported.
     */
    public boolean submitButtonTask() {
        String getProductName = txtProductName.getText().toString();
        String getDoctorName = etDoctorName.getText().toString();
        String getPack = etPack.getText().toString();
        String getOrderQty = etOrderQty.getText().toString();
        String getOffSchm = etOfficialSchm.getText().toString();
        String getAddSchm = etAdditionalSchm.getText().toString();
        String getTotalSchm = etTotalSchm.getText().toString();
        String getNetRate = etNet.getText().toString();
        String getSelect;
        // The scheme radio decides the mode. Net mode is the case where the scheme radio is not
        // checked.
        if (rbScheme.isChecked()) {
            getSelect = "OrderQty";
        } else {
            getSelect = "NetRate";
        }
        // CRM status is 1 when the checked button in rgCrm reads SAMPLE, otherwise 0.
        int selectedId = rgCrm.getCheckedRadioButtonId();
        RadioButton rb = findViewById(selectedId);
        String getCrmStatus;
        if (rb.getText().equals("SAMPLE")) {
            getCrmStatus = "1";
        } else {
            getCrmStatus = "0";
        }
        String getCrm = etCrm.getText().toString();
        if (getProductName.equals("Select Product name")) {
            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(this, addProductLayout, "Please select product name.");
            scroll();
            return false;
        } else if (getDoctorName.equals("") || getDoctorName.length() == 0) {
            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(this, addProductLayout, "Please enter doctor name.");
            etDoctorName.requestFocus();
            scroll();
            return false;
        } else if (getSelect.equals("OrderQty") && (getOrderQty.equals("") || getOrderQty.length() == 0)) {
            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(this, addProductLayout, "Please enter order quantity.");
            etOrderQty.requestFocus();
            scroll();
            return false;
        } else if (getSelect.equals("NetRate") && (getOrderQty.equals("") || getOrderQty.length() == 0)) {
            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(this, addProductLayout, "Please enter order quantity.");
            etOrderQty.requestFocus();
            scroll();
            return false;
        } else if (getSelect.equals("NetRate") && (getNetRate.equals("") || getNetRate.length() == 0)) {
            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(this, addProductLayout, "Please enter net rate.");
            etNet.requestFocus();
            scroll();
            return false;
        } else if (getCrmStatus.equals("1") && (getCrm.equals("") || getCrm.length() == 0)) {
            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(this, addProductLayout, "Please enter SAMPLE.");
            etCrm.requestFocus();
            scroll();
            return false;
        } else {
            Product addProduct = new Product();
            addProduct.ProductName = getProductName;
            addProduct.Pack = getPack;
            addProduct.DoctorName = getDoctorName;
            addProduct.OrderQt = getOrderQty;
            // Only the active mode's values are kept. Scheme mode stores net rate 0, and net mode
            // stores 0 for all three scheme fields.
            if (getSelect.equals("OrderQty")) {
                addProduct.scheme = "1";
                addProduct.OfficialScheme = getOffSchm;
                addProduct.AdditionalScheme = getAddSchm;
                addProduct.TotalScheme = getTotalSchm;
                addProduct.NetRate = "0";
            } else {
                addProduct.scheme = "0";
                addProduct.OfficialScheme = "0";
                addProduct.AdditionalScheme = "0";
                addProduct.TotalScheme = "0";
                addProduct.NetRate = getNetRate;
            }
            addProduct.CRMNONCRM = getCrmStatus;
            // Rows that are not samples store 0 for CRM, so leftover text in the sample field is
            // never saved for them.
            if (getCrmStatus.equals("1")) {
                addProduct.CRM = getCrm;
            } else {
                addProduct.CRM = "0";
            }
            // Overwrites the Product of the row being edited. Rows are only changed through this
            // call or addToList.
            addProductAdapter.numbers.get(selected).setProduct(addProduct);
        }
        return true;
    }

    /**
     * Same form-to-Product mapping as submitButtonTask but with no validation, and it always
     * returns true. Save calls it first so the edits now in the form reach the selected row before
     * checkAll reloads the rows into the form.
     */
    public boolean addToList() {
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
        int selectedId = rgCrm.getCheckedRadioButtonId();
        RadioButton rb = findViewById(selectedId);
        String getCrmStatus;
        if (rb.getText().equals("SAMPLE")) {
            getCrmStatus = "1";
        } else {
            getCrmStatus = "0";
        }
        String getCrm = etCrm.getText().toString();
            Product addProduct = new Product();
            addProduct.ProductName = getProductName;
            addProduct.Pack = getPack;
            addProduct.DoctorName = getDoctorName;
            addProduct.OrderQt = getOrderQty;
            if (getSelect.equals("OrderQty")) {
                addProduct.scheme = "1";
                addProduct.OfficialScheme = getOffSchm;
                addProduct.AdditionalScheme = getAddSchm;
                addProduct.TotalScheme = getTotalSchm;
                addProduct.NetRate = "0";
            } else {
                addProduct.scheme = "0";
                addProduct.OfficialScheme = "0";
                addProduct.AdditionalScheme = "0";
                addProduct.TotalScheme = "0";
                addProduct.NetRate = getNetRate;
            }
            addProduct.CRMNONCRM = getCrmStatus;
            if (getCrmStatus.equals("1")) {
                addProduct.CRM = getCrm;
            } else {
                addProduct.CRM = "0";
            }
            addProductAdapter.numbers.get(selected).setProduct(addProduct);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With more than one row the user confirms the discard; YES closes the screen and NO
        // leaves it open. A single row closes at once with the default back behaviour.
        if (addProductAdapter.numbers.size() > 1) {
            Alertdialog.showSelectionDialog(this, "Discard", "Are you sure ?", "YES", "NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the net layout has the same effect as choosing the net radio: it switches to
            // net mode and focuses the rate field.
            case R.id.ll_net:
                rbScheme.setChecked(false);
                rbNet.setChecked(true);
                etNet.setEnabled(true);
                etNet.requestFocus();
                break;
            // Stores the form, checks every row, then replaces the request parameters with the
            // insert keys and sends all rows as one JSON array. If any row fails, nothing is sent.
            case R.id.btn_save:
                try {
                    addToList();
                    if (checkAll()) {
                        // Cleared so the lower-case catalogue keys from onCreate are not sent with
                        // the insert.
                        para.clear();
                        para.put("Depot", depot);
                        para.put("HQ", hq);
                        para.put("Stockiest", stockiest1);
                        para.put("Sch_Cat_Code", stockiest);
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < addProductAdapter.numbers.size(); i++) {
                            Product nProduct = addProductAdapter.numbers.get(i).getProduct();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ProductName", nProduct.ProductName);
                            jsonObject.put("Pack", nProduct.Pack);
                            jsonObject.put("DoctorName", nProduct.DoctorName);
                            jsonObject.put("OrderQt", nProduct.OrderQt);
                            jsonObject.put("scheme", nProduct.scheme);
                            jsonObject.put("OfficialScheme", nProduct.OfficialScheme);
                            jsonObject.put("AdditionalScheme", nProduct.AdditionalScheme);
                            jsonObject.put("TotalScheme", nProduct.TotalScheme);
                            jsonObject.put("NetRate", nProduct.NetRate);
                            jsonObject.put("CRMNONCRM", nProduct.CRMNONCRM);
                            jsonObject.put("CRM", nProduct.CRM);
                            jsonArray.put(jsonObject);
                        }
                        // The rows travel as one string parameter holding the whole array, with
                        // one object per row in adapter order.
                        para.put("list", jsonArray.toString());
                        setData(API.PRODUCTS_INSERT.getMethod(), Request.Method.POST, para);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_product_name:
                if (spinnerDialog != null)
                    spinnerDialog.showSpinerDialog();
                break;
            // Returning to scheme mode re-enables the additional scheme and recomputes the schemes
            // from the current quantity, using the same rules as the quantity watcher. For
            // example, qty 10, free 2 and quantity 25 give an official scheme of 4.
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
                        new CustomToast().Show_Toast(this, addProductLayout,
                                "Please select product name first.");
                    } else {
                        long os = Integer.parseInt(ofs);
                        long as = 0, fre = Integer.parseInt(free);
                        if (!ads.equals(""))
                            as = Integer.parseInt(ads);
                        long oq = Long.parseLong(orq);
                        if (String.valueOf(oq).length() >= 2) {
                            if (os > 0 && fre > 0) {
                                long os1 = (oq / os) * fre;
                                etOfficialSchm.setText("" + os1);
                                long ts = os1 + as;
                                etTotalSchm.setText("" + ts);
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
            // Net mode disables the additional scheme field and hides the scheme layout. The
            // scheme values stay in their fields but are saved as 0.
            case R.id.rb_net:
                etNet.setEnabled(true);
                etAdditionalSchm.setEnabled(false);
                etNet.requestFocus();
                rbScheme.setChecked(false);
                llScheme.setVisibility(View.GONE);
                llNet.setVisibility(View.VISIBLE);
                break;
            // The sample count field is shown only while SAMPLE is chosen. Switching away hides
            // the field but keeps its text.
            case R.id.rb_crm:
                etCrm.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_non_crm:
                etCrm.setVisibility(View.GONE);
                break;
            // Adding a row first checks and stores the current one. The new row goes at the end,
            // with the current size as its position.
            case R.id.btn_add_product:
                if (submitButtonTask()) {
                    if (addProductAdapter.numbers.size() != count) {
                        addProductAdapter.add(new Numbers(true,addProductAdapter.numbers.size()), addProductAdapter.numbers.size());
                    } else {
                        // Position 100 is the sentinel that OnSelect treats as the limit message,
                        // not a row index.
                        OnSelect(100, new Product());
                    }
                }
                break;
            // Removes whichever row the form is editing. setData hides this control for row 0.
            case R.id.ll_remove:
                addProductAdapter.remove(selected);
                break;
        }
    }

    /**
     * Sends the insert request behind a Saving progress dialog. On error it shows the message with
     * a RETRY button that resends the same url, method and parameters.
     */
    private void setData(String url, int METHOD, ArrayMap<String, String> param) {
        Alertdialog.showProgress(this, "Saving...");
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
            public void onError(final String message, String result) throws JSONException {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, message + result);
                Alertdialog.showAlert(AddProductActivity.this, "Opps!", message, "RETRY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setData(url, METHOD, param);
                    }
                });
                if (!result.equals("")) {
                    new JSONObject(result);
                }
            }
        }, AddProductActivity.this);

    }

    /**
     * A Status of true closes the screen. Any other value shows the server's message and keeps the
     * form so the user can correct the order and save again. A response missing these keys is only
     * logged.
     */
    private void getResponse(JSONObject resultData, String url, int METHOD, ArrayMap<String, String> param) {
        try {
            if (resultData.getString("Status").equals("true")) {
                finish();
            } else {
                Alertdialog.showAlert(AddProductActivity.this, "Opps!", resultData.getString("message"), "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the catalogue behind a Getting progress dialog. Errors are only logged, with no
     * retry, so after a failure the spinner is never built for this screen.
     */
    private void getData(String url, int METHOD, ArrayMap<String, String> param) {
        Alertdialog.showProgress(this, "Getting...");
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
            public void onError(final String message, String result) throws JSONException {
                Alertdialog.dissmissProgress();
                Loger.Log(TAG, message + result);
                if (!result.equals("")) {
                    new JSONObject(result);
                }
            }
        }, AddProductActivity.this);

    }

    /**
     * On a true Status, parses each entry of Products into productLists and then copies the names
     * in the same order. Both lists are appended to, not cleared. An empty catalogue still builds
     * an empty spinner and tells the user, while any other Status builds no spinner.
     */
    private void getResponses(JSONObject resultData, String url, int METHOD, ArrayMap<String, String> param) {
        try {
            if (resultData.getString("Status").equals("true")) {
                JSONArray product = resultData.getJSONArray("Products");
                if (product.length() != 0) {
                    for (int i = 0; i < product.length(); i++) {
                        JSONObject jObj = product.getJSONObject(i);
                        ProductList productList = new ProductList(jObj);
                        productLists.add(productList);
                    }
                    for (int j = 0; j < productLists.size(); j++) {
                        productNames.add(productLists.get(j).Name_of_Product);
                    }
                    setSpinnerData(productNames, "Select Product", txtProductName);
                } else {
                    setSpinnerData(productNames, "Select Product", txtProductName);
                    Alertdialog.showSimple(AddProductActivity.this, "There is no Products available");
                }
            } else {
                Alertdialog.showAlert(AddProductActivity.this, "Opps!", "Something went wrong retry after sometime", "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the searchable product picker. Picking a product sets the name, clears the quantity
     * and scheme fields, and loads that product's qty, free and pack.
     */
    private void setSpinnerData(ArrayList<String> data, String title, final TextView tv) {
        spinnerDialog = new SpinnerDialog(this, data, title, "Close");

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // An item whose text is the string null is ignored and the form stays as it was.
                if (!item.equals("null")) {
                    tv.setText(item);
                    // Clearing these fields fires both watchers, which briefly write 0 to the
                    // scheme fields. The following lines then blank those fields, so after a pick
                    // the scheme fields are empty.
                    etOrderQty.setText("");
                    etAdditionalSchm.setText("");
                    etTotalSchm.setText("");
                    etOfficialSchm.setText("");
                    // qty and free are set after the fields are cleared. The watchers fired above
                    // therefore still used the old product's values, which made no difference
                    // because the quantity was empty.
                    qty = productLists.get(position).Qty;
                    free = productLists.get(position).Free;
                    etPack.setText(productLists.get(position).Pack);

                }
            }
        });

    }

    /**
     * Loads a stored Product into the form and makes its row the selected one, so later stores,
     * removes and scrolls target that row.
     */
    private void setData(int position, Product product) {
        selected = position;
        // Row 0 cannot be removed, so its remove control is hidden. Every other row shows it.
        if (position == 0) {
            llRemove.setVisibility(View.GONE);
        } else {
            llRemove.setVisibility(View.VISIBLE);
        }
        txtProductName.setText(product.ProductName);
        etDoctorName.setText(product.DoctorName);
        etPack.setText(product.Pack);
        // Setting the quantity fires the quantity watcher, which still sees the previous product's
        // qty and free. The stored scheme values set on the next lines overwrite whatever it
        // computed, so they must stay after this line.
        etOrderQty.setText(product.OrderQt);
        etOfficialSchm.setText(product.OfficialScheme);
        // Setting the additional scheme fires its watcher, and the total set on the next line
        // replaces whatever the watcher wrote.
        etAdditionalSchm.setText(product.AdditionalScheme);
        etTotalSchm.setText(product.TotalScheme);
        etNet.setText(product.NetRate);
        // Cleared first; each branch below then sets both radios, the enabled fields and the
        // layouts for the stored mode.
        rbScheme.setChecked(false);
        // A scheme value of 0 marks a net-rate row, matching what submitButtonTask and addToList
        // store.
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
        // Sample rows show their stored count. For other rows the field is hidden and its text is
        // left as it was.
        if (product.CRMNONCRM.equals("1")) {
            rbCrm.setChecked(true);
            rbNonCrm.setChecked(false);
            etCrm.setText(product.CRM);
            etCrm.setVisibility(View.VISIBLE);
        } else {
            rbNonCrm.setChecked(true);
            rbCrm.setChecked(false);
            etCrm.setVisibility(View.GONE);
        }
        // qty and free are refreshed only after the fields are filled. The last product whose name
        // matches wins, and if none match the previous values stay.
        for (int j = 0; j < productLists.size(); j++) {
            if (productLists.get(j).Name_of_Product.equals(product.ProductName)) {
                qty = productLists.get(j).Qty;
                free = productLists.get(j).Free;
            }
        }
    }

    /**
     * Row-selection callback. Any real position loads that row into the form, and 100 is the
     * sentinel for reaching the row limit.
     */
    @Override
    public void OnSelect(int position, Product product) {
        if (position != 100) {
            setData(position, product);
        } else {
            addProductLayout.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(this, addProductLayout,"You can add maximum 20 products.");
        }
    }
}
