package callbacks;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on an item of an alert dialog's list: tells the dialog's item listener and, unless the
 * list is single-choice, dismisses the dialog.
 */
public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    private final AlertParams params;
    private final AlertViews views;

    public DialogItemClickListener(AlertParams params, AlertViews views) {
        this.params = params;
        this.views = views;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.onClickListener.onClick(views.dialog, position);
        if (!params.singleChoice) {
            views.dialog.dismiss();
        }
    }
}
