package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import app.view.ViewProvider;

import com.ixdenix.ags.ui.widget.ManualBreakPanel;
import com.ixdenix.ags.ui.widget.ParamABLayout;

/**
 * Holds the views of one settings layout; every field is final and set once in the constructor, so
 * the binding is meant to be rebuilt rather than updated when the layout is inflated again.
 */
public final class SettingsPanelBinding implements ViewProvider {
  public final ConstraintLayout root;

  public final LinearLayout rowBreak;

  public final LinearLayout rowCatch;

  public final LinearLayout rowClass;

  public final LinearLayout rowConst;

  public final LinearLayout rowFinal;

  public final Group groupSuper;

  public final LinearLayout rowThrow;

  public final LinearLayout rowWhile;

  public final Group groupImport;

  public final ParamABLayout paramPanel;

  public final LinearLayout rowPublic;

  public final LinearLayout rowReturn;

  public final LinearLayout rowStatic;

  public final LinearLayout rowSwitch;

  public final TextView labelThrows;

  public final ListView listDefault;

  public final TextView labelExtends;

  public final TextView labelFinally;

  public final ManualBreakPanel manualBreakPanel;

  public final TextView labelPrivate;

  /**
   * The imageView argument is accepted but not stored, so callers must still pass it to keep this
   * parameter order; reordering parameters silently swaps same-typed rows.
   */
  public SettingsPanelBinding(ConstraintLayout root, LinearLayout rowBreak, LinearLayout rowCatch,
      LinearLayout rowClass, LinearLayout rowConst, LinearLayout rowFinal, Group groupSuper,
      LinearLayout rowThrow, LinearLayout rowWhile, Group groupImport, ParamABLayout paramPanel,
      LinearLayout rowPublic, LinearLayout rowReturn, LinearLayout rowStatic,
      LinearLayout rowSwitch, TextView labelThrows, ListView listDefault, ImageView imageView,
      TextView labelExtends, TextView labelFinally, ManualBreakPanel manualBreakPanel,
      TextView labelPrivate) {
    this.root = root;
    this.rowBreak = rowBreak;
    this.rowCatch = rowCatch;
    this.rowClass = rowClass;
    this.rowConst = rowConst;
    this.rowFinal = rowFinal;
    this.groupSuper = groupSuper;
    this.rowThrow = rowThrow;
    this.rowWhile = rowWhile;
    this.groupImport = groupImport;
    this.paramPanel = paramPanel;
    this.rowPublic = rowPublic;
    this.rowReturn = rowReturn;
    this.rowStatic = rowStatic;
    this.rowSwitch = rowSwitch;
    this.labelThrows = labelThrows;
    this.listDefault = listDefault;
    this.labelExtends = labelExtends;
    this.labelFinally = labelFinally;
    this.manualBreakPanel = manualBreakPanel;
    this.labelPrivate = labelPrivate;
  }

  @Override
  public View getView() {
    return root;
  }
}
