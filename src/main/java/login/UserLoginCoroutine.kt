package login

import account.DroneApiRepository
import app.breakpoint.PumpUtils
import app.ui.binding.SwitchableBinding
import com.ixdenix.ags.model.Member
import com.ixdenix.ags.ui.mine.MemberInfoFragment

/**
 * A signed-in user's request for a screen, in the form the screens build it: (subject, screen,
 * completion left null, kind). Kind 10 (MemberInfoFragment): loads the work totals of [member]
 * and shows them in the screen's totals block (area, flights, hours), or shows the error.
 */
class UserLoginCoroutine(
    private val member: Member,
    private val fragment: MemberInfoFragment,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        when (kind) {
            10 -> {
                val result = DroneApiRepository.getUserStatistic(member.userId)
                val statistic = result.first
                val error = result.second
                if (error != null) {
                    fragment.showError(error)
                } else if (statistic != null) {
                    val totals = fragment.binding?.deviceLogo as SwitchableBinding? ?: return Unit
                    PumpUtils.setConvertedValue(fragment.requireContext(), statistic.allSprayMu, totals.firstText)
                    totals.secondText.text = statistic.allFlyNum.toString()
                    totals.fourthText.text = String.format("%.1f", statistic.allFlyTime)
                }
            }
        }
        return Unit
    }
}
