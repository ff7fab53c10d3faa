/*
 * Handles the two click actions for a file row, using the FileInfo that bind last stored in the
 * holder. Both actions pick a folder from the fragment's viewModel scanState (0 appLogDir, 1
 * tombstoneDir, 3 sdLogDir, anything else none) and join it with the file's name. Type 0 passes
 * that file's path to Logger.shareFile. Any other type shows a message, zips the file next to the
 * original, dismisses the popup and, only on success, opens a confirm dialog carrying the zip
 * path, the fragment and the file.
 */
package app.log2

import android.view.View
import app.drone.BaseActivity
import app.map.MultiActionLambda
import common.showConfirmDialog
import com.galbedex.rcsdk.log.Logger
import com.ixdenix.ags.ui.mine.AppLogFragment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileActionClickListener(val fragment: AppLogFragment, val viewHolder: ActionViewHolder,
    val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val handle = viewHolder.file
        when(type){
            0 -> {
                val dir = when(fragment.viewModel.scanState){
                    0 -> fragment.appLogDir
                    1 -> fragment.tombstoneDir
                    3 -> fragment.sdLogDir
                    else -> null
                }
                // With scanState 2 or any unlisted value there is no folder, and the click does
                // nothing.
                if(dir != null){
                    val file = File(dir,handle.fileName)
                    val authority = fragment.requireContext().packageName + ".fileprovider"
                    Logger.shareFile(fragment.requireContext(),authority,file.absolutePath,fragment.getString(2132018763))
                }

            }
            else -> {
                val activity = fragment.requireActivity() as BaseActivity
                // The message is shown before any work, so every exit below calls dismissPopup,
                // the no-folder return included.
                activity.showMessage(fragment.getString(2132019059),null)
                val  dir = when(fragment.viewModel.scanState){
                    0 -> fragment.appLogDir
                    1 -> fragment.tombstoneDir
                    3 -> fragment.sdLogDir
                    else -> null
                }
                if(dir == null){
                    activity.dismissPopup()
                    return
                }
                val fileName = handle.fileName
                val path = dir.path
                // Zip the log file next to the original; null when zipping fails
                val resultPath = try{
                    val inputFile = File(path,fileName)
                    // For "app.log" the output is "app.log.zip" in the same folder;
                    // FileOutputStream replaces an existing file of that name.
                    val outputFile = File(path,"${fileName}.zip")
                    val entry = ZipEntry(fileName)
                    val fileOutputStream = FileOutputStream(outputFile)
                    val zipOutputStream = ZipOutputStream(fileOutputStream)
                    zipOutputStream.use {
                        FileInputStream(inputFile).use { inputStream ->
                            var length: Int
                            zipOutputStream.putNextEntry(entry)
                            val buffer = ByteArray(4096)
                            // Copies in 4096-byte chunks until read returns -1; a 10000-byte file
                            // typically takes reads of 4096, 4096 and 1808 bytes.
                            while (inputStream.read(buffer).also { length = it } != -1) {
                                zipOutputStream.write(buffer, 0, length)
                            }
                            fileOutputStream.flush()
                            zipOutputStream.flush()
                            zipOutputStream.closeEntry()
                            // use closes both streams (the zip stream its file stream too), on
                            // success and on failure.
                            outputFile.path
                        }
                    }
                }catch (e: Exception){
                    null
                }
                if(resultPath == null){
                    activity.dismissPopup()
                }else{
                    activity.dismissPopup()
                    // The dialog opens only after the popup is dismissed, and only when zipping
                    // returned a path.
                    showConfirmDialog(fragment.requireContext(),
                        MultiActionLambda(resultPath, fragment, handle))
                }
            }
        }
    }

}
