package app.task

/** Inflates navigation graphs from resources (androidx NavInflater). */
typealias GraphInflater = androidx.navigation.NavInflater
