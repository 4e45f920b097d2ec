/*
 * Printer capabilities, each given its own high bit in asInt.
 */
package jp.telvarix.escpos;

enum Feature
{
    PaperCut(0x80000000),
    JIS2Read(0x40000000),
    VariablePaperWidth(0x20000000);

    public final int asInt;
    Feature(int featureBit)
    {
        this.asInt = featureBit;
    }
}
