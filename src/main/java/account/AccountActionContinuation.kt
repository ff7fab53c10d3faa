/*
 * Suspend account actions for the mine and block-share screens: binding an e-mail or phone,
 * changing the password, logging in and sharing a block, plus storing a drone parameter and
 * loading one day's sorties. Each action reads its input, calls DroneApiRepository
 * (requestWithNetworkCheck yields a result/error pair, requestMessage a message or null) and
 * reports back through the given fragment or activity. AccountActionContinuation picks one job by
 * kind and runs it as a coroutine on the continuation passed to invoke. A successful bind goes
 * through saveBoundUser, which updates shared preferences, UserSession and the repository
 * together.
 */
package account

import android.content.Context
import android.util.Log
import android.widget.EditText
import app.functions.Transformer
import com.ixdenix.ags.ui.widget.SpinnerView
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import com.google.gson.Gson
import com.ixdenix.ags.R
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.model.UserPhone
import com.ixdenix.ags.model.UserSortieQueryParams
import com.ixdenix.ags.repo.net.model.BindInfo
import com.ixdenix.ags.repo.net.model.ChangePasswordInfo
import com.ixdenix.ags.repo.net.model.LoginInfo
import com.ixdenix.ags.ui.manage.BlockShareFragment
import com.ixdenix.ags.ui.mine.ChangeEmailFragment
import com.ixdenix.ags.ui.mine.ChangePasswordFragment
import com.ixdenix.ags.ui.mine.ChangePhoneFragment
import com.ixdenix.ags.ui.mine.LoginFragment
import com.ixdenix.ags.ui.workManagement.BlockShareActivity
import dialog.Dialogs
import app.block.AppDatabaseHolder
import app.block.DroneParamEntity
import dialog.DialogConfig
import app.util.ToastUtils
import session.UserSession
import app.blocks.SortieViewModel
import java.text.SimpleDateFormat
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Inserts a parameter row owned by the current user and hands the new row id back through result,
 * so the caller reads it from the Ref after this returns; the current user must be set or the
 * non-null assertion throws.
 */
internal suspend fun insertDroneParam(type: Int, name: String, value: String, result: Ref.LongRef) {
    // The id passed as 0L is replaced by the one the DAO insert returns.
    val entity = DroneParamEntity(0L, type, name, value).also { param ->
        param.userId = UserSession.currentUser?.userId!!
    }
    val id = AppDatabaseHolder.database.paramDao().insert(entity)
    result.element = id
    Log.v("tracer", "id:" + result.element)
}

internal suspend fun showShareResult(
    blockId: String,
    shareCode: String,
    fragment: BlockShareFragment
) {
    // A non-null message from the share request is shown as is; a null result shows the no_data
    // string instead.
    DroneApiRepository.requestMessage { DroneApiRepository.service.shareBlock(blockId, UserPhone(shareCode)) }?.let {
        fragment.showMessage(it)
    } ?: fragment.showMessage(fragment.getString(R.string.no_data))
}

internal suspend fun bindEmail(fragment: ChangeEmailFragment) {
    val email = fragment.binding.emailInput.text.toString()
    val code = fragment.binding.codeInput.text.toString()
    // The second BindInfo argument is 2 on this e-mail path and 1 on the phone path.
    val info = BindInfo(email, 2, code)
    // The error is checked first; with no error the success dialog appears even when userInfo is
    // null, and only the save and the follow-up request are skipped.
    val (userInfo, error) = DroneApiRepository.requestWithNetworkCheck(true) {
        DroneApiRepository.service.bindDrone(info)
    }
    error?.let {
        showResultDialog(fragment.requireContext(), fragment.getString(R.string.bind_failed)) {}
    } ?: run {
        if (userInfo != null) {
            saveBoundUser(
                context = fragment.requireContext(),
                info = userInfo,
                account = email
            )
            // For accountType 4 a second request runs, and the password_error toast appears only
            // when that request's requestMessage returns null.
            if (userInfo.accountType == 4 &&
                DroneApiRepository.requestMessage { TeamSyncCoroutine(1, 3, null)() } == null
            ) {
                fragment.showToast(R.string.password_error)
            }
        }
        // The fragment's default action runs only once the user confirms the success dialog.
        showResultDialog(fragment.requireContext(), fragment.getString(R.string.sucess)) {
            fragment.runDefaultAction()
        }
    }
}

