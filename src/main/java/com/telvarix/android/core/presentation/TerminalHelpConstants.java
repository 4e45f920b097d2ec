/*
 * Holds the string resource id of the terminal help text as an interface constant.
 */
package com.telvarix.android.core.presentation;

import com.telvarix.android.core.R;

public interface TerminalHelpConstants {

    int terminalHelpTextId = R.string.cy__terminal_help;

}
