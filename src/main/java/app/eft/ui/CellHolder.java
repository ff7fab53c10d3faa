/*
 * Abstract ViewHolder base that every cell model's bind receives; it only passes the row view up.
 */
package app.eft.ui;

import android.view.View;

import app.adapter.ViewHolder;

public abstract class CellHolder extends ViewHolder {


	public CellHolder(View view) {
		super(view);
    }

}
