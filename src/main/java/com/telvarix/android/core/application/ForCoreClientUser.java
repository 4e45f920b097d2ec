/*
 * Runtime-retained qualifier used to select one of several same-typed bindings.
 */
package com.telvarix.android.core.application;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForCoreClientUser {
}
