/*
 * Lists printer models, each tied to a command set Type and a bitmask of Feature flags; has tests
 * one flag against that mask, and doesSupportMultiplePaperWidths answers from the
 * VariablePaperWidth flag.
 */
package jp.telvarix.escpos;

/**
 * 印字を行うプリンタ: its command set and its features.
 */
public enum Printer
{
    Printer_Epson_TMM10(Type.EscPOS2, Feature.PaperCut.asInt | Feature.JIS2Read.asInt),
    Printer_Epson_TMM30(Type.EscPOS2, Feature.PaperCut.asInt | Feature.JIS2Read.asInt | Feature.VariablePaperWidth.asInt),
    Printer_Epson_TMM30II_H(Type.EscPOS2, Feature.PaperCut.asInt | Feature.JIS2Read.asInt | Feature.VariablePaperWidth.asInt),
    Printer_Epson_TMM30II_S(Type.EscPOS2, Feature.PaperCut.asInt | Feature.JIS2Read.asInt | Feature.VariablePaperWidth.asInt),
    Printer_Epson_TMT20II(Type.EscPOS2, Feature.PaperCut.asInt | Feature.JIS2Read.asInt | Feature.VariablePaperWidth.asInt),
    Printer_Epson_Portable(Type.EscPOS2, Feature.JIS2Read.asInt),
    Printer_Seiko_Instruments_MPB20(Type.EscPOS2, 0),
    Printer_StarMicronics_L200(Type.SMMobile, 0),
    Printer_StarMicronics_S210I(Type.SMMobile, 0),
    Printer_StarMicronics_MCPtrint3(Type.SMStarPRNT, Feature.PaperCut.asInt);

    final Type type;
    /**
     * OR of the Feature.asInt bits passed to the constructor; 0 means no feature.
     */
    private final int features;

    Printer(Type type, int features)
    {
        this.type = type;
        this.features = features;
    }

    /**
     * A feature is present when its bit is set in the mask, so
     * Printer_Seiko_Instruments_MPB20.has(Feature.PaperCut) gives false.
     */
    boolean has(Feature feature)
    {
        return (features & feature.asInt) != 0;
    }

    /**
     * 用紙幅をプリンタに問い合わせる必要があるか
     */
    public boolean doesSupportMultiplePaperWidths()
    {
        return has(Feature.VariablePaperWidth);
    }
}
