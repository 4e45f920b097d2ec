package com.telvarix.android.core.infrastructure.service.api.request;

/**
 * Interface to declare the different types of generic errors that can occur when trying to perform
 * a request to a web service. These errors are normalised in the aim of being used to drive the
 * behavior of the UI.
 */
public interface RequestErrorTypes {

    /** Unknown error ! */
    String UNKNOWN_REQUEST_ERROR = "unknown_request_error";

    /** Error during when parsing the response! */
    String REQUEST_RESPONSE_PARSE_ERROR = "request_response_parse_error";

    /** Request hasn't been authorised ! */
    String REQUEST_FORBIDDEN = "request_forbidden";

    /** Request hasn't been identified for access to a resource ! */
    String REQUEST_UNAUTHORIZED = "request_unauthorized";

    /** Request couldn't find a resource associated with the provided URI ! */
    String REQUEST_NOT_FOUND = "request_not_found";

    /** Internal Server Error ! */
    String REQUEST_SERVER_ERROR = "request_server_error";

    /** Bad Request ! */
    String REQUEST_CLIENT_ERROR = "request_client_error";

    /** Server did not respond within the timeout period ! */
    String REQUEST_TIMEOUT = "request_timeout";

    /** No network connection to the server ! */
    String NO_NETWORK_CONNECTION = "no_network_connection";

    /** The SSL Handshake with the server failed ! */
    String SSL_HANDSHAKE_FAILED = "ssl_handshake_failed";
}
