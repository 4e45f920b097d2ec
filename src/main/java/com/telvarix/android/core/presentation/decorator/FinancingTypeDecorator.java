/*
 * Turns a FinancingType value into user-facing text by looking up an Android string resource id in
 * a static table and resolving it through a Context. The table is filled once when the class loads
 * and is only read afterwards. Each decorator wraps one value fixed at construction, so
 * getLocalisedString can be called again with another Context and resolves the string again each
 * time.
 */
package com.telvarix.android.core.presentation.decorator;

import android.content.Context;

import com.telvarix.android.core.R;
import com.telvarix.android.core.domain.model.FinancingType;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a {@link FinancingType} to its localised display string.
 */
public class FinancingTypeDecorator {

  /**
   * Resource ids are stored rather than strings so the text is resolved against the caller's
   * Context at lookup time. A FinancingType constant with no entry here gets a null label.
   */
  private static final Map<FinancingType, Integer> stringIds;

  static {
    stringIds = new HashMap<>();
    stringIds.put(FinancingType.ONE_INSTALLMENT, R.string.cy__financing_type_one_installment);
    stringIds.put(FinancingType.TWO_INSTALLMENTS, R.string.cy__financing_type_two_installments);
    stringIds.put(FinancingType.THREE_INSTALLMENTS, R.string.cy__financing_type_three_installments);
    stringIds.put(FinancingType.FIVE_INSTALLMENTS, R.string.cy__financing_type_five_installments);
    stringIds.put(FinancingType.SIX_INSTALLMENTS, R.string.cy__financing_type_six_installments);
    stringIds.put(FinancingType.TEN_INSTALLMENTS, R.string.cy__financing_type_ten_installments);
    stringIds.put(FinancingType.TWELVE_INSTALLMENTS, R.string.cy__financing_type_twelve_installments);
    stringIds.put(FinancingType.FIFTEEN_INSTALLMENTS, R.string.cy__financing_type_fifteen_installments);
    stringIds.put(FinancingType.EIGHTEEN_INSTALLMENTS, R.string.cy__financing_type_eighteen_installments);
    stringIds.put(FinancingType.TWENTY_INSTALLMENTS, R.string.cy__financing_type_twenty_installments);
    stringIds.put(FinancingType.TWENTY_FOUR_INSTALLMENTS, R.string.cy__financing_type_twenty_four_installments);
    stringIds.put(FinancingType.REVOLVING, R.string.cy__financing_type_revolving);
    stringIds.put(FinancingType.BONUS, R.string.cy__financing_type_bonus);
  }

  private final FinancingType financingType;

  public FinancingTypeDecorator(FinancingType financingType) {
    this.financingType = financingType;
  }

  /**
   * Returns null both when no value was wrapped and when the value has no entry in the table, so
   * callers must handle null.
   */
  public String getLocalisedString(final Context context) {
    if (financingType == null) {
      return null;
    }
    Integer stringId = stringIds.get(financingType);
    return stringId != null ? context.getString(stringId) : null;
  }
}
