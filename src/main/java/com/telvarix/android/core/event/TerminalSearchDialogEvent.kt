package com.telvarix.android.core.event

/**
 * deviceCount is passed alongside both the selection and the cancel types.
 */
class TerminalSearchDialogEvent(shopIdentifier: String?, userIdentifier: String?,
                                private val deviceCount: Int,
                                private val type: TerminalSearchDialogEvent.Type)
  : ShopUserEvent(shopIdentifier, userIdentifier) {

  enum class Type {
    SEARCH_DIALOG_TERMINAL_SELECTED,
    SEARCH_DIALOG_CANCEL
  }
}
