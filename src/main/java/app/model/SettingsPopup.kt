/*
 * Settings card popup tied to app-wide state held in AppState. Construction sets the card's layout
 * and reads its labels from resources. Each time the content view is bound, onViewCreated looks up
 * the form views and builds MultiLayoutBinding. It fills two button groups from string arrays and
 * gives each choice control a ChoiceListener with its own code. It then starts observing
 * AppState.data and droneData, and if droneData already holds a ScoreCalculator, that value
 * presets the controls first. Closing the card runs the Panel listener after the base class's own
 * dismiss handling.
 */
package app.model

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.blocks.AppState
import app.callbacks.ChoiceListener
import app.callbacks.ClickListener
import app.common.LazyFactory
import app.core.ScoreCalculator
import app.functions.Thunk
import app.popup.BaseCardPopup
import app.ui.binding.MultiLayoutBinding
import com.ixdenix.ags.ui.widget.slide.SlideToggleView
import com.ixdenix.ags.view.widget.Input2View
import com.ixdenix.api.widget.ButtonGroup
import com.ixdenix.api.widget.LongPressTextView

/**
 * Settings card popup whose views are looked up and wired in onViewCreated each time the content
 * view is bound.
 */
class SettingsPopup(context: Context) : BaseCardPopup(context) {
    lateinit var binding: MultiLayoutBinding
    var callback: (() -> Any?)? = null

    var selectedIndex = 0

    /**
     * Fixed at 2, so the first branch of the visibility check in onViewCreated always runs: the first
     * panel is shown and the second is hidden.
     */
    val state = 2

    init {
        // This runs before openText, closeText and hint are initialised, because Kotlin executes
        // property initialisers and init blocks in declaration order. Anything reached from
        // setContentView cannot rely on those properties yet.
        setContentView(R.layout.layout_popup_settings)
    }

    /**
     * The open and closed labels read entries 1 and 0 of the same array, so array_151 needs at
     * least two entries or construction throws.
     */
    val openText: String = context.resources.getStringArray(R.array.array_151)[1]

    val closeText: String = context.resources.getStringArray(R.array.array_151)[0]

    val hint: String = LazyFactory.getString(this, R.string.string_0883)

    /** The action the card was opened for; it runs when the take-off slide reaches its end. */
    var onDismiss: Thunk? = null

    /** What the screen that opened the card is told when the card closes. */
    val panel = Panel()

    class Panel {
        var listener: (() -> Unit)? = null
    }

