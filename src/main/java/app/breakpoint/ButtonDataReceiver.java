/*
 * Callback contract that receives an array of key values.
 */
package app.breakpoint;

public interface ButtonDataReceiver {
    void onKeyValues(int[] values);
}
