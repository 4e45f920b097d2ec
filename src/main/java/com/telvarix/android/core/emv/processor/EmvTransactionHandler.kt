/*
 * Drives the EMV terminal while it is in transaction mode. It filters what may be written to the
 * terminal and turns the terminal's callbacks and responses into Android broadcasts through the
 * device host. onResponse checks the status first: a failing status becomes one error broadcast. A
 * successful response is handled by the first template tag it holds, tried in the order E2, E3,
 * E4, E5, E1. For E3 and E4, the signature flag comes from private predicates that each parse the
 * same node.
 */
package com.telvarix.android.core.emv.processor

import android.content.Context
import android.content.Intent
import com.telvarix.android.core.R
import com.telvarix.android.core.emv.EmvBroadcast.ErrorType
import com.telvarix.android.core.emv.EmvCommand
import com.telvarix.android.core.emv.EmvResponse
import com.telvarix.android.core.emv.EmvStatus
import com.telvarix.android.core.emv.EmvUpdateType
import com.telvarix.android.core.emv.TlvNode
import com.telvarix.android.core.emv.response.CardVerificationStatus
import com.telvarix.android.core.emv.response.CvmResults
import com.telvarix.android.core.emv.response.TerminalVerificationResults
import com.telvarix.android.core.emv.response.TransactionDeclined
import com.telvarix.android.core.event.TerminalUpdateBaseEvent
import com.telvarix.android.core.utils.Logger

/**
 * device receives every write, status change and broadcast. serialNumber is used only for the
 * delayed notification, and targetUpdateType is the update reported as having reached its LATEST
 * step.
 */
