package fragments

/** Moves one [fragment] through its states; the fragment store keeps it while the fragment is active. */
class FragmentStateManager(@JvmField val fragment: Fragment)
