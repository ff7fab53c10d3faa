/*
 * An immutable pairing of a scale value with the PlanEntry it applies to.
 */
package app.blocks;

public final class ViewportScale {

    public final PlanEntry plan;
    public final double scale;

    public ViewportScale(double scale, PlanEntry plan) {
        this.scale = scale;
        this.plan = plan;
    }
}
