package jp.fentatra.android.token.model;

import java.util.Calendar;

/**
 * A card as entered or swiped, before it is charged.
 */
public class RawCard {
	private String m_number = "";
	private Integer m_expMonth = 0;
	private Integer m_expYear = 0;
	private String m_name = "";
	private String m_cvc = "";

	public RawCard number(String number) {
		m_number = number;
		return this;
	}
	public RawCard expMonth(Integer expMonth) {
		m_expMonth = expMonth;
		return this;
	}
	/**
	 * @param expYear four digits
	 */
	public RawCard expYear(Integer expYear) {
		m_expYear = expYear;
		return this;
	}
	public RawCard name(String name) {
		m_name = name;
		return this;
	}
	public void setCvc(String cvc) {
		m_cvc = cvc;
	}

	public String number() { return m_number; }
	public Integer expMonth() { return m_expMonth; }
	public Integer expYear() { return m_expYear; }
	public String name() { return m_name; }
	public String cvc() { return m_cvc; }

	/** The expiry as YYMM. */
	public String expYYMM() {
		return String.format("%02d%02d", m_expYear % 100, m_expMonth);
	}
	/** The name up to its first space. */
	public String firstName() {
		String name = m_name.trim();
		int space = name.indexOf(' ');
		return space < 0 ? name : name.substring(0, space);
	}
	/** The name after its first space. */
	public String lastName() {
		String name = m_name.trim();
		int space = name.indexOf(' ');
		return space < 0 ? "" : name.substring(space + 1).trim();
	}

	/**
	 * 14 to 16 digits that pass the Luhn check.
	 */
	public boolean numberIsValid() {
		if (m_number == null || !m_number.matches("[0-9]{14,16}")) return false;
		int sum = 0;
		for (int i = 0; i < m_number.length(); i++) {
			int digit = m_number.charAt(m_number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) digit -= 9;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}
	/**
	 * A valid month not before the current one.
	 */
	public boolean expiryIsValid() {
		if (m_expMonth < 1 || m_expMonth > 12) return false;
		Calendar now = Calendar.getInstance();
		int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
		return m_expYear * 12 + (m_expMonth - 1) >= thisMonth;
	}
	public boolean nameIsValid() {
		return m_name != null && m_name.trim().length() > 0;
	}
	/** Three or four digits. */
	public boolean cvcIsValid() {
		return m_cvc != null && m_cvc.matches("[0-9]{3,4}");
	}
}
