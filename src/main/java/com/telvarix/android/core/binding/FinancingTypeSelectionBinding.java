/*
 * Holds typed references to the views of the financing type selection layout: a warning text, two
 * radio groups with the container of the installment group, and a toolbar. inflate creates the
 * layout and hands its root to bind. bind looks up the five children by id in a fixed order and
 * returns a binding only when all exist; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.telvarix.android.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.telvarix.android.core.R;

public final class FinancingTypeSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardBrandWarning;

  @NonNull
  public final RadioGroup commonTypes;

  /**
   * This group sits inside installmentTypesContainer. Both are looked up separately from the root,
   * so either can be used without walking the tree.
   */
  @NonNull
  public final RadioGroup installmentTypes;

  /**
   * Container looked up in its own right, apart from the installment radio group checked just
   * before it.
   */
  @NonNull
  public final LinearLayout installmentTypesContainer;

  @NonNull
  public final Toolbar toolbar;

  private FinancingTypeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardBrandWarning, @NonNull RadioGroup commonTypes,
      @NonNull RadioGroup installmentTypes, @NonNull LinearLayout installmentTypesContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cardBrandWarning = cardBrandWarning;
    this.commonTypes = commonTypes;
    this.installmentTypes = installmentTypes;
    this.installmentTypesContainer = installmentTypesContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinancingTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the inflated root, not the parent. parent must
    // be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.cy__activity_financing_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinancingTypeSelectionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Each missing view breaks to the error with id still holding the failing id. Completing every
    // lookup always ends in the return.
    missingId: {
      id = R.id.cy__financing_type_selection_card_brand_warning;
      TextView cardBrandWarning = rootView.findViewById(id);
      if (cardBrandWarning == null) {
        break missingId;
      }

      id = R.id.cy__financing_type_selection_common_types;
      RadioGroup commonTypes = rootView.findViewById(id);
      if (commonTypes == null) {
        break missingId;
      }

      id = R.id.cy__financing_type_selection_installment_types;
      RadioGroup installmentTypes = rootView.findViewById(id);
      if (installmentTypes == null) {
        break missingId;
      }

      id = R.id.cy__financing_type_selection_installment_types_container;
      LinearLayout installmentTypesContainer = rootView.findViewById(id);
      if (installmentTypesContainer == null) {
        break missingId;
      }

      // cy__toolbar is the same id used by other layouts in this module. The lookup only searches
      // under this rootView, so it finds this layout's toolbar.
      id = R.id.cy__toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException rather than the
      // missing-view error.
      return new FinancingTypeSelectionBinding((LinearLayout) rootView, cardBrandWarning,
          commonTypes, installmentTypes, installmentTypesContainer, toolbar);
    }
    // getResourceName gives a package:id/name string, for example one ending in id/cy__toolbar,
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
