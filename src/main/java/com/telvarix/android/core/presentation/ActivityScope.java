/*
 * Declares a javax.inject scope annotation whose marker is retained at runtime.
 */
package com.telvarix.android.core.presentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
