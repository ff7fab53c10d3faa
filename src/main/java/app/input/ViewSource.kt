package app.input

import android.view.View

/** The view a text input session works for; the input method service is reached through its context. */
class ViewSource(@JvmField val view: View)
