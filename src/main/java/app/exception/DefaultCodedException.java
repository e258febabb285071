/*
 * A CodedException built from a code alone, with no message or cause.
 */
package app.exception;

public class DefaultCodedException extends CodedException {

    public DefaultCodedException(int code) {
        super(code);
    }
}
