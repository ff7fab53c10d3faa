/*
 * An editor for nine work parameters. The caller first seeds it with setTemplateParam, setAbParam
 * and setOnClickListener, then shows it. onViewCreated copies the fields into the inputs once, so
 * values set after the view exists do not appear. On OK it parses each input back into the same
 * fields, calls the listener with the fragment itself, and removes itself through the parent
 * fragment manager.
 */
package app.drone2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixdenix.ags.R
import com.ixdenix.ags.model.TemplateData

/**
 * The AB work parameters editor opened from the pump parameter panel: it is seeded with the
 * panel's current values (setAbParam), lets them be edited, and on OK hands itself, holding the
 * edited values, to the listener and closes.
 */
class AbParamFragment : Fragment() {
    /**
     * These fields are both the seed and the result: setAbParam writes them, the OK handler
     * overwrites them from the inputs, and the listener reads them.
     */
    var abSpeed = 0f
    var sprayMlMu = 0f
    var sprayKgMu = 0f
    var sprayFix = 0f
    var abWidth = 0f
    var pumpMode = 0
    var seedMode = 0
    var seedSpeed = 0f
    var centrifugalSize = 0f

    /** The work template in use; its material name titles the editor. */
    var templateParam: TemplateData? = null
        private set

    /**
     * Only one listener is held; calling setOnClickListener again replaces it.
     */
    private var listener: ((AbParamFragment) -> Unit)? = null

    fun setTemplateParam(data: TemplateData?) {
        templateParam = data
    }

    /**
     * Must run before the view is created, because the inputs are filled only in onViewCreated.
     */
    fun setAbParam(
        abSpeed: Float, sprayMlMu: Float, sprayKgMu: Float, sprayFix: Float, abWidth: Float,
        pumpMode: Int, seedMode: Int, seedSpeed: Float, centrifugalSize: Float
    ) {
        this.abSpeed = abSpeed
        this.sprayMlMu = sprayMlMu
        this.sprayKgMu = sprayKgMu
        this.sprayFix = sprayFix
        this.abWidth = abWidth
        this.pumpMode = pumpMode
        this.seedMode = seedMode
        this.seedSpeed = seedSpeed
        this.centrifugalSize = centrifugalSize
    }

    fun setOnClickListener(l: (AbParamFragment) -> Unit) {
        listener = l
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ab_param, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no template the title is blank.
        view.findViewById<TextView>(R.id.ab_param_title).text = templateParam?.materialName ?: ""
        val speed = view.findViewById<EditText>(R.id.ab_param_speed)
        val width = view.findViewById<EditText>(R.id.ab_param_width)
        val mlMu = view.findViewById<EditText>(R.id.ab_param_spray_ml_mu)
        val kgMu = view.findViewById<EditText>(R.id.ab_param_spray_kg_mu)
        val fix = view.findViewById<EditText>(R.id.ab_param_spray_fix)
        val pump = view.findViewById<EditText>(R.id.ab_param_pump_mode)
        val seed = view.findViewById<EditText>(R.id.ab_param_seed_mode)
        val seedSpeedInput = view.findViewById<EditText>(R.id.ab_param_seed_speed)
        val centrifugal = view.findViewById<EditText>(R.id.ab_param_centrifugal)
        // Float.toString shows a seeded 2f as "2.0", so every float input starts with a decimal
        // part.
        speed.setText(abSpeed.toString())
        width.setText(abWidth.toString())
        mlMu.setText(sprayMlMu.toString())
        kgMu.setText(sprayKgMu.toString())
        fix.setText(sprayFix.toString())
        pump.setText(pumpMode.toString())
        seed.setText(seedMode.toString())
        seedSpeedInput.setText(seedSpeed.toString())
        centrifugal.setText(centrifugalSize.toString())
        view.findViewById<View>(R.id.ab_param_ok).setOnClickListener {
            // A field left empty or not a number keeps the value the editor was seeded with.
            abSpeed = speed.text.toString().toFloatOrNull() ?: abSpeed
            abWidth = width.text.toString().toFloatOrNull() ?: abWidth
            sprayMlMu = mlMu.text.toString().toFloatOrNull() ?: sprayMlMu
            sprayKgMu = kgMu.text.toString().toFloatOrNull() ?: sprayKgMu
            sprayFix = fix.text.toString().toFloatOrNull() ?: sprayFix
            // The two modes are parsed as integers, so an entry such as "2.5" fails toIntOrNull
            // and the previous mode stays.
            pumpMode = pump.text.toString().toIntOrNull() ?: pumpMode
            seedMode = seed.text.toString().toIntOrNull() ?: seedMode
            seedSpeed = seedSpeedInput.text.toString().toFloatOrNull() ?: seedSpeed
            centrifugalSize = centrifugal.text.toString().toFloatOrNull() ?: centrifugalSize
            // The listener runs before the removal is committed, so it sees the fragment with its
            // updated fields. With no listener the fields are still updated and the editor still
            // closes.
            listener?.invoke(this)
            // commit only schedules the removal; the fragment stays attached until the manager
            // runs the transaction.
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }
}
