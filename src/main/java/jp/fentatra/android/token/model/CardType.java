package jp.fentatra.android.token.model;

/**
 * Card brands, with the name printed on the slip.
 */
public enum CardType {
	VISA("Visa"),
	MASTERCARD("MasterCard"),
	JCB("JCB"),
	AMEX("American Express"),
	DINERS("Diners Club");

	private final String m_name;

	CardType(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}
}
