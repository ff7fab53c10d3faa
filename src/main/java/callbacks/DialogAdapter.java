package callbacks;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/** The items of an alert dialog's list; an item's id is its position. */
public final class DialogAdapter extends ArrayAdapter<CharSequence> {
    public DialogAdapter(Context context, int resource, int textViewResourceId, CharSequence[] items) {
        super(context, resource, textViewResourceId,
                items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items)));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
