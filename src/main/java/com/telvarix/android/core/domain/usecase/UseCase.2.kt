package com.telvarix.android.core.domain.usecase

/**
 * Represents the root interface of a use case.
 */
interface UseCase
