/*
 * Parameter record: index, total, kind, scale, label and flags stay fixed, while start, end and
 * step can change.
 */
package app.eft.ui;

public final class ParamSet {
	public final int index;
	public final int total;
	public final int kind;
	public final float scale;
	public final String label;
	public float start;
	public float end;
	public float step;
	public final int flags;


	/**
	 * The argument order puts start, end and step before kind and scale, unlike the field order.
	 */
	public ParamSet(int index, int total, float start, float end, float step, int kind, float scale, String label, int flags) {
        this.index = index;
        this.total = total;
        this.start = start;
        this.end = end;
        this.step = step;
        this.kind = kind;
        this.scale = scale;
        this.label = label;
        this.flags = flags;
    }

}
