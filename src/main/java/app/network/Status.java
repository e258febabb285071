/*
 * The three states a Resource can report: loading, success or failure.
 */
package app.network;

public enum Status {
    SUCCESS, ERROR, LOADING;

    Status() {
    }
}
