/*
 * Models a payment charge that can be built from a JSON reply or from a comma-separated result
 * line, or written out as a JSON request body. Parsed charges carry their id, paid flag, fees and
 * a StoredCard describing the card used.
 */
package jp.fentatra.android.token.model;

import java.util.ArrayList;

import jp.garmerix.library.std.BasLib;
import jp.garmerix.module.CardPaymentRobotPaymentModule;

import org.json.JSONException;
import org.json.JSONObject;

public class Charge {

	public int amount;

	public String currency = "";

	public String card = "";

	public String description = "";

	public boolean capture;

	public String customer = "";

	public int expire_days = 0;

	public String shop = "";

	public String uuid = "";

	public String id = "";

	public boolean paid;

	public StoredCard storedCard;

	public ArrayList<Fee> fees = new ArrayList<Fee>();

	public int installments = 1;

	public String card_type = "";

	public Charge(int amount, String currency, String card, String description, boolean capture) {
		this.amount = amount;
		this.currency = currency;
		this.card = card;
		this.description = description;
		this.capture = capture;
		// Placeholder card, so storedCard is set on a freshly built charge.
		storedCard = new StoredCard("", 0, 0, "", "", "JPN", CardType.VISA, "", "");
	}

	/**
	 * Reads "captured" into capture and leaves card empty; any missing key throws JSONException.
	 */
	public static Charge fromJson(JSONObject json) throws JSONException {
		Charge charge = new Charge(
				json.getInt("amount"),
				json.getString("currency"),
				"",
				json.getString("description"),
				json.getBoolean("captured"));
		charge.id = json.getString("id");
		charge.paid = json.getBoolean("paid");
		charge.fees = Fee.fromJson(json);
		charge.storedCard = StoredCard.fromJson(json.getJSONObject("card"));
		return charge;
	}

	/**
	 * Field 1 is the result code, 3 the message, 0 the id, 5 the description and 6 the amount. For
	 * example, a code of 2 throws with the message looked up from field 3, and any other code
	 * yields a paid JPY charge.
	 */
	public static Charge fromCsv(String retData, RawCard c )throws Exception {
		String[] s = BasLib.split( retData, ',' );
		String code = s[1];
		String msg = s[3];
		int s_code = BasLib.toInt(code);
		// result code 2 means the payment failed
		if (s_code == 2) {
			throw new Exception( CardPaymentRobotPaymentModule.getErrorMessage( msg ) );
		}

		Charge charge = new Charge(BasLib.toInt(s[6]),"JPY","", s[5], true );
		charge.id = s[0];
		charge.paid = true;
		// A card number starting with 4 is recorded as VISA, and any other as MASTERCARD.
		StoredCard sc = new StoredCard( "", c.expYear(), c.expMonth(),
				charge.id, c.name(), "JPN",
				c.number().substring(0,1).equals("4")?CardType.VISA:CardType.MASTERCARD,
				"No", "");
		charge.storedCard = sc;
		return charge;
	}

	/**
	 * Writes only the five request fields; a JSONException is rethrown unchecked.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("amount", amount);
			json.put("currency", currency);
			json.put("card", card);
			json.put("description", description);
			json.put("capture", capture);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json;
	}
}
