package app.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import protocol.Builder;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;

/**
 * Base of the builders of messages that carry extension fields (AbstractMessage): it collects the
 * extension values that the built message takes over, and lets a builder parse input by
 * overriding parseFrom.
 */
public abstract class BuilderBase extends Builder implements AbstractMessage.ExtensionHolder {

    /** The extension values collected so far, by descriptor. */
    public FieldSet extensions = new FieldSet();

    protected BuilderBase() {
    }

    @Override
    public FieldSet getExtensions() {
        return extensions;
    }

    /**
     * Parses a message of this builder's type from input and merges it in. Builders override this
     * or one of Builder's input merges; the default forwards to those.
     */
    public Builder parseFrom(CodedInputStream input, ExtensionRegistry registry) throws IOException {
        return super.mergeFrom(input, registry);
    }

    @Override
    public Builder mergeFrom(CodedInputStream input, ExtensionRegistry registry) throws IOException {
        return parseFrom(input, registry);
    }

    /**
     * Merges the extension values of other: a repeated extension gets other's elements appended,
     * any other one takes other's value.
     */
    @SuppressWarnings("unchecked")
    public final void mergeFields(AbstractMessage other) {
        for (Map.Entry<RecalcTask, Object> entry : other.extensions.fields.entrySet()) {
            RecalcTask descriptor = entry.getKey();
            Object value = entry.getValue();
            if (descriptor.repeated) {
                List<Object> merged = new ArrayList<>();
                Object current = extensions.fields.get(descriptor);
                if (current != null) {
                    merged.addAll((List<Object>) current);
                }
                merged.addAll((List<Object>) value);
                extensions.fields.put(descriptor, merged);
            } else {
                extensions.fields.put(descriptor, value);
            }
        }
    }

    /** Same as mergeFields, under the names some builders call it by. */
    public final void mergeExtensions(AbstractMessage other) {
        mergeFields(other);
    }

    public final void mergeExtensionFields(AbstractMessage other) {
        mergeFields(other);
    }

    @Override
    public Object clone() {
        BuilderBase copy = (BuilderBase) super.clone();
        copy.extensions = new FieldSet();
        copy.extensions.fields.putAll(extensions.fields);
        return copy;
    }
}