internal class EmvTransactionHandler(private val device: EmvDeviceHost,
                                     private val serialNumber: String,
                                     private val targetUpdateType: EmvUpdateType)
  : EmvProcessor() {

  override fun isAutoStart() = true

  /**
   * Example: a command coded 0xD201 is written to the device. A command coded 0xD202 is not
   * listed, so it only produces a warning naming it as d202, because Integer.toHexString prints
   * lowercase digits with no prefix.
   */
  override fun sendCommand(command: EmvCommand) {

    // Only these commands may reach the terminal while a transaction is processed
    when (command.commandCode) {
      // Commands are filtered on their code. Any value not listed is logged and dropped, never
      // written to the terminal.
      0xD060,
      0xD062,
      0xD0E1,
      0xD0FF,
      0xD201,
      0xD220,
      0xD2D2,
      0xDED1,
      0xDED2 -> device.writeCommand(command)

      else -> Logger.warn("Cannot send a non-whitelisted command [" +
        Integer.toHexString(command.commandCode) + "]" +
        "to the EMV terminal during transaction processing.")
    }
  }

  /**
   * Sets the status before sending the ready broadcast, then reports the update step and schedules
   * the notification for serialNumber 5000 ms, or five seconds, later.
   */
  override fun startTransactionMode(context: Context) {
    Logger.info("Entering transaction mode.")
    device.status = EmvStatus.READY_FOR_TRANSACTION

    device.broadcast(Intent("com.telvarix.core.emv.ready_for_transactions"))
    device.notifyUpdateStep(targetUpdateType, TerminalUpdateBaseEvent.Step.LATEST)

    device.postDeviceEventDelayed(serialNumber, R.string.cy__notifications_emv_update_completed_description, 5000L)
  }

  /**
   * Each PIN entry callback sends one broadcast with no extras, so receivers can tell them apart
   * only by the action string.
   */
  override fun onPinEntryBegin() {
    device.broadcast(Intent("com.telvarix.core.emv.pin_entry_begin"))
  }

  override fun onPinEntryComplete() {
    device.broadcast(Intent("com.telvarix.core.emv.pin_entry_complete"))
  }


  override fun onPinEntryError() {
    device.broadcast(Intent("com.telvarix.core.emv.pin_entry_error"))
  }

  override fun onPinEntryIncorrect() {
    device.broadcast(Intent("com.telvarix.core.emv.pin_entry_incorrect"))
  }

  override fun onPinEntryLastAttempt() {
    device.broadcast(Intent("com.telvarix.core.emv.pin_entry_last_possible_attempt"))
  }

  override fun onPinEntryOk() {
    device.broadcast(Intent("com.telvarix.core.emv.pin_entry_ok"))
  }

  override fun onResponse(context: Context, response: EmvResponse) {

    // A failing response is logged in hex and turned into exactly one error broadcast; no template
    // tag is examined.
    if (!response.isSuccess) {
      Logger.warn("Response received with non-success status " +
        "${Integer.toHexString(response.status)} received.")
      broadcastErrorCode(response.status)
      return
    }

    // Only the first matching branch runs, so a response holding both E3 and E4 is handled as
    // approved. A successful response with none of these tags causes no broadcast.
    if (response.containsTlv(0xE2)) {
      val tlv = response.getFirstTlv(0xE2)
      broadcastTrmRequired(tlv)
    } else if (response.containsTlv(0xE3)) {
      val tlv = response.getFirstTlv(0xE3)

      val signatureRequired = isSignatureRequired(tlv)
      device.broadcast(Intent("com.telvarix.core.emv.transaction_approved")
        .putExtra("com.telvarix.core.emv.extra.data", tlv.bytes)
        .putExtra("com.telvarix.core.emv.extra.signature_required", signatureRequired))
    } else if (response.containsTlv(0xE4)) {
      val tlv = response.getFirstTlv(0xE4)

      // For E4, the bypass broadcast, when it is sent, goes out before the online authorisation
      // broadcast, so one response can produce both.
      if (isPinBypassed(tlv)) {
        device.broadcast(Intent("com.telvarix.core.emv.pin_entry_bypassed"))
      }

      val signatureRequired = isSignatureRequired(tlv)
      device.broadcast(Intent("com.telvarix.core.emv.online_authorisation_required")
        .putExtra("com.telvarix.core.emv.extra.data", tlv.bytes)
        .putExtra("com.telvarix.core.emv.extra.signature_required", signatureRequired))
    } else if (response.containsTlv(0xE5)) {
      val tlv = response.getFirstTlv(0xE5)

      val transactionDeclined = TransactionDeclined.create(tlv)
      // A decline without the declined cryptogram flag returns here and sends no broadcast.
      if (!transactionDeclined.isDeclinedCryptogram) {
        return
      }

      val terminalVerificationResults = TerminalVerificationResults.create(tlv)
      if (terminalVerificationResults.isTvrByte3Bit6Set) {
        // The PIN try limit error is broadcast before the declined intent, so receivers can see
        // both for one response.
        device.broadcastError(ErrorType.PIN_TRY_LIMIT_EXCEEDED)
      }

      device.broadcast(Intent("com.telvarix.core.emv.transaction_declined")
        .putExtra("com.telvarix.core.emv.extra.data", tlv.bytes))
    } else if (response.containsTlv(0xE1)) {
      val tlv = response.getFirstTlv(0xE1)
      // Battery level and battery status
      if (tlv.containsTag(0xDFA20A) && tlv.containsTag(0xDFA209)) {
        val batteryLevel = tlv.getSingleTlv(0xDFA20A).intValue
        val batteryStatus = tlv.getSingleTlv(0xDFA209).byteValue
        device.setBatteryStatus(batteryLevel, batteryStatus)
      }
    }
  }

  override fun onApplicationSelectionRequired() =
    device.broadcast(Intent("com.telvarix.core.emv.application_selection_required"))

  /**
   * An E2 template without tag 0xDFAE02 produces no broadcast at all.
   */
  private fun broadcastTrmRequired(tlv: TlvNode) {
    if (tlv.containsTag(0xDFAE02)) {
      device.broadcast(Intent("com.telvarix.core.emv.trm_required")
        .putExtra("com.telvarix.core.emv.extra.data", tlv.bytes))
    }
  }

  /**
   * Every status leads to exactly one error broadcast. Example: 0x9F41 gives USER_CANCELLED, while
   * 0x9F24 is not listed, so it is logged as 9f24 and reported as TERMINAL_ERROR.
   */
  private fun broadcastErrorCode(errorCode: Int) {
    when (errorCode) {
      0x9F23 ->
        device.broadcastError(ErrorType.CARD_NOT_INSERTED)
      0x9F25 ->
        device.broadcastError(ErrorType.INVALID_CARD)
      0x9F28 ->
        device.broadcastError(ErrorType.UNSUPPORTED_CARD)
      0x9F30 ->
        device.broadcastError(ErrorType.ICC_READ_ERROR)
      0x9F41 ->
        device.broadcastError(ErrorType.USER_CANCELLED)
      else -> {
        Logger.warn("Unexpected or unknown error code " +
          "${Integer.toHexString(errorCode)} encountered in response.")
        device.broadcastError(ErrorType.TERMINAL_ERROR)
      }
    }
  }

  /**
   * The node is the E4 or E3 template itself, E4 checked first. Another tag needs no signature.
   */
  private fun isSignatureRequired(tlv: TlvNode): Boolean {
    // Online authorisation required
    if (tlv.hasTag(0xE4)) {
      // Any one of the three checks is enough. Evaluation stops at the first check that is true,
      // so the later parsers are skipped.
      return isPinRequired(tlv) ||
        isPinOrSignatureCvm(tlv) ||
        isCvmFailure(tlv)
    }

    // Transaction approved
    if (tlv.hasTag(0xE3)) {
      return isPinOrSignatureCvm(tlv)
    }

    return false
  }

  private fun isCvmFailure(tlv: TlvNode): Boolean {
    return !tlv.containsTag(0xDF28) &&
      CvmResults.create(tlv).isFailureCvm
  }

  /**
   * Requires the bypass bit first, then is true when 0xDF28 is absent or its verification status
   * is set. Example: bypassed, with 0xDF28 present and the status unset, gives false.
   */
  private fun isPinRequired(tlv: TlvNode): Boolean {
    return isPinBypassed(tlv) &&
      (!tlv.containsTag(0xDF28) ||
        CardVerificationStatus.create(tlv).isVerificationStatusSet)
  }

  private fun isPinOrSignatureCvm(tlv: TlvNode): Boolean =
    CvmResults.create(tlv).isPinOrSignature

  /**
   * Without tag 0x95, the verification results are never parsed and the result is false.
   */
  private fun isPinBypassed(tlv: TlvNode): Boolean =
    tlv.containsTag(0x95) &&
      TerminalVerificationResults.create(tlv).isTvrByte3Bit4Set
}
