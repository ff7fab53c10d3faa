/*
 * Holds a parsed version (an Int or a String), a url and optional content.
 */
package app.blocks

class VersionInfo(val version: Any, val url: String?, val content: String?)
