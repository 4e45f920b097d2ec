/*
 * Implements PrintCommandBuilder but returns null for every line.
 */
package jp.garmerix.model;

import jp.garmerix.module.PrintCommandBuilder;

class EscposCommandCreater implements PrintCommandBuilder {

    @Override
    public byte[] toByte(ESCPData escPData) {
        return null;
    }

}
