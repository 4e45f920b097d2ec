/*
 * Declares an empty class with no properties or constructor parameters.
 */
package com.telvarix.android.core.database.viewmodel

class SalesAllTimeView
