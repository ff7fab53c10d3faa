package protocol;

import java.io.IOException;

import proto.ExtensionRegistry;
import proto.MessageLite;

/**
 * Base of the message builders: merges messages or parsed input into its fields and builds a
 * message from them. Generated builders override one method of each pair (mergeFrom/
 * mergeFromMessage for messages, mergeFrom/mergeFromInput/mergeFromStream for input,
 * build/buildChecked); the others forward to the overridden one, so callers may use either name.
 */
public abstract class Builder implements Cloneable {

    /** Fields of merged messages that this builder's type does not know, in merge order. */
    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;

    /** Set while a default method forwards, to catch a builder that overrides neither. */
    private boolean forwarding;

    protected Builder() {
    }

    private void enter(String what) {
        if (forwarding) {
            forwarding = false;
            throw new UnsupportedOperationException(getClass().getName() + " does not implement " + what);
        }
        forwarding = true;
    }

    /** Merges the set fields of message (a message of this builder's type) into this builder. */
    public Builder mergeFrom(AbstractFieldMessage message) {
        enter("mergeFrom(AbstractFieldMessage)");
        try {
            return mergeFromMessage(message);
        } finally {
            forwarding = false;
        }
    }

    public Builder mergeFromMessage(AbstractFieldMessage message) {
        enter("mergeFromMessage(AbstractFieldMessage)");
        try {
            return mergeFrom(message);
        } finally {
            forwarding = false;
        }
    }

    /** Parses a message of this builder's type from input and merges it into this builder. */
    public Builder mergeFrom(CodedInputStream input, ExtensionRegistry registry) throws IOException {
        enter("mergeFrom(CodedInputStream, ExtensionRegistry)");
        try {
            return mergeFromInput(input, registry);
        } finally {
            forwarding = false;
        }
    }

    public Builder mergeFromInput(CodedInputStream input, ExtensionRegistry registry) throws IOException {
        try {
            return mergeFromStream(input, registry);
        } finally {
            forwarding = false;
        }
    }

    public Builder mergeFromStream(CodedInputStream input, ExtensionRegistry registry) throws IOException {
        try {
            return mergeFrom(input, registry);
        } finally {
            forwarding = false;
        }
    }

    /** The built message; throws when required fields are missing. */
    public MessageLite build() {
        enter("build()");
        try {
            return buildChecked();
        } finally {
            forwarding = false;
        }
    }

    public MessageLite buildChecked() {
        enter("buildChecked()");
        try {
            return build();
        } finally {
            forwarding = false;
        }
    }

    /** A builder holding the same values. */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
