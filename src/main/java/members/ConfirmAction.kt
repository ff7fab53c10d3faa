package members

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ixdenix.ags.model.Member
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Runs what a confirm popup of the account screens asked for, once the user confirmed.
 * Kind 2 (MemberInfoFragment): removes the shown member from the team (the fragment's
 * "extra_group_id" and "extra_group_member" arguments) and closes the page.
 * Kind 3 (MineFragment): logs out - forgets the saved user, password and tokens, and closes the
 * account screen.
 */
class ConfirmAction(private val kind: Int, private val fragment: Fragment) : () -> Unit {

    override fun invoke() {
        when (kind) {
            2 -> removeMember()
            3 -> logout()
            else -> Unit
        }
    }

    private fun removeMember() {
        val args = fragment.arguments ?: return
        val groupId = args.getLong("extra_group_id", -1)
        val member = args.getSerializable("extra_group_member") as? Member ?: return
        if (groupId == -1L) return
        fragment.lifecycleScope.launch {
            val error = try {
                account.App.service.removeGroupMember(groupId, member.userId)
                null
            } catch (e: HttpException) {
                account.DroneApiRepository.parseErrorMessage(e)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.localizedMessage ?: e.toString()
            }
            if (error != null) {
                Toast.makeText(fragment.requireContext(), error, Toast.LENGTH_SHORT).show()
            } else {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun logout() {
        val context = fragment.requireContext()
        context.applicationContext.getSharedPreferences("userEFTConfig", Context.MODE_PRIVATE)
            .edit()
            .remove("userInfo")
            .remove("password")
            .apply()
        state.userInfo = null
        account.DroneApiRepository.saveUserInfo(null)
        fragment.requireActivity().finish()
    }
}
