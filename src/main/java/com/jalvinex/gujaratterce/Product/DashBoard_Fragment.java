/*
 * Runs a three-step cascading choice of depot, headquarter and stockist, then opens
 * AddProductActivity with the picks. Creating the view requests the depot list. Each server reply
 * fills its list and rebuilds the one shared spinnerDialog. Choosing an item in that dialog writes
 * it into its TextView, refills the shared para map and requests the next level. Choosing a
 * stockist runs the submit checks. The three TextViews hold both the current choice and the
 * placeholder text, and the submit checks compare against those exact placeholder strings.
 */
package com.jalvinex.gujaratterce.Product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.jalvinex.gujaratterce.LoginActivity;
import com.jalvinex.gujaratterce.MainActivity;
import com.jalvinex.gujaratterce.Network.NetworkUtility;
import com.jalvinex.gujaratterce.Network.VolleyCallBack;
import com.jalvinex.gujaratterce.R;
import com.jalvinex.gujaratterce.Utility.API;
import com.jalvinex.gujaratterce.Utility.Alertdialog;
import com.jalvinex.gujaratterce.Utility.Constants;
import com.jalvinex.gujaratterce.Utility.CustomToast;
import com.jalvinex.gujaratterce.Utility.Loger;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoard_Fragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "DashBoard";
    private View view;

    /**
     * These type codes are passed to setSpinnerData and getData.
     */
    private static final int DEPOT = 1;
    private static final int HQ = 2;
    private static final int STOCK = 3;
    private static final int PRODUCT = 4;

    private FragmentManager fragmentManager;
    private TextView submit,logout;
    private TextView txtDepot,txtStock,txtHq;
    private LinearLayout dashboard,llDepot,llHq,llStock;

    /**
     * Request parameters shared by every call; each selection clears it before putting the keys
     * for the next request, and the first depot request is sent with it empty.
     */
    private ArrayMap<String, String> para = new ArrayMap<>();

    /**
     * Only one dialog exists at a time; every setSpinnerData call replaces it, so the last list
     * built is the one shown unless onClick rebuilds it first.
     */
    private SpinnerDialog spinnerDialog;

    private ArrayList<String> alDepots = new ArrayList<>();
    private ArrayList<String> alHqs = new ArrayList<>();
    private ArrayList<String> alStocks = new ArrayList<>();
    /**
     * Parallel to alStocks: index i holds the code of the stockist named at index i, so a dialog
     * position picks its code directly.
     */
    private ArrayList<String> alStocksCode = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        MainActivity.setTitle("Home");
        view=inflater.inflate(R.layout.dashboard_layout,container,false);
        initViews();
        setListeners();
        return view;
    }

    // Initialize the views
    private void initViews(){
        fragmentManager = getActivity().getSupportFragmentManager();

        dashboard = view.findViewById(R.id.dashboard);

        llDepot = view.findViewById(R.id.lr_search_depot);
        llHq = view.findViewById(R.id.lr_search_hq);
        llStock = view.findViewById(R.id.lr_search_stock);

        txtDepot  =view.findViewById(R.id.tv_depot);
        txtHq  =view.findViewById(R.id.tv_hq);
        txtStock  =view.findViewById(R.id.tv_stock);

        // The depot list is requested as soon as the views exist; the headquarter and stockist
        // lists are requested only after a choice in the level above.
        getData(API.GET_DEPOT.getMethod(),Request.Method.POST,DEPOT,para);
    }

    // Set Listeners over buttons
    private void setListeners(){
        llDepot.setOnClickListener(this);
        llHq.setOnClickListener(this);
        llStock.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The headquarter and stockist boxes open only once their list holds items; otherwise the
        // view shakes and a toast names the missing choice. The depot box opens with no check,
        // even with an empty list if the first request has not finished.
        switch (v.getId()){
            case R.id.lr_search_depot:
                setSpinnerData(alDepots,"Select Depots",txtDepot,DEPOT);
                spinnerDialog.showSpinerDialog();
                break;
            case R.id.lr_search_hq:
                if(alHqs.size() != 0) {
                    setSpinnerData(alHqs, "Select Headquarter", txtHq, HQ);
                    spinnerDialog.showSpinerDialog();
                }else{
                    view.startAnimation(LoginActivity.shakeAnimation);
                    new CustomToast().Show_Toast(getActivity(),view,
                            "Please select Depots.");
                }
                break;
            case R.id.lr_search_stock:
                if(alStocks.size() != 0) {
                    setSpinnerData(alStocks, "Select Stockiest", txtStock, STOCK);
                    spinnerDialog.showSpinerDialog();
                }else{
                    view.startAnimation(LoginActivity.shakeAnimation);
                    new CustomToast().Show_Toast(getActivity(),view,
                            "Please select Headquarter.");
                }
                break;
        }
    }

    // Build the spinner dialog for the given list; a selection loads the next level
    private void setSpinnerData(final ArrayList<String> data, String title, final TextView tv, final int type){

        // The listener captures data, tv and type for this dialog, so each rebuild decides which
        // level a selection feeds.
        spinnerDialog = new SpinnerDialog(getActivity(),data,title,"Close");
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                tv.setText(item);
                if(type == DEPOT) {
                    // Choosing a depot resets the headquarter text to its placeholder so submit
                    // treats it as unchosen for the new depot; the stockist text is left as it is.
                    para.clear();
                    para.put("depot", item);
                    txtHq.setText("Select Headquarter");
                    getData(API.GET_HQ.getMethod(), Request.Method.POST, HQ, para);
                }else if(type == HQ){
                    para.clear();
                    para.put("depot", txtDepot.getText().toString());
                    // Headquarter items are built in getResponse as name, a space, then code.
                    // The code follows the last space, e.g. "North Zone 12" gives "12".
                    para.put("HQ", item.substring(item.lastIndexOf(" ") + 1));
                    // Resetting the stockist text forces a fresh stockist pick for the new
                    // headquarter.
                    txtStock.setText("Select Stockiest");
                    getData(API.GET_STOCKIST.getMethod(), Request.Method.POST, STOCK, para);
                }else if(type == STOCK){
                    // The dialog position is used as the index into alStocksCode, which relies on
                    // getResponse filling both lists in the same order.
                    submitButtonTask(alStocksCode.get(position));
                }
            }
        });
    }

    // Check for empty selections and pass the data to the new activity
    private void submitButtonTask(String sCode){
        String getDepot = txtDepot.getText().toString();
        String getHq = txtHq.getText().toString();
        String getStockiest = txtStock.getText().toString();

        // A box still showing its placeholder counts as unchosen; checks run in depot,
        // headquarter, stockist order, so only the first gap is reported.
        if(getDepot.equals("Select Depots")){
            dashboard.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(),view,
                    "Please select Depots.");

        }else if(getHq.equals("Select Headquarter")){
            dashboard.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(),view,
                    "Please select Headquarter.");

        }else if(getStockiest.equals("Select Stockiest")){
            dashboard.startAnimation(LoginActivity.shakeAnimation);
            new CustomToast().Show_Toast(getActivity(),view,
                    "Please select Stockiest");

        }else{
            Intent addProduct = new Intent(getActivity(),AddProductActivity.class);
            addProduct.putExtra("depot",txtDepot.getText().toString());
            // As on headquarter selection, only the code after the last space is sent.
            String hqItem = txtHq.getText().toString();
            addProduct.putExtra("hq",hqItem.substring(hqItem.lastIndexOf(" ") + 1));
            // stock carries the stockist code and stock1 its displayed name.
            addProduct.putExtra("stock",sCode);
            addProduct.putExtra("stock1",txtStock.getText().toString());
            // Resetting the stockist text before leaving means a new stockist must be picked after
            // returning, while depot and headquarter stay chosen.
            txtStock.setText("Select Stockiest");
            startActivity(addProduct);
        }
    }

    // Request the list for the given level
    private void getData(final String url, final int METHOD, final int type, final ArrayMap<String, String> param) {

        // Both callbacks dismiss this progress dialog before doing anything else.
        Alertdialog.showProgress(getContext(),"Getting...");
        NetworkUtility.makeJsonObjReq(url, METHOD, param, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject resultData) {

                Alertdialog.dissmissProgress();
                Loger.Log(TAG, String.valueOf(resultData));
                if (resultData != null) {
                    getResponse(resultData,url,METHOD,type,param);
                } else {
                    Alertdialog.dissmissProgress();
                }
            }

            @Override
            public void onError(String volleyError, String result) throws JSONException {

                Alertdialog.dissmissProgress();
                Loger.Log(TAG, volleyError+result);

                // A non-empty error body is only parsed and then dropped; text that is not JSON
                // makes the constructor throw JSONException out of this callback, which its
                // signature allows.
                if (!result.equals("")) {
                    new JSONObject(result);
                }
            }
        },getContext());
    }

    // Getting the response of their selection
    private void getResponse(JSONObject resultData, String url, int METHOD, int type, ArrayMap<String, String> param){
        try {
            String status = resultData.getString("Status");
            // Status must be the exact text "true"; any other value, such as "false", shows an
            // alert whose OK button does nothing further.
            if (status.equals("true")) {
                switch (type){
                    case DEPOT:
                        // Each array entry's Depo value becomes one dialog item, in server order.
                        JSONArray jArr = resultData.getJSONArray("Depot_code");
                        alDepots.clear();
                        for (int i=0;i<jArr.length();i++){
                            JSONObject jObj = jArr.getJSONObject(i);
                            alDepots.add(jObj.getString("Depo"));
                        }
                        // Constants gets a reference to this same list, so later clears and
                        // refills here are seen through Constants too.
                        Constants.alDepots = alDepots;
                        // The dialog is only rebuilt here, not shown; it opens when the user taps
                        // the depot box.
                        setSpinnerData(alDepots,"Select Depots",txtDepot,type);
                        break;
                    case HQ:
                        JSONArray jArr_HQ = resultData.getJSONArray("HQ");
                        alHqs.clear();
                        for (int i=0;i<jArr_HQ.length();i++){
                            JSONObject jObj = jArr_HQ.getJSONObject(i);
                            // Items are stored as "HQ HQ_Code" with one space. Selection and
                            // submit take the code after the last space.
                            alHqs.add(jObj.getString("HQ") + " " + jObj.getString("HQ_Code"));
                        }
                        Constants.alHqs = alHqs;
                        setSpinnerData(alHqs,"Select Headquarter",txtHq,type);
                        llHq.setEnabled(true);
                        break;
                    case STOCK:
                        JSONArray jArr_Stock = resultData.getJSONArray("Stockiest");
                        // Both stockist lists are cleared together and filled in the same loop so
                        // their indices stay aligned.
                        alStocks.clear();
                        alStocksCode.clear();
                        if(jArr_Stock.length() != 0){
                            for (int i=0;i<jArr_Stock.length();i++){
                                JSONObject jObj = jArr_Stock.getJSONObject(i);
                                alStocks.add(jObj.getString("Stockiest"));
                                alStocksCode.add(jObj.getString("Stockiest_code"));
                            }
                            setSpinnerData(alStocks,"Select Stockiest",txtStock,type);
                            llStock.setEnabled(true);
                        }else{
                            // With no stockists both lists stay empty, so tapping the stockist box
                            // shows the headquarter toast instead of a dialog.
                            Alertdialog.showSimple(getContext(),"There is no stockiest for this selection");
                        }
                        break;
                    case PRODUCT:
                        break;
                }
            }else{
                Alertdialog.showAlert(getContext(), "Opps!", "Something went wrong retry after sometime", "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }catch(JSONException e){
            // A missing key or wrong type only prints a trace; the list keeps whatever entries
            // were added before the failure.
            e.printStackTrace();
        }
    }
}
