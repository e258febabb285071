/*
 * Orders Map.Entry objects by their String keys in natural order; other types throw
 * ClassCastException.
 */
package app.device;

import java.util.Comparator;
import java.util.Map;

public final class KeyComparator implements Comparator {

  @Override public int compare(Object first, Object second) {
    Map.Entry value1 = (Map.Entry) first;
    Map.Entry value2 = (Map.Entry) second;
    return ((String) value1.getKey()).compareTo((String) value2.getKey());
  }
}
