/*
 * Builds the UserRepository binding from a Context, a UserApi, an identifier string, an
 * AuthenticationToken.AuthenticationType, a secret string and a UserDao. get() resolves all six
 * providers and passes the values in that order to CoreUserPersistenceModule.provideUserRepository
 * through the static helper, which rejects null. Construction only stores the providers.
 */
package com.telvarix.android.core.infrastructure.persistence;

import android.content.Context;

import com.telvarix.android.core.database.dao.UserDao;
import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.infrastructure.api.client.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreUserPersistenceModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final CoreUserPersistenceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<UserApi> userApiProvider;

  private final Provider<String> identifierProvider;

  private final Provider<AuthenticationToken.AuthenticationType> authenticationTypeProvider;

  /**
   * The identifier and the secret are both Provider<String>. Swapping them in create or the
   * constructor compiles and silently sends each value to the other module parameter. The
   * identifier must stay third and the secret fifth.
   */
  private final Provider<String> secretProvider;

  private final Provider<UserDao> userDaoProvider;

  public CoreUserPersistenceModule_ProvideUserRepositoryFactory(
      CoreUserPersistenceModule module,
      Provider<Context> contextProvider,
      Provider<UserApi> userApiProvider,
      Provider<String> identifierProvider,
      Provider<AuthenticationToken.AuthenticationType> authenticationTypeProvider,
      Provider<String> secretProvider,
      Provider<UserDao> userDaoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userApiProvider = userApiProvider;
    this.identifierProvider = identifierProvider;
    this.authenticationTypeProvider = authenticationTypeProvider;
    this.secretProvider = secretProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public UserRepository get() {
    // Every get() reads all six providers left to right and calls the module again. No repository
    // is kept here.
    return provideUserRepository(module, contextProvider.get(), userApiProvider.get(), identifierProvider.get(), authenticationTypeProvider.get(), secretProvider.get(), userDaoProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideUserRepositoryFactory create(
      CoreUserPersistenceModule module,
      Provider<Context> contextProvider,
      Provider<UserApi> userApiProvider,
      Provider<String> identifierProvider,
      Provider<AuthenticationToken.AuthenticationType> authenticationTypeProvider,
      Provider<String> secretProvider,
      Provider<UserDao> userDaoProvider) {
    return new CoreUserPersistenceModule_ProvideUserRepositoryFactory(module, contextProvider, userApiProvider, identifierProvider, authenticationTypeProvider, secretProvider, userDaoProvider);
  }

  public static UserRepository provideUserRepository(CoreUserPersistenceModule module,
      Context context, UserApi userApi, String identifier, AuthenticationToken.AuthenticationType authenticationType,
      String secret, UserDao userDao) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideUserRepository(context, userApi, identifier, authenticationType, secret, userDao));
  }
}
