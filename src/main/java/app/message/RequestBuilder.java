/*
 * Builds a CalcTask while keeping its own presence bits, whose positions differ from the task's
 * bitField, so mergeFrom and buildPartial translate between the two. mergeFrom copies present
 * scalars, merges incoming ConfigNode, TypeList and LabelList values into existing non-default
 * ones, and adopts or copies-then-appends each of five repeated lists. Parsing builds a whole
 * CalcTask and merges it, including a partial one after a parse failure. buildPartial freezes the
 * builder's private lists and shares them with the task.
 */
package app.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RequestBuilder extends app.proto.BuilderBase {
	/**
	 * Bits 1, 2, 4, 8, 16 match the task's bits; 64 maps to task bit 32, 128 to 64, 2048 to 128
	 * and 8192 to 256. Bits 32, 256, 512, 1024 and 4096 mark private mutable copies of values,
	 * keys, pairs, names and rules.
	 */
	public int hasBits;
	/**
	 * Builder fields map to task fields by position, not name: count to value, size to count,
	 * width to size, offset to width, code to flags, first to head, nested to tail, values to
	 * items, keys to cells, pairs to rows, names to columns, second to meta, rules to entries,
	 * mode to labels.
	 */
	public int count;
	public int size;
	public int code;
	public int width;
	public int offset;
	public ConfigNode first;
	public List values;
	public ConfigNode nested;
	public List keys;
	public List pairs;
	public List names;
	public TypeList second;
	public List rules;
	public LabelList mode;

	public static RequestBuilder newBuilder() {
		RequestBuilder m = new RequestBuilder();
		// count and size start at 6, not 0, and buildPartial copies them into the task even when
		// their bits are unset.
		m.count = 6;                                                       // unset default
		m.size = 6;                                                       // unset default
		ConfigNode defaultValue = ConfigNode.defaultInstance; // unset default
		m.first = defaultValue;
		m.values = Collections.emptyList();
		m.nested = defaultValue;
		m.keys = Collections.emptyList();
		m.pairs = Collections.emptyList();
		m.names = Collections.emptyList();
		m.second = TypeList.DEFAULT_INSTANCE;
		m.rules = Collections.emptyList();
		m.mode = LabelList.DEFAULT_INSTANCE;
		return m;
	}

	@Override
	public final protocol.Builder mergeFrom(protocol.AbstractFieldMessage msg) {
		mergeFrom((CalcTask) msg);
		return this;
	}

	public final void mergeFrom(CalcTask task) {
		// The shared default task has nothing to merge.
		if (task == CalcTask.DEFAULT_INSTANCE) {
			return;
		}

		int mh = task.bitField;
		if ((mh & 1) == 1) {
			int m = task.value;
			this.hasBits |= 1;
			this.count = m;
		}

		if ((mh & 2) == 2) {
			int m = task.count;
			this.hasBits |= 2;
			this.size = m;
		}

		if ((mh & 4) == 4) {
			int m = task.size;
			this.hasBits |= 4;
			this.width = m;
		}

		if ((mh & 8) == 8) {
			ConfigNode incoming = task.head;
			ConfigNode current;
			// A present non-default head is merged with the incoming one through its builder;
			// otherwise the incoming reference is taken.
			if ((this.hasBits & 8) == 8 && (current = this.first) != ConfigNode.defaultInstance) {
				OuterTypeBuilder builder = ConfigNode.newBuilderFrom(current);
				builder.mergeFrom(incoming);
				this.first = builder.build();
			} else {
				this.first = incoming;
			}
			this.hasBits |= 8;
		}

		if ((task.bitField & 16) == 16) {
			int m = task.width;
			this.hasBits |= 16;
			this.offset = m;
		}

		if (!task.items.isEmpty()) {
			// Empty builder list adopts the task's list and clears bit 32; otherwise it is copied
			// once, then appended to.
			if (this.values.isEmpty()) {
				this.values = task.items;
				this.hasBits &= -33;
			} else {
				if ((this.hasBits & 32) != 32) {
					List newItems = new ArrayList(this.values);
					this.values = newItems;
					this.hasBits |= 32;
				}
				this.values.addAll(task.items);
			}
		}

		// Presence of tail is decided by task.hasTail() rather than a bitField test; it sets
		// builder bit 64.
		if (task.hasTail()) {
			ConfigNode incoming = task.tail;
			ConfigNode current;
			if ((this.hasBits & 64) == 64 && (current = this.nested) != ConfigNode.defaultInstance) {
				OuterTypeBuilder builder = ConfigNode.newBuilderFrom(current);
				builder.mergeFrom(incoming);
				this.nested = builder.build();
			} else {
				this.nested = incoming;
			}
			this.hasBits |= 64;
		}

		// the message's bit 64 maps to this builder's bit 128
		if ((task.bitField & 64) == 64) {
			int m = task.flags;
			this.hasBits |= 128;
			this.code = m;
		}

		if (!task.cells.isEmpty()) {
			if (this.keys.isEmpty()) {
				this.keys = task.cells;
				// -257 clears bit 256; keys, pairs, names and rules each follow the same
				// adopt-or-copy rule with their own bit.
				this.hasBits &= -257;
			} else {
				if ((this.hasBits & 256) != 256) {
					this.keys = new ArrayList(this.keys);
					this.hasBits |= 256;
				}
				this.keys.addAll(task.cells);
			}
		}

		if (!task.rows.isEmpty()) {
			if (this.pairs.isEmpty()) {
				this.pairs = task.rows;
				this.hasBits &= -513;
			} else {
				if ((this.hasBits & 512) != 512) {
					this.pairs = new ArrayList(this.pairs);
					this.hasBits |= 512;
				}
				this.pairs.addAll(task.rows);
			}
		}

		if (!task.columns.isEmpty()) {
			if (this.names.isEmpty()) {
				this.names = task.columns;
				this.hasBits &= -1025;
			} else {
				if ((this.hasBits & 1024) != 1024) {
					this.names = new ArrayList(this.names);
					this.hasBits |= 1024;
				}
				this.names.addAll(task.columns);
			}
		}

		if ((task.bitField & 128) == 128) {
			TypeList incoming = task.meta;
			TypeList current;
			// Takes the incoming TypeList as is unless the builder already holds a non-default
			// one, which is merged through a TypeList builder.
			if ((this.hasBits & 2048) != 2048 || (current = this.second) == TypeList.DEFAULT_INSTANCE) {
				this.second = incoming;
			} else {
				VariantBuilder retentionBuilder = TypeList.newBuilder(current);
				retentionBuilder.mergeFrom(incoming);
				this.second = retentionBuilder.buildList();
			}
			this.hasBits |= 2048;
		}

		if (!task.entries.isEmpty()) {
			if (this.rules.isEmpty()) {
				this.rules = task.entries;
				this.hasBits &= -4097;
			} else {
				if ((this.hasBits & 4096) != 4096) {
					this.rules = new ArrayList(this.rules);
					this.hasBits |= 4096;
				}
				this.rules.addAll(task.entries);
			}
		}

		if ((task.bitField & 256) == 256) {
			LabelList incoming = task.labels;
			LabelList current;
			if ((this.hasBits & 8192) == 8192 && (current = this.mode) != LabelList.DEFAULT_INSTANCE) {
				// Current labels are merged first and incoming ones second through a fresh
				// MessageBuilder, then built into the new mode.
				MessageBuilder paletteBuilder = new MessageBuilder((byte) 0);
				paletteBuilder.items = Collections.emptyList();
				paletteBuilder.mergeLabels(current);
				paletteBuilder.mergeLabels(incoming);
				this.mode = paletteBuilder.buildLabels();
			} else {
				this.mode = incoming;
			}
			this.hasBits |= 8192;
		}
		// Extension fields of the task are merged before its unknown fields.
		mergeExtensionFields(task);
		this.unknownFields = this.unknownFields.mergeFrom(task.unknownFields);
	}

	@Override
	public final Object clone() {
		RequestBuilder newBuilderForType = newBuilder();
		// buildPartial freezes this builder's lists, so the copy shares them until either side
		// appends.
		newBuilderForType.mergeFrom(buildPartial());
		return newBuilderForType;
	}

	@Override
	public final proto.MessageLite build() {
		CalcTask task = buildPartial();
		// Fails with UninitializedException when the built task reports itself not initialized.
		if (!task.isInitialized()) {
			throw new errors.UninitializedException();
		}
		return task;
	}

	@Override
	public final protocol.Builder mergeFrom(protocol.CodedInputStream inputStream, proto.ExtensionRegistry extensionRegistry) throws protocol.ParseException2 {
		CalcTask task = null;
		try {
			task = new CalcTask(inputStream, extensionRegistry);
			return this;
		} catch (protocol.ParseException2 e) {
			task = (CalcTask) e.unfinishedMessage;
			throw e;
		} finally {
			if (task != null) {
				mergeFrom(task);
			}
		}
	}

	/**
	 * Scalars and messages are copied regardless of presence while bits are renumbered, e.g.
	 * builder hasBits 192 (64|128) yields task bitField 96 (32|64).
	 */
	public final CalcTask buildPartial() {
		CalcTask m = new CalcTask(this);

		int from_bitField = this.hasBits;
		int to_bitField = 0;

		if ((from_bitField & 1) == 1) {
			to_bitField = 1;
		}

		m.value = this.count;
		if ((from_bitField & 2) == 2) {
			to_bitField |= 2;
		}

		m.count = this.size;
		if ((from_bitField & 4) == 4) {
			to_bitField |= 4;
		}

		m.size = this.width;
		if ((from_bitField & 8) == 8) {
			to_bitField |= 8;
		}

		m.head = this.first;
		if ((from_bitField & 16) == 16) {
			to_bitField |= 16;
		}

		m.width = this.offset;
		// Private lists are frozen and their bits cleared, so builder and task share one
		// unmodifiable list until the next append copies it.
		if ((this.hasBits & 32) == 32) {
			this.values = Collections.unmodifiableList(this.values);
			this.hasBits &= -33;
		}

		m.items = this.values;
		// Builder bit 64 becomes task bit 32.
		if ((from_bitField & 64) == 64) {
			to_bitField |= 32;
		}

		m.tail = this.nested;
		if ((from_bitField & 128) == 128) {
			to_bitField |= 64;
		}

		m.flags = this.code;
		if ((this.hasBits & 256) == 256) {
			this.keys = Collections.unmodifiableList(this.keys);
			this.hasBits &= -257;
		}

		m.cells = this.keys;
		if ((this.hasBits & 512) == 512) {
			this.pairs = Collections.unmodifiableList(this.pairs);
			this.hasBits &= -513;
		}

		m.rows = this.pairs;
		if ((this.hasBits & 1024) == 1024) {
			this.names = Collections.unmodifiableList(this.names);
			this.hasBits &= -1025;
		}

		m.columns = this.names;
		if ((from_bitField & 2048) == 2048) {
			to_bitField |= 128;
		}

		m.meta = this.second;
		if ((this.hasBits & 4096) == 4096) {
			this.rules = Collections.unmodifiableList(this.rules);
			this.hasBits &= -4097;
		}

		m.entries = this.rules;
		if ((from_bitField & 8192) == 8192) {
			to_bitField |= 256;
		}

		m.labels = this.mode;
		m.bitField = to_bitField;
		return m;
	}
}
