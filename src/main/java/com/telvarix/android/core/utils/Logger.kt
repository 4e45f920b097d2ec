/*
 * Forwards log calls to Android's Log under a fixed default tag or a caller-supplied tag, and
 * prefixes each message with the simple class name of the calling code. Every public overload
 * funnels into the private log, which finds the caller in a fresh stack trace, formats the text
 * with formatMessage and picks the Log method by level. While enabled is false, log returns at its
 * first check, so no overload writes anything.
 */
package com.telvarix.android.core.utils

import android.util.Log

/**
 * Application-wide logger helper
 */
object Logger {
    private const val LOG_TAG = "telvarix"
    private val enabled = false

    @JvmStatic
    fun debug(message: String) {
        log(Log.DEBUG, LOG_TAG, message, null)
    }

    @JvmStatic
    fun info(message: String) {
        log(Log.INFO, LOG_TAG, message, null)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        log(Log.INFO, tag, message, null)
    }

    @JvmStatic
    fun warn(message: String) {
        warn(message, null as Throwable?)
    }

    @JvmStatic
    fun debugWithTag(tag: String, message: String) {
        log(Log.DEBUG, tag, message, null)
    }

    @JvmStatic
    fun warnWithTag(tag: String, message: String) {
        warnWithTag(tag, message, null as Throwable?)
    }

    @JvmStatic
    fun warn(message: String, e: Throwable?) {
        log(Log.WARN, LOG_TAG, message, e)
    }

    @JvmStatic
    fun warnWithTag(tag: String, message: String, e: Throwable?) {
        log(Log.WARN, tag, message, e)
    }

    @JvmStatic
    fun error(message: String) {
        error(message, null as Throwable?)
    }

    @JvmStatic
    fun error(message: String, e: Throwable?) {
        log(Log.ERROR, LOG_TAG, message, e)
    }

    private fun formatMessage(className: String, message: String): String {
        // Keeps only what follows the last dot, so "a.b.Outer$Inner" with "hi" yields "Outer$Inner
        // | hi"; a name with no dot gives -1 + 1 = 0 and is used whole.
        val classNameStart = className.lastIndexOf('.') + 1
        val shortClassName = className.substring(classNameStart)
        return String.format("%s | %s", shortClassName, message)
    }

    private fun log(level: Int, logTag: String, message: String, tr: Throwable?) {
        if (!enabled) return
        // Frames inside Logger are skipped, including overloads such as warn(message) that pass
        // a null throwable through another overload, so the first other frame names the caller.
        val stackTrace = Throwable().stackTrace
        // If every frame belongs to Logger, the outermost frame is used instead, so there is
        // always a class name to format.
        val element = stackTrace.firstOrNull { it.className != Logger::class.java.name } ?: stackTrace.last()
        val className = element.className
        val formattedMessage = formatMessage(className, message)
        // The public methods pass only DEBUG, INFO, WARN or ERROR. A level that matches no branch
        // logs nothing, and a throwable is attached only for WARN and ERROR.
        when (level) {
            Log.VERBOSE -> Log.v(logTag, formattedMessage)
            Log.DEBUG -> Log.d(logTag, formattedMessage)
            Log.INFO -> Log.i(logTag, formattedMessage)
            Log.WARN ->                 if (tr == null) {
                Log.w(logTag, formattedMessage)
            } else {
                Log.w(logTag, formattedMessage, tr)
            }
            Log.ERROR ->                 if (tr == null) {
                Log.e(logTag, formattedMessage)
            } else {
                Log.e(logTag, formattedMessage, tr)
            }
            Log.ASSERT -> Log.wtf(logTag, formattedMessage)
        }
    }
}
