/*
 * Runtime-retained javax.inject qualifier that picks one binding out of several of the same type.
 */
package com.telvarix.android.core.application;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApplication {
  // Application-wide Context
}
