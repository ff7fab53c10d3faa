package proto;

import java.util.List;

/**
 * A message's repeated field list that is built up while parsing or merging and then frozen:
 * makeImmutable returns the list in a form that can no longer be changed.
 */
public interface ListBase extends List {

    ListBase makeImmutable();
}
