/*
 * Read access to a parsed tag-length-value element: its tag, length, value in several forms, and
 * lookup of nested elements by tag.
 */
package com.telvarix.android.core.emv;

import java.util.List;

public interface TlvNode {

    public int getTag();
    public int getLength();

    public byte getByteValue();
    public int getIntValue();
    public String getString();
    public byte[] getBytes();

    public List<TlvNode> getChildren(int tag);
    public TlvNode getChild(int tag);
    public TlvNode getSingleTlv(int tag);
    public boolean hasTag(int tag);
    public boolean containsTag(int tag);

}
