/*
 * Builds a PicassoWrapper by resolving a Context and an OkHttpClient from their Providers. Both
 * are passed to CoreUserModule.providePicassoImageLoader, which wires the client into a new
 * Picasso instance. The static method applies the non-null check, and get() supplies the
 * dependencies.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.utils.PicassoWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class CoreUserModule_ProvidePicassoImageLoaderFactory implements Factory<PicassoWrapper> {
  private final CoreUserModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public CoreUserModule_ProvidePicassoImageLoaderFactory(CoreUserModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static CoreUserModule_ProvidePicassoImageLoaderFactory create(CoreUserModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new CoreUserModule_ProvidePicassoImageLoaderFactory(module, contextProvider, okHttpClientProvider);
  }

  public static PicassoWrapper providePicassoImageLoader(CoreUserModule module, Context context,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(module.providePicassoImageLoader(context, okHttpClient));
  }

  @Override
  public PicassoWrapper get() {
    // The Context is resolved before the client. Each call builds another Picasso through the
    // module, since this factory caches nothing.
    return providePicassoImageLoader(module, contextProvider.get(), okHttpClientProvider.get());
  }
}
