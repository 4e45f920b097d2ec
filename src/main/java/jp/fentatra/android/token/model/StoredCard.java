/*
 * Holds the fixed details of a card as the gateway returns them, and builds one from the gateway's
 * JSON object.
 */
package jp.fentatra.android.token.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card a charge was made with, as the gateway keeps it.
 */
public class StoredCard {
	public final String fingerprint;
	public final int expYear;
	public final int expMonth;
	public final String id;
	public final String name;
	public final String country;
	public final CardType type;
	public final String cvcCheck;
	public final String last4;

	public StoredCard(String fingerprint, int expYear, int expMonth, String id, String name,
			String country, CardType type, String cvcCheck, String last4) {
		this.fingerprint = fingerprint;
		this.expYear = expYear;
		this.expMonth = expMonth;
		this.id = id;
		this.name = name;
		this.country = country;
		this.type = type;
		this.cvcCheck = cvcCheck;
		this.last4 = last4;
	}

	/**
	 * An unknown brand is taken as VISA.
	 */
	public static StoredCard fromJson(JSONObject card) throws JSONException {
		CardType type = CardType.VISA;
		// Brands match on the printed name, such as "American Express", not on the constant's
		// name; with no match, the type stays VISA.
		for (CardType t : CardType.values()) {
			if (t.getName().equals(card.getString("type"))) type = t;
		}
		// getString and getInt throw JSONException when a key is missing, so every field is
		// required.
		return new StoredCard(card.getString("fingerprint"), card.getInt("exp_year"), card.getInt("exp_month"),
				card.getString("id"), card.getString("name"), card.getString("country"), type,
				card.getString("cvc_check"), card.getString("last4"));
	}
}
