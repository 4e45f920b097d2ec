/*
 * Broadcasts use case results to every registered UseCaseCallback. notifySuccess calls onSuccess,
 * and notifyError calls onError with the given Error, on each listener in turn.
 */
package com.telvarix.android.core.infrastructure.service.api;

import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.domain.usecase.UseCase;
import com.telvarix.android.core.usecase.listener.UseCaseCallback;
import com.telvarix.android.core.utils.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Dispatches all use cases callback to all listeners
 */
@Singleton
public class TelvarixApiService {

  /**
   * CopyOnWriteArraySet lets dispatch iterate over a snapshot, so listeners changed during a
   * callback cause no ConcurrentModificationException. The set also holds each callback at most
   * once.
   */
  private final Set<UseCaseCallback> listeners = new CopyOnWriteArraySet<UseCaseCallback>();

  @Inject
  public TelvarixApiService() {
    Logger.debug("Initialising TelvarixApiService v2.0");
  }

  public void notifySuccess(UseCase useCase) {
    for (UseCaseCallback callback : listeners) {
      callback.onSuccess(useCase);
    }
  }

  public void notifyError(UseCase useCase, Error error) {
    for (UseCaseCallback callback : listeners) {
      callback.onError(useCase, error);
    }
  }

}
