package com.ca.mat.utils;

import com.ca.mat.MATException;

/**
 * Exception class for TestingTools HexUtils class
 */
public class TTHexUtilException extends MATException {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the fields are
     * unchanged. All constructors delegate unchanged to MATException.
     */
    private static final long serialVersionUID = -1572520214450677768L;
    static String cacopyright = "Copyright \u00a9 2017 Acme";

    /**
     * Create an exception
     */
    public TTHexUtilException() {
        super();
    }

    /**
     * Create an exception with the specified text
     * @param string The (localized) error text
     */
    public TTHexUtilException(final String string) {
        super(string);
    }

    /**
     * Create an exception with the specified text and cause
     * @param string The (localized) error text
     * @param cause The causing exception
     */
    public TTHexUtilException(final String string, final Throwable cause) {
        super(string, cause);
    }

    /**
     * Create an exception with the specified cause
     * @param cause The causing exception
     */
    public TTHexUtilException(final Throwable cause) {
        super(cause);
    }
}
