/*
 * Declares UseCase, an empty interface with no members to implement.
 */
package com.telvarix.android.core.domain.usecase

interface UseCase
