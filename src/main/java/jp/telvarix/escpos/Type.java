/*
 * Printer kinds, each with a fixed numeric code in asInt.
 */
package jp.telvarix.escpos;

enum Type
{
    Invalid(0),
    EscPOS2(1),
    SMMobile(2),
    SMDesktop(3),
    SMStarPRNT(4);

    public final int asInt;

    Type(int type)
    {
        asInt = type;
    }
}
