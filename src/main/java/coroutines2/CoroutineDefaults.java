/*
 * Holds a shared default ChoiceBinding constant and a mutable static binding named current.
 */
package coroutines2;

import app.block.ChoiceBinding;

public abstract class CoroutineDefaults {

    public static final ChoiceBinding DEFAULT_SPEC = new ChoiceBinding(null, null, null, 17);

    public static ChoiceBinding current;
}
