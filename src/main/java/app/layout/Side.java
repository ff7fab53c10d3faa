/*
 * Four sides in the order left, top, right, bottom, with ordinals 0 to 3.
 */
package app.layout;

public enum Side {
  LEFT,
  TOP,
  RIGHT,
  BOTTOM;

  private Side() {
  }
}
