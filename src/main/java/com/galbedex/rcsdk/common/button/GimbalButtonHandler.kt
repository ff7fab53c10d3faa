/*
 * Turns gimbal stick and button actions into pitch or yaw speed commands, and into one-key
 * position hooks, for a subclass. Each stick action goes through controlPTZ. It compares the new
 * channel value with the fixed centre 1500, or with the previous value for the lock variants. From
 * the speed mode, gear and scale it derives a signed speed, then hands a tenth of it to
 * onControlPitch or onControlYaw. setSpeedMode, setMinSpeed and speedScale hold the state that
 * this calculation reads.
 */
package com.galbedex.rcsdk.common.button

import com.galbedex.rcsdk.codec.AppConfig
import com.galbedex.rcsdk.common.GimbalMoveMode
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.log.Logger
import kotlin.math.abs

abstract class GimbalButtonHandler : ButtonHandler {

    private val DEF_MIN_SPEED = 0.5f
    /**
     * Channel value taken as the stick's rest position for the non-lock pitch and yaw actions and
     * their reverse variants.
     */
    private val CENTER_VALUE = 1500

    /**
     * 云台最小速度
     */
    private var minSpeed = 0.5f

    private var speedMode: GimbalMoveMode = GimbalMoveMode.UNIFORM_SPEED

    /**
     * In uniform mode this is the fixed speed magnitude; otherwise it is the clamp bound. It
     * starts at the mode's default and setSpeedMode keeps it within the mode's range.
     */
    private var speedGear: Float = speedMode.defaultValue.toFloat()

    /**
     * 云台速度系数
     */
    var speedScale = 1F

    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        when (action) {
            // One-key actions report success through the callback as soon as the hook returns.
            ButtonAction.GIMBAL_TOP -> onAkeyTop().let {
                callback.onResult(null)
            }

            ButtonAction.GIMBAL_MID -> onAkeyMid().let {
                callback.onResult(null)
            }

            ButtonAction.GIMBAL_DOWN -> onAkeyDown().let {
                callback.onResult(null)
            }

            ButtonAction.GIMBAL_PITCH -> {
                controlPTZ(1, minSpeed, newValue, CENTER_VALUE, callback)
            }

            ButtonAction.GIMBAL_YAW -> {
                controlPTZ(0, minSpeed, newValue, CENTER_VALUE, callback)
            }

            // Lock variants measure against oldValue, so only a change between successive readings
            // moves the gimbal, not the distance from centre.
            ButtonAction.GIMBAL_PITCH_LOCK -> {
                controlPTZ(1, minSpeed, newValue, oldValue, callback)
            }

            ButtonAction.GIMBAL_YAW_LOCK -> {
                controlPTZ(0, minSpeed, newValue, oldValue, callback)
            }

            // Reverse variants negate the final speed before it reaches the hook.
            ButtonAction.GIMBAL_PITCH_REVERSE -> {
                controlPTZ(1, minSpeed, newValue, CENTER_VALUE, callback, true)

            }

            ButtonAction.GIMBAL_YAW_REVERSE -> {
                controlPTZ(0, minSpeed, newValue, CENTER_VALUE, callback, true)
            }

            else -> {}
        }
    }

    /**
     * 控制云台姿态
     */
    private fun controlPTZ(
        xy: Int,
        minSpeed: Float,
        currChanValue: Int,
        contrastChanValue: Int,
        callback: CompletionCallback,
        isReverse: Boolean = false
    ) {
        val diff = currChanValue - contrastChanValue

        // A difference of 0 or ±1 returns at once, without moving the gimbal and without invoking
        // callback.
        if (abs(diff) < 2) {
            return
        }
        var speed: Float

        // Uniform mode ignores how far the stick moved: speed is ±speedGear*speedScale, by
        // direction only. For example, gear 5 and scale 1 give ±5, sent as ±0.5.
        if (speedMode.isUniformSpeedMode) {
            speed = if (currChanValue > contrastChanValue) {
                speedGear * speedScale//左右上下极值
            } else {
                -speedGear * speedScale
            }
        } else {
            // Whole tenths of minSpeed: 0.5 becomes 5, and 0.55 also becomes 5 because the
            // fraction is truncated.
            var minFloat: Float = (minSpeed * 10).toInt().toFloat()//最小速度
            // Proportional value with 450 as full deflection; a diff of 225 gives half of
            // AppConfig.maxSigned.
            var xxx1: Float = diff.toFloat() / 450f * AppConfig.maxSigned

            // Small deflections are raised to the minimum magnitude while keeping the direction's
            // sign.
            if (abs(xxx1) < minFloat) {
                xxx1 = if (currChanValue > contrastChanValue) {
                    minFloat
                } else {
                    -minFloat
                }
            }

            val dasdasdasd = xxx1 * speedScale

            // Clamped to [-speedGear, speedGear] after scaling, so speedScale cannot push the
            // result past the gear.
            speed = (dasdasdasd.coerceAtMost(speedGear)).coerceAtLeast(-speedGear)
        }
        // xy 0 selects yaw and any other value selects pitch; the speed is divided by 10 before
        // reaching the hook.
        if (xy == 0) {
            onControlYaw(if (isReverse) -speed / 10 else speed / 10)
            callback.onResult(null)
        } else {
            onControlPitch(if (isReverse) -speed / 10 else speed / 10)
            callback.onResult(null)
        }
    }

    /**
     * 设置摇杆调节最小速度
     */
    fun setMinSpeed(speed: Float) {
        minSpeed = speed
    }

    /**
     * 设置摇杆调节速度模式
     *
     * @param mode       调节速度模式
     * @param gear       速度档位
     */
    fun setSpeedMode(mode: GimbalMoveMode, gear: Float) {
        this.speedMode = mode
        // gear is clamped into the mode's range; a gear above maxValue is stored as maxValue.
        speedGear =
            gear.coerceAtMost(mode.maxValue.toFloat())
                .coerceAtLeast(mode.minValue.toFloat())

        Logger.getInstance().w("云台模式 MoveMode $speedMode  $speedGear")
    }

    /**
     * 处理pitch速度
     */
    abstract fun onControlPitch(speed: Float)

    /**
     * 处理yaw速度
     */
    abstract fun onControlYaw(speed: Float)

    // 下拨A键外部回调
    abstract fun onAkeyDown()

    // 中拨A键外部回调
    abstract fun onAkeyMid()

    // 上拨A键外部回调
    abstract fun onAkeyTop()

}
