/*
 * Builds shop and user events from plain arguments and posts each one to the injected EventBus. A
 * single instance is shared through injection, and it keeps no state of its own.
 */
package com.telvarix.android.core.event

import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

@Singleton
class ApplicationEventService @Inject constructor(private val eventBus: EventBus) {

  /**
   * Post a LoginEvent without information about which button was clicked
   */
  fun postLoginEvent(shopIdentifier: String?, userIdentifier: String?, type: LoginEvent.Type) {
    // The clicked button is passed as null; use postLoginEventWithButton when it is known.
    eventBus.post(LoginEvent(shopIdentifier, userIdentifier, null, type))
  }

  /**
   * Post a LoginEvent
   */
  fun postLoginEventWithButton(shopIdentifier: String?, userIdentifier: String?, clickedButton: String,
                               type: LoginEvent.Type) {
    eventBus.post(LoginEvent(shopIdentifier, userIdentifier, clickedButton, type))
  }

  fun postTermsOfServiceEvent(type: TermsOfServiceEvent.Type) {
    // This overload posts the event with both shop and user identifiers set to null.
    eventBus.post(TermsOfServiceEvent(null, null, type))
  }

  fun postTermsOfServiceEvent(shopIdentifier: String, userIdentifier: String, type: TermsOfServiceEvent.Type) {
    eventBus.post(TermsOfServiceEvent(shopIdentifier, userIdentifier, type))
  }

  fun postUserSessionEvent(shopIdentifier: String, userIdentifier: String, type: UserSessionEvent.Type) {
    eventBus.post(UserSessionEvent(shopIdentifier, userIdentifier, type))
  }

  /**
   * Despite its name, this method posts a ShopUserFlagEvent carrying the corporate setting flag;
   * userIdentifier may be null.
   */
  fun postCorporateSettingEvent(shopIdentifier: String, userIdentifier: String?, hasCorporateSetting: Boolean) {
    eventBus.post(ShopUserFlagEvent(shopIdentifier, userIdentifier, hasCorporateSetting))
  }


}
