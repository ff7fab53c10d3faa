/*
 * Base for list cells: a fixed type, a view-type factory, and a bind into a holder.
 */
package app.eft.ui;

import app.functions.PairAction;

public abstract class CellModel {

	public final int type;


	public CellModel(int type) {
		this.type = type;
    }


	public abstract PairAction getViewType();

	public abstract void bind(CellHolder holder);

}
