package jp.garmerix.model;

import jp.garmerix.library.model.MdlsBase;

public class EscpPrintLines extends MdlsBase<ESCPData> {
    public EscpPrintLines() {
        super();
        m_ItemsNodeName = "EscpPrintLines";
    }

    @Override
    public ESCPData createChild() {
        return new ESCPData();
    }

    /**
     * Rebuilds the list in place. Lines the handler disables are removed. Each multi-line template
     * is replaced by copies, one per index, until the handler reports eof. The copy that reported
     * eof is kept. Copies marked to be skipped are removed.
     */
    public void resolvStrings(IEscpFieldHandler handler) {
        for (int i = 0; i < size(); i++) {
            ESCPData data = get(i);
            if (!data.name().equals("")) {
                if (!handler.isEnable(data.name())) {
                    // i-- makes the loop revisit the index that the next line has moved into.
                    remove(i);
                    i--;
                    continue;
                }
            }

            if (data.multiLine()) {  //返り値を使う同一行を分割数に応じて挿入していく
                int j = 0;
                int kept = 0;
                boolean eof=false;
                while (!eof) {
                    ESCPData newLine = data.clone();
                    // Copies go in at i, i+1, … ahead of the template, so the template is always
                    // just after the newest copy.
                    this.add(i + kept, newLine);
                    eof=newLine.resolvStrings(handler, j);
                    j++;
                    if (newLine.isSkip()) {
                        this.remove(i + kept);
                    } else {
                        kept++;
                    }
                }
                
                remove(data);
                // Leaves i on the last kept copy.
                i+=kept-1;
            } else {
                data.resolvStrings(handler,0);

            }
            if (!data.multiLine() && data.isSkip()) {
                this.remove(i);
                i--;
            }
        }
    }

    @Override
    public String childItemNodeName() throws Exception {
        return ESCPData.NODENAME_ROOT;
    }
}
