/*
 * Carries a failure to the listeners as a numeric code and a message.
 */
package com.jalmelio.orex.open;

/** Why an ad did not load or show. */
public interface XError {
    int getErrorCode();

    String getErrorMessage();
}
