/*
 * Holds one product request as sent by the server. The JSON constructor copies each field, passing
 * most through getString so the literal text "null" becomes an empty string. ID, requestID, Depot,
 * HQ, Stockiest, scheme and Sch_Cat_Code are kept as given, and qty and free are never set from
 * JSON. The no-argument constructor leaves the defaults, such as the placeholder product name and
 * scheme "1".
 */
package com.jalvinex.gujaratterce.Product;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Parcelable {

    public String ID;
    public String requestID;
    public String Depot;
    public String HQ;
    public String Stockiest;
    public String ProductName="Select Product name";
    public String Pack = "";
    public String DoctorName="";
    public String OrderQt="";
    public String scheme="1";
    public String OfficialScheme="";
    public String AdditionalScheme="";
    public String TotalScheme="";
    public String NetRate="";
    public String CRMNONCRM="1";
    public String CRM="";
    public String submitedOn="";
    public String apprvedOn="";
    public String approvedBy="";
    public String createdBy="";
    public String Status="";
    public String Sch_Cat_Code="";
    public String qty="";
    public String free="";


    public Product(){

    }

    /**
     * A missing key throws at that field and the later ones keep their defaults; for example, with
     * no "Pack" key, ProductName, DoctorName and OrderQt are set, but Pack stays "" and scheme
     * stays "1".
     */
    public Product(JSONObject jObj) {

        try{
            ID = jObj.getString("ID");
            requestID = jObj.getString("requestID");
            Depot = jObj.getString("Depot");
            HQ = jObj.getString("HQ");
            Stockiest = jObj.getString("Stockiest");
            ProductName = getString(jObj.getString("ProductName"));
            DoctorName = getString(jObj.getString("DoctorName"));
            OrderQt = getString(jObj.getString("OrderQt"));
            Pack = getString(jObj.getString("Pack"));
            scheme = jObj.getString("scheme");
            Sch_Cat_Code = jObj.getString("Sch_Cat_Code");
            OfficialScheme = getString(jObj.getString("OfficialScheme"));
            AdditionalScheme = getString(jObj.getString("AdditionalScheme"));
            TotalScheme = getString(jObj.getString("TotalScheme"));
            NetRate = getString(jObj.getString("NetRate"));
            // The JSON key has a hyphen, unlike the field name.
            CRMNONCRM = getString(jObj.getString("CRM-NONCRM"));
            CRM = getString(jObj.getString("CRM"));
            submitedOn = getString(jObj.getString("submitedOn"));
            apprvedOn = getString(jObj.getString("apprvedOn"));
            approvedBy = getString(jObj.getString("approvedBy"));
            createdBy = getString(jObj.getString("createdBy"));
            Status = getString(jObj.getString("Status"));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * Only the exact text "null" is blanked; Android's org.json getString turns a JSON null into
     * that text, so both read as empty.
     */
    private String getString(String strVal) {
        if(strVal.equals("null"))
            strVal = "";

        return strVal;
    }
}