internal suspend fun bindPhone(fragment: ChangePhoneFragment) {
    // The account is the spinner text and the typed number joined by a dash, so spinner text "X"
    // and number "Y" give "X-Y"; this same string is sent and stored as the account.
    val account = "${(fragment.binding.spinner as SpinnerView).text}-${(fragment.binding.phoneText as EditText).text}"
    val code = (fragment.binding.codeText as EditText).text.toString()
    val info = BindInfo(account, 1, code)
    val (userInfo, error) = DroneApiRepository.requestWithNetworkCheck(true) {
        DroneApiRepository.service.bindDrone(info)
    }
    error?.let {
        showResultDialog(fragment.requireContext(), fragment.getString(R.string.bind_failed)) {}
    } ?: run {
        if (userInfo != null) {
            saveBoundUser(
                context = fragment.requireContext(),
                info = userInfo,
                account = account
            )
            if (userInfo.accountType == 4 &&
                DroneApiRepository.requestMessage { TeamSyncCoroutine(1, 3, null)() } == null
            ) {
                fragment.showToast(R.string.password_error)
            }
        }
        showResultDialog(fragment.requireContext(), fragment.getString(R.string.sucess)) {
            fragment.runDefaultAction()
        }
    }
}

internal suspend fun changePassword(
    oldPassword: String,
    newPassword: String,
    fragment: ChangePasswordFragment
) {
    val info = ChangePasswordInfo(oldPassword, newPassword)
    // Here a null message means success: the success text is shown and the default action runs;
    // any message is shown as the failure text.
    DroneApiRepository.requestMessage { DroneApiRepository.service.changePassword(info) }?.let {
        fragment.showMessage(it)
    } ?: run {
        fragment.showMessage(fragment.getString(R.string.change_password_success))
        fragment.runDefaultAction()
    }
}

internal suspend fun performLogin(account: String, password: String, fragment: LoginFragment) {
    // Credentials are stored on the repository before the request, so they stay set even when the
    // login fails.
    DroneApiRepository.username = account
    DroneApiRepository.password = password
    val info = LoginInfo(account, password)
    val (userInfo, error) = DroneApiRepository.requestWithNetworkCheck(true) {
        DroneApiRepository.service.login(info).execute()
    }
    // Both halves of the pair go to the fragment, which decides how to handle a result, an error
    // or neither.
    fragment.completeLogin(account, userInfo, error)
}

internal suspend fun showActivityMessage(
    blockId: String,
    shareCode: String,
    activity: BlockShareActivity
) {
    // Unlike the fragment variant, the activity closes after the no_data toast but stays open when
    // a message is shown.
    DroneApiRepository.requestMessage { DroneApiRepository.service.shareBlock(blockId, UserPhone(shareCode)) }?.let {
        ToastUtils.show(activity, it)
    } ?: run {
        ToastUtils.show(activity, activity.getString(R.string.no_data))
        activity.finish()
    }
}

// Single-button result dialog shown after a bind attempt
private fun showResultDialog(context: Context, message: String, onConfirm: () -> Unit) {
    val config = DialogConfig().apply {
        this.message = message
        this.onConfirm = onConfirm
        // The icon and its color are given as raw resource ids; only confirm is offered and the
        // dialog can be dismissed.
        iconRes = 2131230865
        iconColor = 2131100544
        showCancel = false
        cancelable = true
    }
    Dialogs.show(context, config)
}

