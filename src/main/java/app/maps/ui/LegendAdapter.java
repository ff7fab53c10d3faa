/*
 * Shows titles read from a string-array resource as rows and ties each row to an activity by
 * position. Row i shows titles[i] and, when clicked, LegendViewHolder starts activities.get(i), so
 * the title order and the activity order must line up. The number of titles, not the size of
 * activities, sets the row count.
 */
package app.maps.ui;

import app.adapter.AdapterRefresher;
import app.adapter.ViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.naver.maps.map.app.LegalNoticeActivity;
import com.naver.maps.map.app.LegendActivity;
import com.naver.maps.map.app.OpenSourceLicenseActivity;

import java.util.Arrays;
import java.util.List;

public final class LegendAdapter extends AdapterRefresher {
    // Opened by the item at the same position
    public static final List<Class<?>> activities = Arrays.asList(
            LegendActivity.class,
            LegalNoticeActivity.class,
            OpenSourceLicenseActivity.class);

    public final Context context;

    public final String[] titles;

    public final LayoutInflater inflater;

    public LegendAdapter(Context context) {
        this.context = context;
        // Only the first three titles have a matching entry in activities.
        this.titles = context.getResources().getStringArray(2130903048);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LegendViewHolder(this, inflater.inflate(2131558656, parent, false));
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        LegendViewHolder holder = (LegendViewHolder) viewHolder;
        // The bound position is kept on the holder because the click handler uses it to choose the
        // activity.
        holder.position = position;

        String title = holder.adapter.titles[position];
        holder.titleView.setText(title);
    }

    @Override
    public final int getItemCount() {
        return titles.length;
    }
}
