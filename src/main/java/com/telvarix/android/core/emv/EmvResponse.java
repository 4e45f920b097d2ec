/*
 * Turns raw bytes from a card reader into parsed responses and gives lazy, cached access to the
 * TLV data in each response body. ResponseBuffer collects incoming chunks, and extractResponses
 * hands the whole buffer to CMResponse.splitResponses, wraps each complete response and keeps the
 * unconsumed tail for the next call. Each EmvResponse copies its header fields from a CMResponse
 * and parses its body for a tag only when that tag is first asked for, storing the result per
 * response.
 */
package com.telvarix.android.core.emv;

import com.telvarix.android.core.utils.ByteUtils;
import com.telvarix.commonmpi.CMResponse;
import com.telvarix.commonmpi.CMTlv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A response from a card reader.
 */
public class EmvResponse implements Serializable {

  public static class ResponseBuffer {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * ByteArrayOutputStream.write(byte[]) is declared to throw IOException, so the catch is needed
     * to compile; the method returns this so appends can be chained.
     */
    public ResponseBuffer append(byte[] bytes) {
      try {
        buffer.write(bytes);
      } catch (IOException ignored) {}

      return this;
    }

    public List<EmvResponse> extractResponses() {
      byte[] buffered   = buffer.toByteArray();
      CMResponse.Result result = CMResponse.splitResponses(buffered);
      List<CMResponse> responses = result.getResponses();

      List<EmvResponse> parsedResponses = new ArrayList<>();
      for (CMResponse response : responses) {
        parsedResponses.add(new EmvResponse(response));
      }

      // buffered is a separate copy made by toByteArray, so clearing the stream here does not lose
      // the leftover bytes written back below.
      buffer.reset();

      // The offset counts the bytes consumed by complete responses; for example, with 10 buffered
      // bytes and an offset of 7, the last 3 bytes are written back after the reset.
      int muted = result.getOffset();

      // Keep any trailing bytes of an incomplete response for the next call
      if (buffered.length > muted) {
        buffer.write(buffered, muted, buffered.length - muted);
      }

      return parsedResponses;
    }
  }

  private final byte mNad;
  private final byte mPcb;
  private final int mLength;
  private final byte[] mBodyBytes;
  private final CMResponse.CMResponseType mType;
  private final boolean mIsSuccess;
  private final int mStatus;
  /**
   * Filled on demand by getTlvs; a tag missing from the body is stored as an empty list, so it is
   * not parsed again.
   */
  private final HashMap<Integer, List<TlvNode>> mContainedTlvs;

  public boolean containsTlv(int tag) {
    return getTlvs(tag).size() > 0;
  }

  public boolean isSolicited() {
    return mType == CMResponse.CMResponseType.SOLICITED;
  }

  public boolean isUnsolicited() {
    return mType == CMResponse.CMResponseType.UNSOLICITED;
  }

  @Override
  public String toString() {
    return new StringBuilder()
        .append(isSolicited() ? "[SOLICITED]" : "")
        .append(isUnsolicited() ? "[UNSOLICITED]" : "")
        .append(isSuccess() ? "[SUCCESS] " : "[FAILURE] ")
        .append("NAD: ").append(mNad).append(", ")
        .append("PCB: ").append(mPcb).append(", ")
        .append("LEN: ").append(mLength).append(" bytes, ")
        .append("BODY: ").append(ByteUtils.toHexString(mBodyBytes)).append(", ")
        .append("STATUS: ").append(Integer.toHexString(mStatus))
        .toString();
  }

  private EmvResponse(CMResponse cmResponse) {
    mNad = cmResponse.getNad();
    mPcb = cmResponse.getPcb();
    mLength = cmResponse.getLength();
    mBodyBytes = cmResponse.getBodyBytes();
    mType = cmResponse.getType();
    mIsSuccess = cmResponse.isSuccess();
    mStatus = cmResponse.getStatus();

    mContainedTlvs = new HashMap<>();
  }

  private List<TlvNode> getTlvs(int tlvID) {
    if (!mContainedTlvs.containsKey(tlvID)) {
      mContainedTlvs.put(tlvID, parseTlvs(tlvID));
    }
    return mContainedTlvs.get(tlvID);
  }

  private List<TlvNode> parseTlvs(int tlvID) {
    List<TlvNode> nodes = new ArrayList<>();
    List<CMTlv> tlvs = CMTlv.parseList(getBodyBytes(), tlvID);
    for (CMTlv tlv : tlvs) {
      nodes.add(new TlvElement(tlv));
    }
    return nodes;
  }

  /**
   * Gives null when no TLV with this tag is in the body, otherwise the first match in the order
   * parseList returns.
   */
  public TlvNode getFirstTlv(int tlvID) {
    if (!containsTlv(tlvID)) {
      return null;
    }
    return getTlvs(tlvID).get(0);
  }

  public byte[] getBodyBytes() {
    return mBodyBytes;
  }

  public int getStatus() {
    return mStatus;
  }

  public boolean isSuccess() {
    return mIsSuccess;
  }

}
