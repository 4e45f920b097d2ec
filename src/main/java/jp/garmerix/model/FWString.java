/*
 * Holds one text fragment of a print line: its text, a print width, a right-alignment flag, and a
 * flag marking the text as a field name to be replaced. It is read from and written to "string"
 * elements. formatText fits the text to the width through BasLib whenever the width is non-zero.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class FWString extends MdlBase {
    public static final String  NODENAME_ROOT = "string";
    private static final String NODENAME_ALIGNRIGHT = "alignRight";
    private static final String NODENAME_WIDTH = "width";
    private static final String NODENAME_TEXT = "text";
    /**
     * Null until it is set by the three-argument constructor, loadFromNode or setText.
     */
    private String m_text;
    private int m_width=0;
    private boolean m_alignRight=false;
    /**
     * When true, m_text holds a field name; ESCPData.resolvStrings swaps it for handler data and
     * then clears this flag.
     */
    private boolean m_fireEvent;
    public FWString() {
    }
    @Override
    public FWString clone() {
        FWString res=new FWString();
        res.m_width=m_width;
        res.m_text=m_text;
        res.m_alignRight=m_alignRight;
        res.m_fireEvent=m_fireEvent;
        return res;
    }
    public String formatText(){
        // A width of 0 means the text is returned unformatted, and it may be null.
        if (m_width != 0) {
           return BasLib.printWidthFormat(m_text, m_width, m_alignRight);
        } else
            return m_text;
    }

    public FWString(String aText, int aWidth, boolean aAlignRight) {
        m_width = aWidth;
        m_text = aText;
        m_alignRight = aAlignRight;
    }

    @Override
      protected void loadFromNode(Element item) throws Exception {
          // Only type="macro" marks the fragment as a field, and toXml writes it back the same
          // way.
          Attr attr=item.getAttributeNode("type");
          if(attr!=null)
              m_fireEvent=attr.getValue().equals("macro");
          else m_fireEvent=false;
        m_alignRight = BasLib.toBoolean(nodeValueString(item,
            NODENAME_ALIGNRIGHT));
        m_width = BasLib.toInt(nodeValueString(item, NODENAME_WIDTH));
        m_text = nodeValueString(item, NODENAME_TEXT);
    }
    @Override
    public String toXml(String arg0) {
      String res=arg0+(m_fireEvent ? "<string type=\"macro\">\n" : "<string>\n");
      res+=arg0+"\t<alignRight>"+Boolean.toString(m_alignRight) + "</alignRight>\n";
      res+=arg0+"\t<width>"+Integer.toString(m_width) + "</width>\n";
      // A null text passes through escapeXml as null, and string concatenation then writes it as
      // "null".
      res+=arg0+"\t<text>"+escapeXml(m_text) + "</text>\n";
      res+=arg0+"</string>\n";
      return res;
    }

    /**
     * The & is replaced first, so the ampersands of the entities added afterwards are not escaped
     * again.
     */
    private static String escapeXml(String s) {
        if (s == null) return null;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }



    public boolean alignRight() {
        return m_alignRight;
    }

    public boolean fireEvent() {
        return m_fireEvent;
    }

    public void setAlignRight(boolean aAlignRight) {
        m_alignRight = aAlignRight;
    }

    public void setFireEvent(boolean aFireEvent) {
        m_fireEvent = aFireEvent;
    }

    public void setText(String aText) {
        m_text = aText;
    }

    public void setWidth(int aWidth) {
        m_width = aWidth;
    }

    public String text() {
        return m_text;
    }

    public int width() {
        return m_width;
    }

}
