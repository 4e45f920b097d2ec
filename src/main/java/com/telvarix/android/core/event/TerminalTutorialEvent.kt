/*
 * Event for steps of the terminal tutorial: card actions, help offers, pairing states, power on,
 * practice starts and the matching screens shown. It also carries optional shop and user
 * identifiers.
 */
package com.telvarix.android.core.event

class TerminalTutorialEvent(shopIdentifier: String?, userIdentifier: String?,
                            private val type: TerminalTutorialEvent.Type)
  : ShopUserEvent(shopIdentifier, userIdentifier) {

  enum class Type {
    CARD_SWIPED,

    HELP_CLICKED,
    HELP_OFFER_ACCEPTED,
    HELP_OFFER_REFUSED,

    ICC_READ,

    PAIRING_BEGAN,
    PAIRING_COMPLETE,
    PAIRING_FAILED,
    PAIRING_MODE_ON,
    POWERED_ON,

    STARTED_PRACTICE,

    SHOW_POWERED_ON_SCREEN,
    SHOW_PAIRING_MODE_ON_SCREEN,
    SHOW_PAIRING_BEGAN_SCREEN,
    SHOW_PAIRING_COMPLETE_SCREEN
  }
}
