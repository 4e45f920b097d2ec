/*
 * Documented, runtime-retained Dagger scope annotation: bindings marked with it share one instance
 * within a component carrying this scope.
 */
package com.telvarix.android.core.application;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Documented
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface UserSessionScope {
}
