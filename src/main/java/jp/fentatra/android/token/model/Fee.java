/*
 * Holds one fee entry and parses the fee list out of a charge's JSON reply.
 */
package jp.fentatra.android.token.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fee {
    static public ArrayList<Fee> fromJson(JSONObject json) throws JSONException
    {
        ArrayList<Fee> fees = new ArrayList<Fee>();
        // A missing fees array throws JSONException. Only the first entry is read, so the list
        // holds zero or one Fee.
        JSONArray feesJson = json.getJSONArray("fees");
        if(feesJson.length() > 0){
            JSONObject feeJson = feesJson.getJSONObject(0);
            fees.add(new Fee(
                    feeJson.getString("transaction_type"),
                    feeJson.getDouble("rate"),
                    feeJson.getInt("amount")
            ));
        }
        return fees;
    }

    public String transaction_type;
    public double rate;
    public int amount;

    public Fee(String type, double rate, int amount) {
        this.transaction_type = type;
        this.rate = rate;
        this.amount = amount;
    }
}
