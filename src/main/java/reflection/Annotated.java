/*
 * Contract for anything that can report its list of annotations.
 */
package reflection;

import java.util.List;

public interface Annotated {
   List getAnnotations();
}
