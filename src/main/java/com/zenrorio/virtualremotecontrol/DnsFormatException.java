/*
 * Unchecked exception for DNS data that breaks an expected rule, such as a question class other
 * than 1.
 */
package com.zenrorio.virtualremotecontrol;

public class DnsFormatException extends RuntimeException {

    public DnsFormatException() {
        super();
    }

    public DnsFormatException(String s) {
        super(s);
    }

    public DnsFormatException(Throwable cause) {
        super(cause);
    }

}
