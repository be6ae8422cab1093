/*
 * Declares a single yes-or-no availability check for implementers to answer.
 */
package vulture.module.call;

public interface Availability {
  boolean isAvailable();
}
