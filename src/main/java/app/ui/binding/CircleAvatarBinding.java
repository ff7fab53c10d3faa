/*
 * Holds the views of one avatar-and-member layout. Instances come either from the constructor or
 * from bind, which finds nineteen views by id under a root LinearLayout. bind fills some of the
 * final fields and, separately, a second set of mutable fields named for the team screen, so two
 * names can point at the same view. Callers read the views through whichever names their screen
 * uses, and getView hands the root to code that expects a ViewProvider.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdenix.api.widget.CircleImageView;

import app.view.ViewProvider;
import views.ViewFinder;

import com.ixdenix.ags.R;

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
   * Stores the seventeen views as given, with no null checks. bind passes null for iconClass,
   * labelStatic, labelSwitch, labelThrows and labelDefault, so those stay null on a bound
   * instance.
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

  // The team info screen (TeamInfoFragment, TeamInfoLoader) names its views as below: the title,
  // the area unit, the five member avatars, the member row and the edit, dismiss and exit buttons.
  public TextView titleText;
  public TextView unitText;
  public CircleImageView avatar1;
  public CircleImageView avatar2;
  public CircleImageView avatar3;
  public CircleImageView avatar4;
  public CircleImageView avatar5;
  public LinearLayout memberRow;
  public ImageView editButton;
  public TextView dismissButton;
  public TextView exitButton;
  // The team's figures and the action rows the loaders fill and show by the user's role.
  public TextView groupNameText;
  public TextView userCountText;
  public TextView taskCountText;
  public TextView sprayAreaText;
  /**
   * Typed as plain View and assigned without a cast, so any widget type under these ids is
   * accepted.
   */
  public View leaderActions;
  public View authActions;
  public View memberActions;
  public View moreMembers;

  /** Binds layout fragment_circle_avatar_info; the first view missing is named in the exception. */
  public static CircleAvatarBinding bind(View rootView) {
    // The order of this array fixes each view's index in views, and the constructor call and the
    // assignments below read views back by that index. Inserting an id shifts every later index.
    int[] ids = {R.id.titleText, R.id.unitText, R.id.avatar1, R.id.avatar2, R.id.avatar3,
        R.id.avatar4, R.id.avatar5, R.id.memberRow, R.id.editButton, R.id.dismissButton,
        R.id.exitButton, R.id.groupNameText, R.id.userCountText, R.id.taskCountText,
        R.id.sprayAreaText, R.id.leaderActions, R.id.authActions, R.id.memberActions,
        R.id.moreMembers};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Each lookup starts from rootView and a null result means the view is missing. The first
      // missing id stops the loop, so only that id is named and later ids are not tried.
      views[i] = ViewFinder.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // getResourceName gives the id's full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // Indexes 7 and 8 swap here: views[8], the edit button, becomes iconImport and views[7], the
    // member row, becomes rowNative. views[9] and views[10] become labelPublic and labelReturn. A
    // cast throws ClassCastException if the layout declares another widget type under that id.
    CircleAvatarBinding binding = new CircleAvatarBinding((LinearLayout) rootView,
        (TextView) views[0], (TextView) views[1], null, (CircleImageView) views[2],
        (CircleImageView) views[3], (CircleImageView) views[4], (CircleImageView) views[5],
        (CircleImageView) views[6], (ImageView) views[8], (LinearLayout) views[7],
        (TextView) views[9], (TextView) views[10], null, null, null, null);
    // The same views again under the team screen's names, so titleText and labelBreak, or
    // editButton and iconImport, refer to one object.
    binding.titleText = (TextView) views[0];
    binding.unitText = (TextView) views[1];
    binding.avatar1 = (CircleImageView) views[2];
    binding.avatar2 = (CircleImageView) views[3];
    binding.avatar3 = (CircleImageView) views[4];
    binding.avatar4 = (CircleImageView) views[5];
    binding.avatar5 = (CircleImageView) views[6];
    binding.memberRow = (LinearLayout) views[7];
    binding.editButton = (ImageView) views[8];
    binding.dismissButton = (TextView) views[9];
    binding.exitButton = (TextView) views[10];
    binding.groupNameText = (TextView) views[11];
    binding.userCountText = (TextView) views[12];
    binding.taskCountText = (TextView) views[13];
    binding.sprayAreaText = (TextView) views[14];
    binding.leaderActions = views[15];
    binding.authActions = views[16];
    binding.memberActions = views[17];
    binding.moreMembers = views[18];
    return binding;
  }
}
