package model.value;

import app.breakpoint.Descriptor;

/**
 * Declares no members; subclasses implement Descriptor themselves.
 */
public abstract class BaseDescriptor implements Descriptor {
}
