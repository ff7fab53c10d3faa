package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdenix.api.widget.CircleImageView;

import app.view.ViewProvider;

/**
 * Holds the views of a layout with five circular avatars; fields are final and set only here.
 */
public final class CircleAvatarBinding implements ViewProvider {
  public final LinearLayout root;

  public final TextView labelBreak;

  public final TextView labelCatch;

  public final ImageView iconClass;

  public final CircleImageView avatarConst;

  public final CircleImageView avatarFinal;

  public final CircleImageView avatarSuper;

  public final CircleImageView avatarThrow;

  public final CircleImageView avatarWhile;

  public final ImageView iconImport;

  public final LinearLayout rowNative;

  public final TextView labelPublic;

  public final TextView labelReturn;

  public final TextView labelStatic;

  public final TextView labelSwitch;

  public final TextView labelThrows;

  public final TextView labelDefault;

  /**
   * Parameter order must follow the field order used by callers; the five CircleImageView
   * arguments share a type, so swapping them compiles but shows images in the wrong slots.
   */
  public CircleAvatarBinding(LinearLayout root, TextView labelBreak, TextView labelCatch,
      ImageView iconClass, CircleImageView avatarConst, CircleImageView avatarFinal,
      CircleImageView avatarSuper, CircleImageView avatarThrow, CircleImageView avatarWhile,
      ImageView iconImport, LinearLayout rowNative, TextView labelPublic, TextView labelReturn,
      TextView labelStatic, TextView labelSwitch, TextView labelThrows, TextView labelDefault) {
    this.root = root;
    this.labelBreak = labelBreak;
    this.labelCatch = labelCatch;
    this.iconClass = iconClass;
    this.avatarConst = avatarConst;
    this.avatarFinal = avatarFinal;
    this.avatarSuper = avatarSuper;
    this.avatarThrow = avatarThrow;
    this.avatarWhile = avatarWhile;
    this.iconImport = iconImport;
    this.rowNative = rowNative;
    this.labelPublic = labelPublic;
    this.labelReturn = labelReturn;
    this.labelStatic = labelStatic;
    this.labelSwitch = labelSwitch;
    this.labelThrows = labelThrows;
    this.labelDefault = labelDefault;
  }

  @Override
  public View getView() {
    return root;
  }
}
