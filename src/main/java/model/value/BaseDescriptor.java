package model.value;

import model.annotation.Descriptor;

/**
 * Declares no members; subclasses implement Descriptor themselves.
 */
public abstract class BaseDescriptor implements Descriptor {
}
