package app.anim;

import android.util.Property;
import android.view.ViewGroup;

/**
 * Applies an alpha value to every child of a ViewGroup and keeps the current value as a tag on the
 * ViewGroup.
 */
public final class ChildrenAlphaProperty extends Property {
  public static final ChildrenAlphaProperty CHILDREN_ALPHA =
    new ChildrenAlphaProperty(Float.class, "childrenAlpha");

  @Override
  public final Object get(Object object) {
    // A ViewGroup that was never set reports 1, meaning fully opaque.
    Float alpha = (Float) ((ViewGroup) object).getTag(2131362668);
    if (alpha == null) {
      alpha = Float.valueOf(1.0f);
    }

    return alpha;
  }

  /**
   * {@inheritDoc}
   * 设置视图容器的标签的值为alpha，并修改第 i 个子视图的 Alpha 值
   */
  @Override
  public final void set(Object object, Object obj) {
    ViewGroup viewGroup = (ViewGroup) object;
    Float alpha = (Float) obj;
    float alphaValue = alpha;
    // Only the children present now are changed. Children added later keep their own alpha even
    // though the tag still holds this value.
    viewGroup.setTag(2131362668, alpha);
    int i = 0;
    for (int childCount = viewGroup.getChildCount(); i < childCount; i++) {
      viewGroup.getChildAt(i).setAlpha(alphaValue);
    }
  }

  public ChildrenAlphaProperty(Class type, String name) {
    super(type, name);
  }
}
