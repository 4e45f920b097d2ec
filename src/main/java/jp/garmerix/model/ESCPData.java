/*
 * Holds one print line: its layout settings (alignment, vertical and horizontal size, image flag,
 * bold, underline, font index) and an ordered list of text fragments. loadFromNode reads these
 * from a "line" element, and toXml writes them back in the same shape. Before printing,
 * resolvStrings asks an IEscpFieldHandler to replace each fragment flagged as a field with real
 * text. isSkip then decides whether the line is dropped, and formatText or printBytes produce the
 * output. clone makes a copy with its own copied fragments, so one template line can yield several
 * differently resolved lines.
 */
package jp.garmerix.model;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.module.PrintCommandBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ESCPData extends MdlBase {
    /**
     * Control character codes 27 and 28 and the newline character, exposed for command builders.
     */
    public final static char ESC=27;
    public final static char FS=28;
    public final static char LF='\n';
    /**
     * Values meant for m_align, but loadFromNode stores whatever integer the align element holds,
     * without a range check.
     */
    public final static int ALIGN_LEFT=0;
    public final static int ALIGN_CENTER=1;
    public final static int ALIGN_RIGHT=2;
    public static final String  NODENAME_ROOT = "line";
    private static final String NODENAME_ALIGN="align";
    private static final String NODENAME_VSIZE="vsize";
    private static final String NODENAME_HSIZE="hsize";
    private static final String NODENAME_ISIMAGE="isImage";
    private static final String NODENAME_BOLD="bold";
    private static final String NODENAME_UNDERLINE="underline";
    private static final String NODENAME_FONTINDEX="fontindex";
    private int m_align =ALIGN_LEFT;
    private int m_vertSize=1;
    private int m_horzSize=1;
    private boolean m_isImagePath=false;
    private boolean m_styleBold=false;
    private boolean m_styleUnderline=false;
    private int m_fontIndex=0;
    /**
     * Each instance owns its own fragment list, and clone copies it fragment by fragment.
     */
    private FWStrings m_strings=new FWStrings();
    /**
     * Selects list mode in resolvStrings, where the handler is given a line index and can report
     * end of data.
     */
    private boolean m_multiLine=false;
    /**
     * When true, isSkip reports the line as droppable if its fragments join to an empty string.
     */
    private boolean m_blankSkip=false;
    /**
     * Empty means unnamed, and toXml then leaves out the name attribute.
     */
    private String m_name="";

    @Override
    public ESCPData clone() {
        // Every field is copied, and the fragments are cloned one by one at the end, so resolving
        // text in the copy leaves the template's fragments unchanged.
        ESCPData tmp=new ESCPData();
        tmp.m_align=m_align;
        tmp.m_vertSize=m_vertSize;
        tmp.m_horzSize=m_horzSize;
        tmp.m_isImagePath=m_isImagePath;
        tmp.m_styleBold=m_styleBold;
        tmp.m_styleUnderline=m_styleUnderline;
        tmp.m_fontIndex=m_fontIndex;
        tmp.m_multiLine=m_multiLine;
        tmp.m_name=m_name;
        tmp.m_blankSkip=m_blankSkip;
        tmp.m_strings=m_strings.clone();
        return tmp;

    }

    /**
     * @return byte[]を返します。
     */
    public byte[] printBytes(PrintCommandBuilder cmdCreater) {
        // Delegates entirely to the builder, so the result is whatever that builder returns for
        // this line.
        return cmdCreater.toByte(this);
    }



    /**
     * @return formatされた文字列を返します。
     */
    public String formatText() {
        // Joins each fragment's formatted text in list order with no separator. For example,
        // fragments "AB" and "C" with width 0 give "ABC", and an empty list gives "".
        String res="";
        for (int i = 0; i < m_strings.size(); i++) {
            FWString astr=m_strings.get(i);
            res+=astr.formatText();
        }
        return res;
    }



    /**
     * True only when blankSkip is on and every fragment's text is empty; false in all other cases.
     */
    public boolean isSkip() {
        if (m_blankSkip)
            if (m_strings.isNullText())
                return true;
        return false;
    }

    /* (non-Javadoc)
     * @see jp.garmerix.library.model.MdlBase#loadFromNode(org.w3c.dom.Element)
     */
    @Override
    public void loadFromNode(Element item) throws Exception {
        // Only the exact value "muiltiline", spelled as toXml writes it, turns on multi-line mode;
        // a missing attribute or any other value resets it to false.
        Attr attr=item.getAttributeNode("type");
        if(attr!=null)
            m_multiLine=attr.getValue().equals("muiltiline");
        else m_multiLine=false;

        // Assigned only when the attribute exists; otherwise the current value stays (false on a
        // new instance).
        Attr blankSkipatr=item.getAttributeNode("blankSkip");
        if(blankSkipatr!=null)
            m_blankSkip=blankSkipatr.getValue().equals("true");

        Attr namatr=item.getAttributeNode("name");
        if(namatr!=null)
            m_name=namatr.getValue();
        else m_name="";

        // Each setting comes from a child element of the same name, converted through BasLib. The
        // font index is cast to short, so only its low 16 bits survive.
        m_align=BasLib.toInt(nodeValueString(item, NODENAME_ALIGN));
        m_vertSize=BasLib.toInt(nodeValueString(item, NODENAME_VSIZE));
        m_horzSize=BasLib.toInt(nodeValueString(item, NODENAME_HSIZE));
        m_isImagePath=BasLib.toBoolean(nodeValueString(item, NODENAME_ISIMAGE));
        m_styleBold=BasLib.toBoolean(nodeValueString(item, NODENAME_BOLD));
        m_styleUnderline=BasLib.toBoolean(nodeValueString(item, NODENAME_UNDERLINE));
        m_fontIndex=(short) BasLib.toInt(nodeValueString(item, NODENAME_FONTINDEX));
        // Fragments are appended to whatever m_strings already holds. getElementsByTagName returns
        // every "string" element at any depth below the strings element. Each fragment is added to
        // the list before it loads, so a fragment whose load throws stays in the list.
        Element stringRoot = getFirstChild(item,
                                                      m_strings.itemsNodeName());
        if (stringRoot != null) {
            NodeList strings=stringRoot.getElementsByTagName(FWString.NODENAME_ROOT);
            for (int i = 0; i < strings.getLength(); i++) {
                FWString str=new FWString();
                m_strings.add(str);
                str.loadFromNode((Element) strings.item(i));
            }
        }
        
    }
    

    /* (non-Javadoc)
     * @see jp.garmerix.library.model.MdlBase#toXml(java.lang.String)
     */
    @Override
    public String toXml(String arg0) {
      // Writes the type, blankSkip and name attributes that loadFromNode reads, then the child
      // elements.
      String res=arg0+"<line";
      // Written with the same spelling loadFromNode matches, so a round trip keeps multi-line
      // mode.
      if (m_multiLine)
          res+=" type=\"muiltiline\"";
      // Always written, so a reload restores the flag instead of keeping the instance's previous
      // value.
      res+=" blankSkip=\""+Boolean.toString(m_blankSkip)+"\"";
      // Omitted when empty; loadFromNode resets a missing name to "", so the round trip still
      // matches.
      if (m_name.length()>0)
          res+=" name=\""+escapeAttr(m_name)+"\"";
      res+=">\n";
      res+=arg0+"\t<align>"+Integer.toString(m_align) + "</align>\n";
      res+=arg0+"\t<vsize>"+Integer.toString(m_vertSize) + "</vsize>\n";
      res+=arg0+"\t<hsize>"+Integer.toString(m_horzSize) + "</hsize>\n";
      res+=arg0+"\t<isImage>"+Boolean.toString(m_isImagePath) + "</isImage>\n";
      res+=arg0+"\t<bold>"+Boolean.toString(m_styleBold) + "</bold>\n";
      res+=arg0+"\t<underline>"+Boolean.toString(m_styleUnderline) + "</underline>\n";
      res+=arg0+"\t<fontindex>"+Integer.toString(m_fontIndex) + "</fontindex>\n";
      // Fragments are nested one tab deeper, under the element name FWStrings sets.
      res+=m_strings.toXml(arg0+"\t");
      res+=arg0+"</line>\n";
        return res;
    }

    /**
     * Escapes the characters that would break a double-quoted attribute. The & is replaced first,
     * so the ampersands of the entities added afterwards are not escaped again.
     */
    private static String escapeAttr(String s) {
        return s.replace("&","&amp;").replace("<","&lt;").replace("\"","&quot;");
    }
  

    /**
     * Replaces only fragments whose fireEvent flag is set, using their current text as the field
     * name, then clears the flag so a second call changes nothing. In multi-line mode every
     * fragment shares one eof array with the given line index, and the return value is the array's
     * final state. Single-line mode always returns true.
     */
    public boolean resolvStrings(IEscpFieldHandler handler,int line) {
        if (m_multiLine) {
            // A one-element array lets the handler pass the end-of-list signal back through the
            // parameter.
            boolean eof[]={false};
            for (int j = 0; j < m_strings.size(); j++) {
                FWString str=m_strings.get(j);
                if (str.fireEvent()) {
                    str.setText(handler.getListData(line,str.text(),eof));
                    str.setFireEvent(false);
                }
            }
            return eof[0];
        } else {
            for (int j = 0; j < m_strings.size(); j++) {
                FWString str=m_strings.get(j);
                if (str.fireEvent()) {
                    str.setText(handler.getData(str.text()));
                    str.setFireEvent(false);
                }
            }
        }
        return true;
    }

    /**
     * Returns the live list, so changes to it change this line.
     */
    public FWStrings Strings() {
        return m_strings;
    }

    public int align() {
        return m_align;
    }

    public boolean blankSkip() {
        return m_blankSkip;
    }

    public int fontIndex() {
        return m_fontIndex;
    }

    public int horzSize() {
        return m_horzSize;
    }

    public boolean isImagePath() {
        return m_isImagePath;
    }

    public boolean multiLine() {
        return m_multiLine;
    }

    public String name() {
        return m_name;
    }

    public void setAlign(int aAlign) {
        m_align = aAlign;
    }

    public void setBlankSkip(boolean aBlankSkip) {
        m_blankSkip = aBlankSkip;
    }

    public void setFontIndex(int aFontIndex) {
        m_fontIndex = aFontIndex;
    }

    public void setHorzSize(int aHorzSize) {
        m_horzSize = aHorzSize;
    }

    public void setIsImagePath(boolean aIsImgPath) {
        m_isImagePath = aIsImgPath;
    }

    public void setStyleBold(boolean aStyleBold) {
        m_styleBold = aStyleBold;
    }

    public void setStyleUnderline(boolean aStyleUnderline) {
        m_styleUnderline = aStyleUnderline;
    }

    public void setVertSize(int aVertSize) {
        m_vertSize = aVertSize;
    }

    public boolean styleBold() {
        return m_styleBold;
    }

    public boolean styleUnderline() {
        return m_styleUnderline;
    }

    public int vertSize() {
        return m_vertSize;
    }


}
