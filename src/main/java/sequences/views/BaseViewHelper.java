/*
 * Abstract base that inherits the static view helpers and adds no members.
 */
package sequences.views;

public abstract class BaseViewHelper extends ViewHierarchy {}
