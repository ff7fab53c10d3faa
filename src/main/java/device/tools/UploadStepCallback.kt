/*
 * Turns progress reports from a firmware upload into progress notices or finish codes on its
 * FirmwareUploader. Both arguments are cast to Number, so any other type throws
 * ClassCastException. kind 0 handles step one and any other kind handles step two.
 */
package device.tools

/**
 * 固件升级回调
 *
 * @property kind 0x00:第一步  0x01:第二步
 */
class UploadStepCallback(
    val uploader: FirmwareUploader,
    val kind: Int
) : (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?): Unit {
        val value: Int
        val status: Int
        if (kind == 0) {
            value = (p1 as Number).toInt()
            status = (p2 as Number).toInt()
            // In step one, status 0 carries progress. A value of 100 finishes with 1, and other
            // values post a notice. Status 1 ends the step: a negative value gives -1, 100 gives
            // 2, and anything else gives 1. Other statuses are ignored.
            when (status) {
                0 -> if (value == 100) {
                   uploader.finish(1) // step one done ---> step two
                } else {
                   uploader.notifyFlag(uploader.formatString(R.string.firmware_uploading_one,
                       uploader.name,  value), true);   // notify the upload progress
                }

                1 -> if (value < 0 ) {
                    uploader.finish(-1);
                } else if (value == 100) {
                    uploader.finish(2);
                } else {
                    uploader.finish(1);
                }
            }

        } else {
            value = (p1 as Number).toInt();
            status = (p2 as Number).toInt();
            // In step two, only status 1 is handled. A negative value gives -1, 100 gives 2, and
            // other values only update the notice.
            when (status) {
                1 -> if (value < 0) {
                    uploader.finish(-1);
                } else if (value == 100) {
                    uploader.finish(2);
                } else {
                    uploader.notifyFlag(uploader.formatString(R.string.firmware_uploading_two,
                        uploader.name, value), true);
                }
            }
        }
    }
}
