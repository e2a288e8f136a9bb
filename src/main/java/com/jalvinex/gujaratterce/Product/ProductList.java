/*
 * Holds one product option read from a server object: the JSON constructor copies six string
 * fields in order, and a missing key stops the copy there, leaving that field and the later ones
 * null with the error only printed.
 */
package com.jalvinex.gujaratterce.Product;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductList implements Parcelable {

    public String Item_Code;
    public String Sch_Cat_Code;
    public String Name_of_Product;
    public String Pack;
    public String Qty;
    public String Free;

    public ProductList(){

    }

    public ProductList(JSONObject jObj){

        try{
            // Values are stored as given, so a JSON null arrives as the text "null", unlike in
            // Product.
            Item_Code = jObj.getString("Item_Code");
            Sch_Cat_Code = jObj.getString("Sch_Cat_Code");
            Name_of_Product = jObj.getString("Name_of_Product");
            Pack = jObj.getString("Pack");
            Qty = jObj.getString("Qty");
            Free = jObj.getString("Free");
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
}
