package app.messages

import android.content.Context
import app.blocks.Warning
import app.core.WARNData
import com.ixdenix.ags.R

/** The generic text of the IMU error source [code] (ImuInfo.seqA); 0 is no error and has none. */
fun imuErrorText(context: Context, code: Short): String? =
    if (code.toInt() == 0) null else context.getString(R.string.imu_error, code.toInt())

/** The warning a warning report stands for: its level and its text; number 0 has a blank text. */
fun warningFor(context: Context, data: WARNData): Warning =
    Warning(data.level, if (data.code == 0) "" else context.getString(R.string.warn_code, data.code))
