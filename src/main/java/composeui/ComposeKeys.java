package composeui;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The layout node setters a node's updater applies (Compose's ComposeUiNode.SetModifier and
 * SetCompositeKeyHash), typed for any node so Kotlin callers can hand them to Updater.set.
 */
public final class ComposeKeys {
  private ComposeKeys() {}

  /** Sets the materialized modifier on the node. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final Function2<Object, Modifier, Unit> modifierKey =
      (Function2) ComposeUiNode.Companion.getSetModifier();

  /** Sets the node's composite key hash. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final Function2<Object, Integer, Unit> setterKey =
      (Function2) ComposeUiNode.Companion.getSetCompositeKeyHash();

  /** Makes a new layout node (Compose's ComposeUiNode.Constructor). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final Function0<Object> nodeFactory =
      (Function0) ComposeUiNode.Companion.getConstructor();

  /** Sets the node's measure policy (ComposeUiNode.SetMeasurePolicy). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final Function2<Object, MeasurePolicy, Unit> measurePolicyKey =
      (Function2) ComposeUiNode.Companion.getSetMeasurePolicy();

  /** Sets the composition locals the node resolves against (ComposeUiNode.SetResolvedCompositionLocals). */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static final Function2<Object, CompositionLocalMap, Unit> localsKey =
      (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals();
}
