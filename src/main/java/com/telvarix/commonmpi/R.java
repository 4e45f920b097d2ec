package com.telvarix.commonmpi;

public final class R {

    private R() {
    }

}
