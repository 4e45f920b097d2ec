/*
 * Translates PendingLoginAction ordinals into the fixed case numbers 1, 2 and 3, so a switch can
 * branch on an action through this table.
 */
package com.telvarix.android.core.presentation.login;

/**
 * Maps {@link LoginUserViewModel.PendingLoginAction} constants to switch case indices.
 */
public final class PendingLoginActionSwitchMap {
    /**
     * The array is sized from values().length and filled once in the static block below. Any enum
     * constant not listed there keeps the value 0, which matches none of the three cases.
     */
    public static final int[] $SwitchMap$com$telvarix$android$core$presentation$login$LoginUserViewModel$PendingLoginAction = new int[LoginUserViewModel.PendingLoginAction.values().length];

    static {
        $SwitchMap$com$telvarix$android$core$presentation$login$LoginUserViewModel$PendingLoginAction[LoginUserViewModel.PendingLoginAction.AcceptTermsOfService.ordinal()] = 1;
        $SwitchMap$com$telvarix$android$core$presentation$login$LoginUserViewModel$PendingLoginAction[LoginUserViewModel.PendingLoginAction.RefuseTermsOfService.ordinal()] = 2;
        $SwitchMap$com$telvarix$android$core$presentation$login$LoginUserViewModel$PendingLoginAction[LoginUserViewModel.PendingLoginAction.NoAction.ordinal()] = 3;
    }
}
