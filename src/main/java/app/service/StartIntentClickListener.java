/*
 * Click listener that starts a stored intent from a stored context. If no activity can handle the
 * intent, the error is logged and the click has no other effect.
 */
package app.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

public final class StartIntentClickListener implements View.OnClickListener {
	public final Context context;
	public final Intent intent;

	public StartIntentClickListener(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void onClick(View v) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
		}
	}
}
