/*
 * Replaces the ESC/P command builder for printing outside encrypted mode, changing the kanji and
 * kana switching and the setup bytes sent per line. escposCommand builds a fresh byte list for
 * each ESCPData entry. The list starts with initialization and character settings, then sets
 * underline, bold, size and alignment from that entry.
 */
package jp.garmerix.module;

import java.util.ArrayList;

import jp.garmerix.model.ESCPData;

/**
 * ESC/Pコマンドを生成する
 *
 */
class StarOrignCommandBuilder extends StarEscpCommandBuilder {

    /**
     * Appends ESC s and ESC t, each followed by the two ASCII '0' bytes 0x30 0x30; used both when
     * kanji is selected and in every line header.
     */
    private void setKanjiSpace(ArrayList<Byte> result) {
        //setKanjiSpace
        result.add((byte)0x1b);
        result.add((byte)0x73);
        result.add((byte)0x30);
        result.add((byte)0x30);

        //setJisSpace
        result.add((byte)0x1b);
        result.add((byte)0x74);
        result.add((byte)0x30);
        result.add((byte)0x30);
    }

    /**
     * Kanji selection sends ESC GS t with 0, then ESC p, then the spacing commands.
     */
    @Override
    protected void selectKanji(ArrayList<Byte> result) {
        //selectCodePage
        result.add((byte)0x1b);
        result.add((byte)0x1d);
        result.add((byte)0x74);
        result.add((byte)0x00);

        //selectForeignPrinter
        result.add((byte)0x1b);
        result.add((byte)0x70);

        setKanjiSpace(result);
    }

    /**
     * Kana selection is the single command ESC q.
     */
    @Override 
    protected void selectKana(ArrayList<Byte> result) {
        //cancelKanji
        result.add((byte)0x1b);
        result.add((byte)0x71);
    }


    @Override
    ArrayList<Byte> escposCommand(ESCPData escpData) {

        ArrayList<Byte> printCommand = new ArrayList<>();

        //initialize
        byte[] initialize = new byte[] { 27, 64 };
        copyArray(printCommand, initialize);

        //International Type
        byte[] beforeSupportedCodepage = new byte[] { 27, 82, 8 };
        copyArray(printCommand, beforeSupportedCodepage);

        //selectForeignPrinter
        byte[] selectForeignPrinter = new byte[] { 27, 112 };
        copyArray(printCommand, selectForeignPrinter);

        setKanjiSpace(printCommand);

        //underline
        byte[] underline = new byte[] {27, 45, 48};
        // Underline and bold each send their off form unless the entry asks for the style: ESC -
        // '0' becomes ESC - '1', and ESC F becomes ESC E.
        if (escpData.styleUnderline() == true) {
            underline[2] = 49;
        }
        copyArray(printCommand, underline);

        //bold
        byte[] selectBoldFace = new byte[] { 27, 70 };
        if (escpData.styleBold() == true) {
            selectBoldFace[1] = 69;
        }
        copyArray(printCommand, selectBoldFace);

        //font size
        byte[] selectFontSize = new byte[] { 27, 105, 0, 0 };
        // Each size byte is 0x2f plus the entry's size, so size 1 gives 0x30 and size 2 gives
        // 0x31.
        selectFontSize[2] = (byte)(0x2f + escpData.vertSize());
        selectFontSize[3] = (byte)(0x2f + escpData.horzSize());
        copyArray(printCommand, selectFontSize);

        //align (0:左,1:中央,2:右)
        byte[] selectAlignment = new byte[] { 27, 29, 97, 0 };
        // Align values outside 0 to 2 leave the parameter byte at 0.
        switch (escpData.align()) {
            case 0:
                selectAlignment[3] = 48;
                break;
            case 1:
                selectAlignment[3] = 49;
                break;
            case 2:
                selectAlignment[3] = 50;
                break;
        }
        copyArray(printCommand, selectAlignment);
        return printCommand;
    }
}
