package com.telvarix.android.core.view.paper;

/**
 * An unchecked exception for paper view errors.
 */
public class TelvarixPaperException extends RuntimeException {

    /**
     * A fixed id keeps the serialized form compatible while the fields are unchanged.
     */
    static final long serialVersionUID = 0;


    /**
     * Constructs a paper exception with detail message.
     *
     * @param message the message providing some context.
     */
    public TelvarixPaperException(String message) {
        super(message);
    }

}
