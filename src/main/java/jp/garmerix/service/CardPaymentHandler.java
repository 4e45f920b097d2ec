/*
 * Resolves invoice field codes for a card payment. Codes beginning with "CH" are answered from the
 * charge and the card number, and every other code goes to the invoice handler this class extends.
 */
package jp.garmerix.service;

import android.content.Context;

import jp.garmerix.model.Invoice;
import jp.fentatra.android.token.model.Charge;

class CardPaymentHandler extends InvoiceFieldHandler {
	private Charge m_charge;
	private String m_cardNumber;
	
	public CardPaymentHandler(Invoice invoice, Charge charge, String crdNo, Context context) {
		super(invoice, context);
		m_charge = charge;
		m_cardNumber = crdNo;
	}
	
	@Override
	public String getData(String code) {
		String data = "";
		// Only the fourth character picks the field; the third is never checked. So "CH_a" and
		// "CHxa" both give the amount, and an unknown letter falls back to the parent.
		if (code.length() > 3 && code.charAt(0) == 'C' && code.charAt(1) == 'H') {
			switch (code.charAt(3)) {
				case 'a' :	//決済金額
					// Example: an amount of 12345 gives "￥12,345".
					data = String.format("￥%1$,3d", m_charge.amount);
					break;
				case 'c' : //クレジットカード種別
					data = m_charge.storedCard.type.getName();
					break;
				case 'e' : //有効期限:YYYY年MM月
					data = String.format("%d年%d月", m_charge.storedCard.expYear, m_charge.storedCard.expMonth);
					break;
				case 'i' : //取引ID
					data = m_charge.id;
					break;
				case 'n' : //カード番号
					// Shows only the last four digits. A card number shorter than four characters
					// throws.
					data = "** ** ** " + m_cardNumber.substring(m_cardNumber.length() - 4);
					break;
				case 's' : //支払い方法
					data = String.format("%d回払い", m_charge.installments);
					break;
				default :
					data = super.getData(code);
					break;
			}
		} else {
			data = super.getData(code);
		}
		return data;
	}

}
