package config

/** The settings a fragment store that tracks layout states is made with; it reads none of them. */
class LayoutConfig
