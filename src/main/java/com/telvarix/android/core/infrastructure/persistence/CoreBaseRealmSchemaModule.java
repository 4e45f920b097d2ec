/*
 * Declares the schema of the shared login Realm as a Realm library module limited to
 * LoginOperationState and LoginProgressState. Dagger can build it through its package-private
 * @Inject constructor.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.domain.model.login.LoginOperationState;
import com.telvarix.android.core.presentation.model.login.LoginProgressState;

import io.realm.annotations.RealmModule;

import javax.inject.Inject;
import javax.inject.Singleton;

@RealmModule(
  library = true,
  classes = {
    LoginOperationState.class,
    LoginProgressState.class
  }
)
@Singleton
public class CoreBaseRealmSchemaModule {
  @Inject
  CoreBaseRealmSchemaModule() { }
}
