/*
 * Unchecked exception that carries an integer code beside the usual message and cause, so handlers
 * can branch on the code.
 */
package app.exception;

public class CodedException extends RuntimeException{
    public int code;
    public CodedException(int code) {
        super();
        this.code = code;
    }
    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }
    public CodedException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
