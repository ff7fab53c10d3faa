package app.messages

import android.content.Context
import app.blocks.Warning
import app.core.ShortQuad
import com.ixdenix.ags.R

/** The generic text of the IMU error source [code] (ImuInfo.seqA); 0 is no error and has none. */
fun imuErrorText(context: Context, code: Short): String? =
    if (code.toInt() == 0) null else context.getString(R.string.imu_error, code.toInt())

/**
 * The warning the link report (message 24, kept as device 150) stands for: its number (first) and its
 * level (second); number 0 has a blank text.
 */
fun warningFor(context: Context, data: ShortQuad): Warning =
    Warning(data.second.toInt(), if (data.first.toInt() == 0) "" else context.getString(R.string.warn_code, data.first.toInt()))
