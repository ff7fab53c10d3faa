/*
 * Row holder with three TextView slots; the constructor leaves them unset, so the code that binds
 * the row must assign them.
 */
package app.sortie;

import app.adapter.ViewHolder;

import android.view.View;
import android.widget.TextView;

public final class SettingViewHolder extends ViewHolder {

     public TextView numberText;
     public TextView statusText;
     public TextView checkIcon;

    public SettingViewHolder(View itemView) {
        super(itemView);
    }
}
