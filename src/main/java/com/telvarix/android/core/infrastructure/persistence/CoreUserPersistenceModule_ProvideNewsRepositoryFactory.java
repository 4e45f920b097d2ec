/*
 * Supplies a NewsRepository for injection by delegating to
 * CoreUserPersistenceModule.provideNewsRepository. The constructor only stores the module and two
 * providers. Nothing is resolved until get() runs. At that point get() pulls a NewsApi and a
 * NewsReadStateManager and passes them to the static provideNewsRepository.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.domain.model.news.NewsRepository;
import com.telvarix.android.core.infrastructure.api.client.NewsApi;
import com.telvarix.android.core.infrastructure.persistence.news.NewsReadStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreUserPersistenceModule_ProvideNewsRepositoryFactory implements Factory<NewsRepository> {
  private final CoreUserPersistenceModule module;

  private final Provider<NewsApi> newsApiProvider;

  private final Provider<NewsReadStateManager> newsReadStateManagerProvider;

  public CoreUserPersistenceModule_ProvideNewsRepositoryFactory(
      CoreUserPersistenceModule module,
      Provider<NewsApi> newsApiProvider,
      Provider<NewsReadStateManager> newsReadStateManagerProvider) {
    this.module = module;
    this.newsApiProvider = newsApiProvider;
    this.newsReadStateManagerProvider = newsReadStateManagerProvider;
  }

  @Override
  public NewsRepository get() {
    // Each call asks both providers again and invokes the module again. This class caches no
    // repository, so any sharing of instances depends on the providers and on the module method.
    return provideNewsRepository(module, newsApiProvider.get(), newsReadStateManagerProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideNewsRepositoryFactory create(
      CoreUserPersistenceModule module,
      Provider<NewsApi> newsApiProvider,
      Provider<NewsReadStateManager> newsReadStateManagerProvider) {
    return new CoreUserPersistenceModule_ProvideNewsRepositoryFactory(module, newsApiProvider, newsReadStateManagerProvider);
  }

  public static NewsRepository provideNewsRepository(CoreUserPersistenceModule module,
      NewsApi newsApi, NewsReadStateManager newsReadStateManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so null never reaches the injected code.
    return Preconditions.checkNotNullFromProvides(module.provideNewsRepository(newsApi, newsReadStateManager));
  }
}
