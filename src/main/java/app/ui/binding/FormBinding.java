/*
 * Binds several unrelated screens into one class. The public constructors record variants 0 to 5,
 * and a private constructor serves variants 6 and 8, which keep the root plus at most three other
 * views. Each variant puts different widget types into the same final fields, so a View-typed
 * field needs a cast that matches the variant, and getView picks the root field by variant. The
 * static binders look up ids under a root and throw NullPointerException naming the first id not
 * found. They then call the matching constructor and, for the register, settings, sortie and
 * location screens, also fill mutable fields named for that screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import views.ViewFinder;
import app.view.ViewProvider;

import com.ixdenix.ags.R;

import com.ixdenix.ags.ui.widget.LatLngPanel;
import com.ixdenix.ags.ui.widget.SpinnerView;
import com.ixdenix.ags.view.widget.ValidatedEditText;
import com.ixdenix.api.widget.ClickableRecyclerView;

public final class FormBinding implements ViewProvider {
  // Tells which layout this binding was built from; selects the root view.
  public final int variant;

  /**
   * Object because the variants keep different things here: a SpinnerView in variant 1, a
   * LinearLayout in 0, another FormBinding in 3, an ImageView in 2, a TextView in 4 and 5, the RTK
   * tab view in 6, and null in 8.
   */
  public final Object formHolder;

  /**
   * viewBreak through viewWhile are typed View because their widget differs by variant. viewBreak
   * is the ConstraintLayout root in variants 0, 1 and 4, and viewWhile is the LinearLayout root in
   * variants 2, 3, 5, 6 and 8.
   */
  public final View viewBreak;

  public final View viewClass;

  public final View viewConst;

  public final View viewFinal;

  public final View viewImport;

  public final View viewNative;

  public final View viewReturn;

  public final View viewStatic;

  public final View viewSuper;

  public final View viewSwitch;

  public final View viewThrow;

  public final View viewThrows;

  public final View viewWhile;

  /**
   * The only field typed TextView: every public constructor supplies a TextView here, while
   * variants 6 and 8 set it to null.
   */
  public final TextView labelCatch;

  /**
   * Variant 1, the register screen. bindRegister maps its fourteen ids onto these parameters out
   * of id order.
   */
  public FormBinding(ConstraintLayout viewBreak, CheckBox viewWhile, TextView labelCatch,
      TextView viewClass, ValidatedEditText viewImport, ValidatedEditText viewNative,
      SpinnerView formHolder, TextView viewConst, EditText viewReturn,
      ValidatedEditText viewStatic, ValidatedEditText viewSwitch, TextView viewFinal,
      TextView viewSuper, TextView viewThrow, TextView viewThrows) {
    this.variant = 1;
    this.viewBreak = viewBreak;
    this.viewWhile = viewWhile;
    this.labelCatch = labelCatch;
    this.viewClass = viewClass;
    this.viewImport = viewImport;
    this.viewNative = viewNative;
    this.formHolder = formHolder;
    this.viewConst = viewConst;
    this.viewReturn = viewReturn;
    this.viewStatic = viewStatic;
    this.viewSwitch = viewSwitch;
    this.viewFinal = viewFinal;
    this.viewSuper = viewSuper;
    this.viewThrow = viewThrow;
    this.viewThrows = viewThrows;
  }

  /**
   * Variant 5 binder for the fourteen-label panel, with ids given as numeric literals. id is
   * reassigned before each lookup, so when a lookup returns null and control falls out of the
   * nesting, id still holds that view's id for the message. Later lookups are never tried.
   */
  public static FormBinding bind(View rootView) {
    int id;
    id = 2131362227;
    TextView labelCatch = (TextView) ViewFinder.findView(rootView, id);
    if (labelCatch != null) {
      id = 2131362276;
      TextView labelClass = (TextView) ViewFinder.findView(rootView, id);
      if (labelClass != null) {
        id = 2131362408;
        TextView labelConst = (TextView) ViewFinder.findView(rootView, id);
        if (labelConst != null) {
          id = 2131362409;
          TextView labelFinal = (TextView) ViewFinder.findView(rootView, id);
          if (labelFinal != null) {
            id = 2131362411;
            TextView labelSuper = (TextView) ViewFinder.findView(rootView, id);
            if (labelSuper != null) {
              id = 2131362436;
              TextView labelThrow = (TextView) ViewFinder.findView(rootView, id);
              if (labelThrow != null) {
                id = 2131362844;
                TextView labelBreak = (TextView) ViewFinder.findView(rootView, id);
                if (labelBreak != null) {
                  id = 2131363106;
                  TextView labelImport = (TextView) ViewFinder.findView(rootView, id);
                  if (labelImport != null) {
                    id = 2131363149;
                    TextView labelNative = (TextView) ViewFinder.findView(rootView, id);
                    if (labelNative != null) {
                      id = 2131363150;
                      TextView labelPublic = (TextView) ViewFinder.findView(rootView, id);
                      if (labelPublic != null) {
                        id = 2131363319;
                        TextView labelReturn = (TextView) ViewFinder.findView(rootView, id);
                        if (labelReturn != null) {
                          id = 2131363321;
                          TextView labelStatic = (TextView) ViewFinder.findView(rootView, id);
                          if (labelStatic != null) {
                            id = 2131363329;
                            TextView labelSwitch = (TextView) ViewFinder.findView(rootView, id);
                            if (labelSwitch != null) {
                              id = 2131363331;
                              TextView labelThrows = (TextView) ViewFinder.findView(rootView, id);
                              if (labelThrows != null) {
                                // Reached only when all fourteen lookups succeed. The cast throws
                                // ClassCastException unless the root is a LinearLayout.
                                LinearLayout root = (LinearLayout) rootView;
                                // This call matches the all-TextView constructor, so the result is
                                // variant 5. The local names do not line up with the fields:
                                // labelClass lands in viewClass, labelBreak in viewBreak, and
                                // labelPublic in formHolder.
                                return new FormBinding(root, labelCatch, labelClass, labelConst, labelFinal, labelSuper, labelThrow, labelBreak, labelImport, labelNative, labelPublic, labelReturn, labelStatic, labelSwitch, labelThrows);
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a lookup returned null. getResourceName turns the last id tried into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Variant 0: the ConstraintLayout root goes in viewBreak, a LatLngPanel in viewThrows, and a
   * LinearLayout in formHolder.
   */
  public FormBinding(ConstraintLayout viewBreak, TextView labelCatch, LinearLayout viewWhile,
      LinearLayout viewImport, TextView viewClass, LinearLayout viewNative, ImageView viewStatic,
      ImageView viewSwitch, LatLngPanel viewThrows, LinearLayout formHolder, TextView viewConst,
      LinearLayout viewReturn, TextView viewFinal, TextView viewSuper, TextView viewThrow) {
    this.variant = 0;
    this.viewBreak = viewBreak;
    this.labelCatch = labelCatch;
    this.viewWhile = viewWhile;
    this.viewImport = viewImport;
    this.viewClass = viewClass;
    this.viewNative = viewNative;
    this.viewStatic = viewStatic;
    this.viewSwitch = viewSwitch;
    this.viewThrows = viewThrows;
    this.formHolder = formHolder;
    this.viewConst = viewConst;
    this.viewReturn = viewReturn;
    this.viewFinal = viewFinal;
    this.viewSuper = viewSuper;
    this.viewThrow = viewThrow;
  }

  /**
   * Variant 3: a nested FormBinding goes into formHolder and a ProgressBar into viewThrows. The
   * root is viewWhile, because viewBreak holds a NestedScrollView here.
   */
  public FormBinding(LinearLayout viewWhile, TextView labelCatch, TextView viewClass,
      NestedScrollView viewBreak, FormBinding formHolder, ImageView imageView, TextView viewConst,
      TextView viewFinal, ImageView viewStatic, LinearLayout viewImport, FrameLayout viewReturn,
      ImageView viewSwitch, ProgressBar viewThrows, TextView viewSuper, LinearLayout viewNative,
      TextView viewThrow) {
    this.variant = 3;
    this.viewWhile = viewWhile;
    this.labelCatch = labelCatch;
    this.viewClass = viewClass;
    this.viewBreak = viewBreak;
    this.formHolder = formHolder;
    this.viewConst = viewConst;
    this.viewFinal = viewFinal;
    this.viewStatic = viewStatic;
    this.viewImport = viewImport;
    this.viewReturn = viewReturn;
    this.viewSwitch = viewSwitch;
    this.viewThrows = viewThrows;
    this.viewSuper = viewSuper;
    this.viewNative = viewNative;
    this.viewThrow = viewThrow;
  }

  /**
   * Variant 2: mostly ImageViews. viewBreak holds a FrameLayout, and the LinearLayout root sits in
   * viewWhile.
   */
  public FormBinding(LinearLayout viewWhile, FrameLayout viewBreak, ImageView viewStatic,
      View viewClass, ImageView viewSwitch, LinearLayout viewImport, ImageView viewConst,
      ImageView viewFinal, ImageView viewSuper, ImageView viewThrow, ImageView viewNative,
      ImageView formHolder, ImageView viewReturn, TextView labelCatch, View viewThrows) {
    this.variant = 2;
    this.viewWhile = viewWhile;
    this.viewBreak = viewBreak;
    this.viewStatic = viewStatic;
    this.viewClass = viewClass;
    this.viewSwitch = viewSwitch;
    this.viewImport = viewImport;
    this.viewConst = viewConst;
    this.viewFinal = viewFinal;
    this.viewSuper = viewSuper;
    this.viewThrow = viewThrow;
    this.viewNative = viewNative;
    this.formHolder = formHolder;
    this.viewReturn = viewReturn;
    this.labelCatch = labelCatch;
    this.viewThrows = viewThrows;
  }

  /**
   * Variant 4: the ConstraintLayout root goes in viewBreak, a ClickableRecyclerView in viewWhile,
   * and a FrameLayout in viewImport.
   */
  public FormBinding(ConstraintLayout viewBreak, TextView labelCatch, ImageView viewStatic,
      ImageView viewSwitch, TextView viewClass, ClickableRecyclerView viewWhile, TextView viewConst,
      TextView viewFinal, FrameLayout viewImport, TextView viewSuper, TextView viewThrow,
      TextView viewNative, TextView formHolder, TextView viewReturn, TextView viewThrows) {
    this.variant = 4;
    this.viewBreak = viewBreak;
    this.labelCatch = labelCatch;
    this.viewStatic = viewStatic;
    this.viewSwitch = viewSwitch;
    this.viewClass = viewClass;
    this.viewWhile = viewWhile;
    this.viewConst = viewConst;
    this.viewFinal = viewFinal;
    this.viewImport = viewImport;
    this.viewSuper = viewSuper;
    this.viewThrow = viewThrow;
    this.viewNative = viewNative;
    this.formHolder = formHolder;
    this.viewReturn = viewReturn;
    this.viewThrows = viewThrows;
  }

  /**
   * Variant 5, which bind and bindSortieInfo produce: every field except the LinearLayout root
   * holds a TextView.
   */
  public FormBinding(LinearLayout viewWhile, TextView labelCatch, TextView viewClass,
      TextView viewConst, TextView viewFinal, TextView viewSuper, TextView viewThrow,
      TextView viewBreak, TextView viewImport, TextView viewNative, TextView formHolder,
      TextView viewReturn, TextView viewStatic, TextView viewSwitch, TextView viewThrows) {
    this.variant = 5;
    this.viewWhile = viewWhile;
    this.labelCatch = labelCatch;
    this.viewClass = viewClass;
    this.viewConst = viewConst;
    this.viewFinal = viewFinal;
    this.viewSuper = viewSuper;
    this.viewThrow = viewThrow;
    this.viewBreak = viewBreak;
    this.viewImport = viewImport;
    this.viewNative = viewNative;
    this.formHolder = formHolder;
    this.viewReturn = viewReturn;
    this.viewStatic = viewStatic;
    this.viewSwitch = viewSwitch;
    this.viewThrows = viewThrows;
  }

  @Override
  public View getView() {
    // Variants 0, 1 and 4 keep their root in viewBreak and all others in viewWhile. The default
    // branch serves variants 5, 6 and 8.
    switch (variant) {
      default:
        return (LinearLayout) viewWhile;
      case 0:
        return (ConstraintLayout) viewBreak;
      case 1:
        return (ConstraintLayout) viewBreak;
      case 2:
        return (LinearLayout) viewWhile;
      case 3:
        return (LinearLayout) viewWhile;
      case 4:
        return (ConstraintLayout) viewBreak;
    }
  }

  // ==================== The register screen (variant 1) ====================
  // RegisterFragment names the views of its layout as below; the variant 1 fields hold the same
  // views (viewSuper the register button and viewConst the get-code button, as RegisterSubmitTask
  // and ResendCodeTimer use them).

  public CheckBox cbAgreement;
  /**
   * These register fields are filled only by bindRegister and are null otherwise. Each holds the
   * same object as one variant 1 final field; for example, edtAccount and viewImport, or tvTitle
   * and viewThrows.
   */
  public ValidatedEditText edtAccount;
  public EditText edtConfirmPassword;
  public ValidatedEditText edtInviteCode;
  public ValidatedEditText edtName;
  public ValidatedEditText edtPassword;
  public SpinnerView spCountryCode;
  public TextView tabEmail;
  public TextView tabPhone;
  public TextView tvAgreement;
  public TextView tvGetCode;
  public TextView tvLogin;
  public TextView tvRegister;
  /**
   * bindSortieInfo also writes tvTitle, using the sortie title view.
   */
  public TextView tvTitle;

  /** The root view of the layout this binding was built from. */
  public View getRoot() {
    // Delegates to getView, so it follows the same choice of root by variant.
    return getView();
  }

  /** Inflates the register screen (layout fragment_register). */
  public static FormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bindRegister casts to
    // ConstraintLayout. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bindRegister(root);
  }

  /** Binds the register screen; the first view missing is named in the exception. */
  public static FormBinding bindRegister(View rootView) {
    // Array order fixes each view's index, and both the constructor call and the assignments below
    // read views by index. Adding an id in the middle shifts every later index.
    int[] ids = {R.id.cb_agreement, R.id.edt_account, R.id.edt_confirm_password, R.id.edt_invite_code,
        R.id.edt_name, R.id.edt_password, R.id.sp_country_code, R.id.tab_email, R.id.tab_phone,
        R.id.tv_agreement, R.id.tv_get_code, R.id.tv_login, R.id.tv_register, R.id.tv_title};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The arguments do not follow id order: views[7] (tab_email) goes to labelCatch, views[8]
    // (tab_phone) to viewClass, views[1] (edt_account) to viewImport, and views[13] (tv_title) to
    // viewThrows. A wrong index here still compiles whenever the types agree.
    FormBinding binding = new FormBinding((ConstraintLayout) rootView, (CheckBox) views[0],
        (TextView) views[7], (TextView) views[8], (ValidatedEditText) views[1],
        (ValidatedEditText) views[4], (SpinnerView) views[6], (TextView) views[10],
        (EditText) views[2], (ValidatedEditText) views[5], (ValidatedEditText) views[3],
        (TextView) views[9], (TextView) views[12], (TextView) views[11], (TextView) views[13]);
    // The same views again under the register names, so code using either name sees one object.
    binding.cbAgreement = (CheckBox) views[0];
    binding.edtAccount = (ValidatedEditText) views[1];
    binding.edtConfirmPassword = (EditText) views[2];
    binding.edtInviteCode = (ValidatedEditText) views[3];
    binding.edtName = (ValidatedEditText) views[4];
    binding.edtPassword = (ValidatedEditText) views[5];
    binding.spCountryCode = (SpinnerView) views[6];
    binding.tabEmail = (TextView) views[7];
    binding.tabPhone = (TextView) views[8];
    binding.tvAgreement = (TextView) views[9];
    binding.tvGetCode = (TextView) views[10];
    binding.tvLogin = (TextView) views[11];
    binding.tvRegister = (TextView) views[12];
    binding.tvTitle = (TextView) views[13];
    return binding;
  }

  // ==================== Screens bound by name ====================
  // The settings screen (fragment_setting2, variant 6), the sortie track screen
  // (fragment_sortie_info, variant 5 plus the playback views) and the location screen
  // (fragment_location_base, variant 8) read their views by the names below; each has a
  // LinearLayout root, held in viewWhile.

  public View back;
  /**
   * Filled only by bindSetting2, except backButton, which bindSortieInfo also sets. These fields
   * are mutable and stay null on instances from other binders or constructors.
   */
  public View maskView;
  public View panel;
  public View container;
  public ImageView tabGeneral;
  public ImageView tabFlight;
  public ImageView tabController;
  public ImageView tabProfile;
  public ImageView tabAdvanced;
  public ImageView tabSuper;
  public ImageView tabExtra;
  public View backButton;
  public View titleBar;
  public TextView titleText;
  public FrameLayout sectionContainer;

  /**
   * Playback views, set only by bindSortieInfo.
   */
  public ImageView playButton;
  public ImageView pauseButton;
  public ImageView moreButton;
  public TextView zoomButton;
  public ProgressBar progressBar;
  public FrameLayout mapFrame;
  public LinearLayout contentLayout;
  public View sidePanel;
  public NestedScrollView infoScroll;

  /**
   * Set only by bindLocationBase.
   */
  public View typeSwitch;
  public ImageView typeIcon;
  public TextView typeName;

  /**
   * Variants 6 and 8: only the root and, for the settings screen, the RTK tab in formHolder; for the
   * location base page its close button in viewClass and its mode row in viewImport (where the tool
   * popup, BlockDialogTask kind 0, opens).
   */
  private FormBinding(int variant, LinearLayout root, Object formHolder, View viewClass, View viewImport) {
    // Sets every final field the caller does not supply to null, because Java requires each final
    // field to be assigned exactly once. Only viewWhile, formHolder, viewClass and viewImport can
    // be non-null here.
    this.variant = variant;
    this.viewWhile = root;
    this.formHolder = formHolder;
    this.viewBreak = null;
    this.viewClass = viewClass;
    this.viewConst = null;
    this.viewFinal = null;
    this.viewImport = viewImport;
    this.viewNative = null;
    this.viewReturn = null;
    this.viewStatic = null;
    this.viewSuper = null;
    this.viewSwitch = null;
    this.viewThrow = null;
    this.viewThrows = null;
    this.labelCatch = null;
  }

  /** Looks up every id in order; the first one missing is named in the exception. */
  private static View[] requireViews(View rootView, int[] ids) {
    // Returns views in the same order as ids, with no null entries. The first missing id stops the
    // loop, so later ids are not looked up.
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return views;
  }

  /** Binds the settings screen (layout fragment_setting2); formHolder is the RTK tab. */
  public static FormBinding bindSetting2(View rootView) {
    // Index 8 (section_rtk) becomes formHolder rather than a tab field, which is why the tab
    // assignments skip from v[7] to v[9]. v[6] (section_eq_paths) becomes tabController.
    View[] v = requireViews(rootView, new int[] {R.id.back, R.id.mask_view, R.id.setting_panel,
        R.id.setting_container, R.id.section_general, R.id.section_flight, R.id.section_eq_paths,
        R.id.section_profile, R.id.section_rtk, R.id.section_advanced, R.id.section_super,
        R.id.section_extra, R.id.section_back, R.id.section_title_bar, R.id.section_title,
        R.id.section_container});
    // Variant 6. The cast throws ClassCastException unless rootView is a LinearLayout.
    FormBinding binding = new FormBinding(6, (LinearLayout) rootView, v[8], null, null);
    binding.back = v[0];
    binding.maskView = v[1];
    binding.panel = v[2];
    binding.container = v[3];
    // Each tab cast throws ClassCastException if that section view is not an ImageView.
    binding.tabGeneral = (ImageView) v[4];
    binding.tabFlight = (ImageView) v[5];
    binding.tabController = (ImageView) v[6];
    binding.tabProfile = (ImageView) v[7];
    binding.tabAdvanced = (ImageView) v[9];
    binding.tabSuper = (ImageView) v[10];
    binding.tabExtra = (ImageView) v[11];
    // backButton takes section_back here, while bindSortieInfo fills the same field from the id
    // backButton.
    binding.backButton = v[12];
    binding.titleBar = v[13];
    binding.titleText = (TextView) v[14];
    binding.sectionContainer = (FrameLayout) v[15];
    return binding;
  }

  /**
   * Binds the sortie track screen (layout fragment_sortie_info): its 14-label summary panel as
   * bind does (variant 5), then the playback views by name.
   */
  public static FormBinding bindSortieInfo(View rootView) {
    // bind runs first and throws if any of the fourteen labels is missing, before any playback id
    // is checked. Its result is a variant 5 instance whose root is rootView.
    FormBinding binding = bind(rootView);
    View[] v = requireViews(rootView, new int[] {R.id.backButton, R.id.sortie_title, R.id.playButton,
        R.id.pauseButton, R.id.moreButton, R.id.zoomButton, R.id.progressBar, R.id.mapFrame,
        R.id.contentLayout, R.id.sidePanel, R.id.infoScroll});
    binding.backButton = v[0];
    // The sortie title reuses the register screen's tvTitle field.
    binding.tvTitle = (TextView) v[1];
    binding.playButton = (ImageView) v[2];
    binding.pauseButton = (ImageView) v[3];
    binding.moreButton = (ImageView) v[4];
    binding.zoomButton = (TextView) v[5];
    binding.progressBar = (ProgressBar) v[6];
    binding.mapFrame = (FrameLayout) v[7];
    binding.contentLayout = (LinearLayout) v[8];
    binding.sidePanel = v[9];
    binding.infoScroll = (NestedScrollView) v[10];
    return binding;
  }

  /** Binds the location screen (layout fragment_location_base). */
  /**
   * The point tools of the location base page (fragment_location_base): the add-point row with
   * its icon and label, the delete-point button and the mode row.
   */
  public View layoutAddPoint;
  public View tvDeletePoint;
  public View layoutMode;
  /**
   * bindLocationBase casts this view to LatLngPanel, so a different widget under latLngPanel
   * throws ClassCastException.
   */
  public LatLngPanel latLngPanel;
  public ImageView ivAdd;
  public TextView tvConfirmBtn;
  /** The location type's own row, which the type pick hides for every type but 3. */
  public View typeLayout;

  public static FormBinding bindLocationBase(View rootView) {
    // v[7] (layoutMode) is stored twice, in viewImport through the constructor and in layoutMode
    // below. v[10] (view_class) reaches only viewClass.
    View[] v = requireViews(rootView, new int[] {R.id.typeSwitch, R.id.typeIcon, R.id.typeName,
        R.id.layoutAddPoint, R.id.ivAdd, R.id.tvConfirmBtn, R.id.tvDeletePoint, R.id.layoutMode,
        R.id.latLngPanel, R.id.typeLayout, R.id.view_class});
    // Variant 8 has no formHolder, and getView falls to its default branch and returns the
    // LinearLayout root.
    FormBinding binding = new FormBinding(8, (LinearLayout) rootView, null, v[10], v[7]);
    binding.typeSwitch = v[0];
    binding.typeIcon = (ImageView) v[1];
    binding.typeName = (TextView) v[2];
    binding.layoutAddPoint = v[3];
    binding.ivAdd = (ImageView) v[4];
    binding.tvConfirmBtn = (TextView) v[5];
    binding.tvDeletePoint = v[6];
    binding.layoutMode = v[7];
    binding.latLngPanel = (LatLngPanel) v[8];
    binding.typeLayout = v[9];
    return binding;
  }
}
