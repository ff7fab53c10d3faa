/*
 * Plain mutable holder of popup view settings: items, layout resource, indicator, drawable and a
 * duration that defaults to 150.
 */
package app.popup;

import app.blocks.ui.SelectBlockLambda;
import app.settings.ViewTypeAdapter;

import java.util.ArrayList;

public final class ViewConfig {
    public final ArrayList items = new ArrayList();

    public int layoutRes;

    public ViewTypeAdapter indicator;

    public float durationMs = 150.0f;

    public SelectBlockLambda drawable;
}
