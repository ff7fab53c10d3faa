package app.ui.binding;

import android.view.View;

import app.view.ViewProvider;

/**
 * Holds a grid of eight scrolling text cells (cell1 to cell8, in reading order); the root is what
 * getView hands out. The cells are typed View; the rows cast them to the marquee text view they
 * are in the layout.
 */
public final class MarqueeGridBinding implements ViewProvider {
  public final View rootView;

  public final View cell1;
  public final View cell2;
  public final View cell3;
  public final View cell4;
  public final View cell5;
  public final View cell6;
  public final View cell7;
  public final View cell8;

  public MarqueeGridBinding(View rootView, View cell1, View cell2, View cell3, View cell4,
      View cell5, View cell6, View cell7, View cell8) {
    this.rootView = rootView;
    this.cell1 = cell1;
    this.cell2 = cell2;
    this.cell3 = cell3;
    this.cell4 = cell4;
    this.cell5 = cell5;
    this.cell6 = cell6;
    this.cell7 = cell7;
    this.cell8 = cell8;
  }

  @Override
  public final View getView() {
    return rootView;
  }
}