private fun saveBoundUser(
    context: Context,
    info: UserInfo,
    account: String
) {
    // Written to the private "userEFTConfig" preferences of the application context so the data
    // outlives the fragment.
    val sharedPreferences =
        context.applicationContext.getSharedPreferences("userEFTConfig", Context.MODE_PRIVATE)
    // A Gson failure is only printed, and the account, session and repository updates below still
    // happen.
    try {
        sharedPreferences.edit().putString("userInfo", Gson().toJson(info)).apply()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // A separate edit, so the account is saved even when the user JSON was not.
    sharedPreferences.edit().putString("account", account).apply()
    UserSession.currentUser = info
    DroneApiRepository.saveUserInfo(info)
}

internal suspend fun loadSortieList(
    dateText: String,
    viewModel: SortieViewModel,
    cacheState: LinkedHashMap<String, Boolean>
) {
    // SimpleDateFormat parses dateText as midnight in the device's default time zone.
    val dayStart = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateText).time
    // 86,400,000 ms is one day, so dayEnd is the last millisecond of that day: a start of 0 gives
    // an end of 86,399,999.
    val dayEnd = dayStart + 86_400_000L - 1L
    val params = UserSortieQueryParams(
        viewModel.getSortieList(),
        dayStart.toString(),
        dayEnd.toString(),
        0,
        0,
        viewModel.userId
    )
    // The query bounds go as millisecond strings, with the two zero values and the view model's
    // user id and sortie list.
    val (stats, error) = DroneApiRepository.requestWithNetworkCheck(true) {
        DroneApiRepository.service.getSortieInfoByDay(params)
    }
    if (error != null) {
        viewModel.errorData.postValue(error)
    } else {
        // The map is copied so setValue publishes a new instance keyed by dateText; an existing
        // entry for the same date is overwritten.
        val currentData = viewModel.sortieDetails.value ?: linkedMapOf()
        viewModel.sortieDetails.setValue(
            currentData.toMutableMap().also {
                it[dateText] = stats!!
            }
        )
        // First load marks the date as expanded; later loads toggle it
        if (cacheState[dateText] == null) {
            cacheState[dateText] = true
        } else {
            // A stored true becomes false and a stored false becomes true.
            cacheState[dateText] = cacheState[dateText] == false
        }
        viewModel.expandedDays.postValue(cacheState)
    }
}

/**
 * An account job of the mine and block-share screens, run by launchInLifecycle (invoke gets the
 * continuation). kind picks the job: 1 shares a block (BlockShareFragment: block id, phone), 2
 * binds the e-mail or phone typed on its screen, 3 changes the password (old, new), 5 logs in
 * (account, password), any other shares a block from BlockShareActivity (block id, phone).
 */
class AccountActionContinuation(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val target: Any?,
    @JvmField val completion: Any?,
    @JvmField val kind: Int,
) : Transformer {

    /**
     * Used for kind 2, where the bind reads its input from the fragment, so first and second stay
     * null.
     */
    constructor(target: Any?, completion: Any?, kind: Int) : this(null, null, target, completion, kind)

    /**
     * startCoroutineUninterceptedOrReturn runs run() on the caller's thread with the given
     * continuation, returning COROUTINE_SUSPENDED if it suspends or Unit if it finishes at once;
     * arg must be a Continuation or the cast throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(arg as Continuation<Unit>)

    /**
     * Each branch casts first, second and target to the types its action needs, so a mismatched
     * kind and target throws ClassCastException; kind 4 falls into the else branch.
     */
    suspend fun run() {
        when (kind) {
            1 -> showShareResult(first as String, second.toString(), target as BlockShareFragment)
            // Kind 2 binds the e-mail when target is a ChangeEmailFragment and otherwise treats it
            // as a ChangePhoneFragment.
            2 -> if (target is ChangeEmailFragment) bindEmail(target) else bindPhone(target as ChangePhoneFragment)
            3 -> changePassword(first as String, second as String, target as ChangePasswordFragment)
            5 -> performLogin(first as String, second as String, target as LoginFragment)
            else -> showActivityMessage(first as String, second.toString(), target as BlockShareActivity)
        }
    }
}
