/*
 * Event for the login and signup flow. It carries the kind of action and, when one is known, the
 * clicked button; postLoginEvent sends it with a null button.
 */
package com.telvarix.android.core.event

class LoginEvent(shopIdentifier: String?, userIdentifier: String?,
                 private val clickedButton: String?,
                 private val type: LoginEvent.Type)
  : ShopUserEvent(shopIdentifier, userIdentifier) {

  enum class Type {
    REGISTER_ACCOUNT_LINK_CLICKED,
    PASSWORD_RECOVERY_LINK_CLICKED,
    NOT_YET_REGISTERED_LINK_CLICKED,

    SIGNUP_ENTERED,
    SIGNUP_IN_PROGRESS,
    PASSWORD_VISIBILITY_TOGGLED,

    FIRST_LOGIN,
    LOGIN_COMPLETE,

    APPLICATION_INCOMPLETE_DIALOG_CLICKED,

    LOGGED_OUT
  }
}
