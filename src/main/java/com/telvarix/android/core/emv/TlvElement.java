/*
 * Represents one TLV node whose value bytes can be read as raw bytes, a UTF-8 string, a single
 * byte or an int, and searched for child TLVs by tag. Children are parsed from the value through
 * CMTlv.parseList on the first lookup of each tag and cached, so later calls for that tag return
 * the same list. Besides nodes copied from a CMTlv, a private constructor makes an empty
 * placeholder node for getSingleTlv.
 */
package com.telvarix.android.core.emv;

import com.telvarix.android.core.exception.TelvarixException;
import com.telvarix.android.core.utils.ByteUtils2;
import com.telvarix.commonmpi.CMTlv;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Tag-Length-Value node.
 */
public class TlvElement implements TlvNode {

  private final int tag;
  private final int length;
  private final byte[] value;

  private final HashMap<Integer, List<TlvNode>> children;

  /**
   * Constructor. Values are all taken from the given {@link com.telvarix.commonmpi.CMTlv} object.
   *
   * @param parent the source TLV.
   */
  TlvElement(CMTlv parent) {
    this.tag      = parent.getTag();
    this.length   = parent.getLength();
    this.value    = parent.getValues();
    this.children = new HashMap<>();
  }

  /**
   * An empty node standing for an absent tag.
   */
  private TlvElement(int tag) {
    this.tag      = tag;
    this.length   = 0;
    this.value    = new byte[0];
    this.children = new HashMap<>();
  }

  @Override
  public boolean hasTag(int tag) {
    return getTag() == tag;
  }

  @Override
  public TlvNode getChild(int tag) {
    if (!containsTag(tag)) {
      return null;
    }
    return getChildren(tag).get(0);
  }

  /**
   * Like getChild, but an absent tag gives an empty node (length 0) instead of null.
   */
  @Override
  public TlvNode getSingleTlv(int tag) {
    TlvNode child = getChild(tag);
    return child != null ? child : new TlvElement(tag);
  }

  @Override
  public List<TlvNode> getChildren(int tag) {
    return lookupChildren(tag);
  }

  @Override
  public boolean containsTag(int tag) {
    return getChildren(tag).size() > 0;
  }

  @Override
  public byte[] getBytes() {
    return value.clone();
  }

  @Override
  public String getString() {
    return new String(value, Charset.forName("UTF-8"));
  }

  @Override
  public byte getByteValue() {
    // Exactly one value byte is required; the empty placeholder from getSingleTlv has zero bytes
    // and throws here.
    if (value.length != 1) {
      throw new TelvarixException("Value is not a single byte.");
    }
    return value[0];
  }

  @Override
  public int getIntValue() {
    return ByteUtils2.bytesToInt(value);
  }

  @Override
  public int getLength() {
    return length;
  }

  @Override
  public int getTag() {
    return tag;
  }


  //***********************************************
  // Private methods
  //***********************************************

  private List<TlvNode> lookupChildren(int tag) {
    if (!children.containsKey(tag)) {
      children.put(tag, parseChildren(tag));
    }
    return children.get(tag);
  }

  private List<TlvNode> parseChildren(int tag) {
    List<TlvNode> nodes = new ArrayList<>();
    // getBytes hands parseList a clone, so this node's own value array is never passed out.
    List<CMTlv> tlvs = CMTlv.parseList(getBytes(), tag);
    for (CMTlv tlv : tlvs) {
      nodes.add(new TlvElement(tlv));
    }
    return nodes;
  }
}
