/*
 * Picks the shadow target for BaseShadowAnimator from a mode. Mode 0 gives base size plus normal
 * padding, mode 1 gives base size plus pressed padding, and any other mode gives the base size
 * alone. The controller's values are read when getTargetValue is called, that is, on the first
 * update of each run.
 */
package app.fab.shadow;

public final class ShadowModeAnimator extends BaseShadowAnimator {

    public final int mode;
    /**
     * The same controller object as the inherited field.
     */
    public final ShadowController controller2;

    public ShadowModeAnimator(ShadowController controller, int mode) {
        super(controller);
        this.mode = mode;
        this.controller2 = controller;
    }

    @Override
    public final float getTargetValue() {
        switch (this.mode) {
            case 0: {
                return this.controller2.baseSize + this.controller2.normalPadding;
            }
            case 1: {
                return this.controller2.baseSize + this.controller2.pressedPadding;
            }
            default: {
                return this.controller2.baseSize;
            }
        }
    }
}
