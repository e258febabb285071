/*
 * A single no-argument, no-result hook that callers trigger through invoke.
 */
package app.callback;

public interface Callback {

  /**
   * 回调
   */
  void invoke();
}
