package jp.telvarix.escpos;

public final class R {    private R() {}}
