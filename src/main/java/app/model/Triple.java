/*
 * Immutable holder of three int values, fixed at construction and read through public final
 * fields.
 */
package app.model;

public final class Triple {

    public final int first;
    public final int second;
    public final int third;

    public Triple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
