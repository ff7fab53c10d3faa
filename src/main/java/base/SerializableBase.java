/*
 * Empty abstract base through which subclasses become Serializable.
 */
package base;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {

}
