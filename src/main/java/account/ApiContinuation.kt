package account

import app.block2.BlockSaver
import app.block2.saveBlocksSuspend
import app.block3.ContinuationDispatch
import app.functions.Transformer
import app.settings.DroneParamRepo
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.UploadResult
import com.ixdenix.ags.repo.net.model.AddGroupMemberInfo
import com.ixdenix.ags.repo.net.model.AppLog
import com.ixdenix.ags.repo.net.model.CreateGroupInfo
import com.ixdenix.ags.repo.net.model.UpdateGroupNameInfo
import com.ixdenix.ags.ui.mine.MemberListFragment
import com.ixdenix.ags.ui.mine.MyTeamFragment
import com.ixdenix.ags.ui.mine.TeamInfoFragment
import com.ixdenix.ags.ui.manage.MyBlocksFragment
import com.ixdenix.ags.ui.work.BlockEditFragment
import com.ixdenix.ags.ui.work.BlockMeasureFragment
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import reflection.MathUtils
import retrofit2.Response

/**
 * A cloud job of the statistics, log and team screens. kind picks it:
 * - 0 (drone id, start time): the drone's flight statistics, a request for requestWithNetworkCheck;
 * - 3 (log file, AppLog): uploads the file, then the log record with its address, for requestMessage;
 * - 11 (MemberListFragment, phone), 12 (team name, MyTeamFragment), 13 (new name, TeamInfoFragment):
 *   add a member, create a team, rename the team; run by launchInLifecycle (invoke gets the
 *   continuation), errors are shown on the screen;
 * - 4 (DroneParamRepo, record id): lists a saved parameter record; 8 (search text, MyBlocksFragment):
 *   searches the block list; 9 (Block, MyBlocksFragment): saves a listed block on this device;
 *   17 (BlockEditFragment, name): uploads the edited block and stores it on this device; 18 (Block, BlockMeasureFragment):
 *   creates the measured block and stores it on this device.
 */
class ApiContinuation(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val completion: Any?,
    @JvmField val kind: Int,
) : Transformer {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(arg as Continuation<Unit>)

    /** The request of kinds 0 and 3, as DroneApiRepository's request helpers take it. */
    suspend fun request(): Response<Any?>? = when (kind) {
        0 -> Response.success(
            App.service.getDroneSortieStatistics(first as String, null, null, second as Long?, null, null)
        )
        3 -> {
            val file = first as File
            val appLog = second as AppLog
            val body = file.asRequestBody("application/octet-stream".toMediaType())
            // The log record carries the uploaded file's address, so the upload comes first.
            val upload: UploadResult = App.service.uploadAppLog(MathUtils.createPart("file", file.name, body))
            appLog.fileUrl = upload.url
            App.service.sendAppLog(appLog)
            Response.success(Unit)
        }
        else -> throw IllegalStateException("ApiContinuation kind $kind is not a request")
    }

    suspend fun run() {
        when (kind) {
            11 -> {
                val fragment = first as MemberListFragment
                val groupId = fragment.requireArguments().getLong("extra_group_id", -1)
                val error = DroneApiRepository.requestMessage {
                    DroneApiRepository.apiService.addGroupMember(AddGroupMemberInfo(groupId, null, second as String))
                }
                if (error != null) fragment.showMessage(error) else fragment.refreshData()
            }
            12 -> {
                val fragment = second as MyTeamFragment
                val error = DroneApiRepository.requestMessage {
                    DroneApiRepository.apiService.createGroup(CreateGroupInfo(first as String))
                }
                if (error != null) fragment.showMessage(error) else fragment.refreshData()
            }
            13 -> {
                val fragment = second as TeamInfoFragment
                val name = first as String
                val error = DroneApiRepository.requestMessage {
                    DroneApiRepository.apiService.updateGroupName(UpdateGroupNameInfo(name, fragment.getGroupId()))
                }
                if (error != null) fragment.showMessage(error) else fragment.setGroupName(name)
            }
            4 -> {
                // A record the drone parameter page saved (its new id): it is read back from the
                // server and listed first, as the page does with a curve it saves itself.
                val repo = first as DroneParamRepo
                DroneParamRepo.loadParam(repo, second as Long)?.let {
                    repo.items.add(0, it)
                    repo.adapter.notifyItemInserted(0)
                }
            }
            8 -> {
                // The block list's search text: kept in the view model, which sends it with every
                // page request, and the list is loaded again.
                val fragment = second as MyBlocksFragment
                fragment.viewModel.errorMessage = first as String
                fragment.refreshData()
            }
            9 -> {
                // A listed block saved on this device: stored in the local database, then its row
                // shows it as saved.
                val block = first as Block
                val fragment = second as MyBlocksFragment
                flow<List<Long>> { saveBlocksSuspend(listOf(block), this) }.flowOn(Dispatchers.IO).collect()
                block.localSaved = true
                fragment.adapter.notifyDataSetChanged()
            }
            17 -> {
                // The edited block, under the name the user confirmed: its new outline and
                // barriers replace the stored block on the server and its row on this device (BlockSaver),
                // then ContinuationDispatch kind 1 opens the block list with the edited block (loaded anew).
                val fragment = first as BlockEditFragment
                val name = second as String
                val old = fragment.block
                val edited = fragment.buildBlock(name, old.tool, old.farmerName, old.farmerPhone)
                val error = DroneApiRepository.updateBlock(old.blockId, edited)
                if (error != null) {
                    fragment.showMessage(error)
                } else {
                    old.blockName = name
                    edited.localBlockId = old.localBlockId
                    // The activity's block model is cleared, so the next page loads its own block.
                    fragment.resetBlock()
                    flow<Block> { BlockSaver(this, edited) }.flowOn(Dispatchers.IO).collect(ContinuationDispatch(1, fragment))
                }
            }
            18 -> {
                // The measured block: created on the server, then stored on this device; ContinuationDispatch
                // kind 2 then leaves the measuring screen for the block list with the new block.
                val block = first as Block
                val fragment = second as BlockMeasureFragment
                val error = DroneApiRepository.execute { Response.success(DroneApiRepository.createBlock(block)) }
                if (error != null) fragment.showMessage(error)
                else flow<List<Long>> { saveBlocksSuspend(listOf(block), this) }.flowOn(Dispatchers.IO).collect(ContinuationDispatch(2, fragment))
            }
            else -> throw IllegalStateException("ApiContinuation kind $kind has no job")
        }
    }
}
