package com.telvarix.android.core.infrastructure.api;

import java.io.IOException;

/**
 * A call to the API that could not be made; an IOException, so OkHttp and Rx report it as an I/O
 * failure.
 */
public class TelvarixApiException extends IOException {

    public enum Status {
        NO_NETWORK_CONNECTION
    }

    private final Status status;

    public TelvarixApiException(Status status, String message) {
        super(message);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
