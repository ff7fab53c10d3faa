/*
 * Click handler for a step popup's two buttons, acting on the popup's calibType. Kind 0 ends
 * calibration, first calling onBackPressed for types other than 1 and 6. Any other kind starts the
 * pump for types 1 and 6. For every other type, it finishes only once confirm() returns true.
 */
package app.calibration

import android.util.Log
import android.view.View

class ConfirmClickListener(
    val calibView: BaseStepPopup,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                when (calibView.calibType) {
                    1 -> {
                        calibView.finishCalib()
                    }
                    6 -> {
                        calibView.finishCalib()
                    }
                    else -> {
                        // For types other than 1 and 6, onBackPressed runs before finishCalib.
                        // PumpCalibView's onBackPressed, for example, cancels its pump task.
                        calibView.onBackPressed()
                        calibView.finishCalib()
                    }
                }
            }
            else -> {
                // The log text itself calls confirm(), so confirm() runs once here and again in
                // the type 5 and else branches.
                Log.v("jdoe", "rightBtn.setOnClickListener: calibType: ${calibView.calibType} confirm() : ${calibView.confirm()}")
                when (calibView.calibType) {
                    1 -> {
                        calibView.startPump()

                    }
                    // Type 5 takes the same path as the else branch.
                    5 ->{
                        if (calibView.confirm()) {
                            calibView.finishCalib()
                        }
                    }
                    6 ->{
                        calibView.startPump()
                    }
                    else ->{
                        if (calibView.confirm()) {
                            calibView.finishCalib()
                        }
                    }
                }
            }
        }
    }
}