    /**
     * The base dismissal runs first, then the opener's listener if one is set; a null listener is
     * skipped.
     */
    override fun onDismiss() {
        super.onDismiss()
        panel.listener?.invoke()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        val view2 = view
        // Each lookup throws NullPointerException naming the missing resource, so the layout must
        // contain every id below. A missing id fails when the view is bound, not when the card is
        // constructed.
        val view4 = view.findViewById<LinearLayout>(R.id.mapSelectionPanel)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.mapSelectionPanel)
            )
        val view5 = view.findViewById<LinearLayout>(R.id.missionActionPanel)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.missionActionPanel)
            )
        val view6 = view.findViewById<ImageView>(R.id.missionCloseButton)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.missionCloseButton)
            )
        val timelyView = view.findViewById<ButtonGroup>(R.id.demoModeToggle)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.demoModeToggle)
            )
        val milestoneView = view.findViewById<Input2View>(R.id.missionNameInput)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.missionNameInput)
            )
        val priorityView = view.findViewById<LongPressTextView>(R.id.iconImage)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.iconImage)
            )
        val districtView = view.findViewById<ButtonGroup>(R.id.missionTypeToggle)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.missionTypeToggle)
            )
        val timeZones = view.findViewById<TextView>(R.id.textTimeZones)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.textTimeZones)
            )
        val greetingView = view.findViewById<TextView>(R.id.textGreeting)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.textGreeting)
            )
        val hoursView = view.findViewById<TextView>(R.id.textGoMeridiem)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.textGoMeridiem)
            )
        val description = view.findViewById<TextView>(R.id.textDescription)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.textDescription)
            )
        val missionIcon = view.findViewById<ImageView>(R.id.missionIcon)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.missionIcon)
            )
        val deviationView = view.findViewById<SlideToggleView>(R.id.fullScreenToggle)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.fullScreenToggle)
            )
        val timelyTextView = view.findViewById<Input2View>(R.id.missionBindingInputView)
            ?: throw NullPointerException(
                "Missing required view with ID: "
                        + view.resources.getResourceName(R.id.missionBindingInputView)
            )
        // The root must be a LinearLayout or this cast throws ClassCastException. The later casts
        // of extraPanel, thirdPanel, fourthPanel, radarView and sidePanel likewise throw if the
        // binding hands back a view of another type.
        binding = MultiLayoutBinding(
            view2 as LinearLayout,
            view4,
            view5,
            view6,
            timelyView,
            milestoneView,
            priorityView,
            districtView,
            timeZones,
            greetingView,
            hoursView,
            description,
            missionIcon,
            deviationView,
            timelyTextView,
        )
        mHelper.popupGravity = Gravity.CENTER

        // The close button is wired here with ClickListener code 5 and this card as its target.
        // The long-press label gets both a long-click listener and a pressAction, each built
        // around this card.
        view6.setOnClickListener(ClickListener(5, this))
        binding.iconImage.setOnLongClickListener(
            SlideDurationListener(this)
        )
        (binding.iconImage as LongPressTextView).pressAction =
            ValueWrapper(this)


        if (state == 1 || state == 2) {
            binding.firstPanel.visibility = View.VISIBLE
            binding.secondPanel.visibility = View.GONE
        } else if (state == 3) {
            binding.firstPanel.visibility = View.GONE
            binding.secondPanel.visibility = View.VISIBLE
        }

        // The two groups get value arrays of different sizes: 0 and 1 for array_85, and 1, 2 and 3
        // for array_90. Each group and each input then reports through a ChoiceListener with its
        // own code, 15 to 18.
        val a1 = intArrayOf(0, 1)
        val a2 = context.resources.getStringArray(R.array.array_85)
        (binding.extraPanel as ButtonGroup).setItems(1, a2, a1)

        (binding.extraPanel as ButtonGroup).setOnSelectListener(ChoiceListener(15))
        val a3 = intArrayOf(1, 2, 3)
        val a4 = context.resources.getStringArray(R.array.array_90)
        (binding.thirdPanel as ButtonGroup).setItems(3, a4, a3)

        (binding.thirdPanel as ButtonGroup).setOnSelectListener(ChoiceListener(16))
        (binding.fourthPanel as Input2View).setListener(ChoiceListener(17))
        (binding.radarView as Input2View).setListener(ChoiceListener(18))
        val appState = AppState
        // Observation of AppState.data starts before the current droneData value is read.
        // PathResult gets code 1 here, and code 0 for droneData below.
        observe(appState.data, PathResult(this, 1))
        val optimize = appState.droneData
        // The cast accepts null but throws ClassCastException for any other non-ScoreCalculator
        // value. With null, the controls keep the state that setItems gave them; otherwise scores
        // 44 and 22 set the two group choices, and scores 12 and 98 fill the two inputs.
        val value = optimize.getValue() as ScoreCalculator?
        if (value != null) {
            (binding.extraPanel as ButtonGroup).choice =
                value.scoreAt(
                    44
                ).toInt()
            (binding.thirdPanel as ButtonGroup).choice =
                value.scoreAt(
                    22
                ).toInt()
            (binding.fourthPanel as Input2View).setData(
                value.scoreAt(
                    12
                )
            )
            (binding.radarView as Input2View).setData(
                value.scoreAt(
                    98
                )
            )
        }
        // A GeofencingRequest built around this card becomes the slide toggle's listener.
        val gyro = GeofencingRequest(this)
        (binding.sidePanel as SlideToggleView).setSlideToggleListener(gyro)

        // droneData is observed only after its current value has been copied into the controls
        // above.
        observe(optimize, PathResult(this, 0))
        // The running task is stopped only when a drone is connected. A null result skips the
        // call.
        appState.droneController()?.stopTask()
    }
}
