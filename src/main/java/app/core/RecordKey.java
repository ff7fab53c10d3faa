/*
 * Key record whose equality rests only on key, label, tag and the enabled flag.
 */
package app.core;

/**
 * 记录键
 */
public final class RecordKey {
    public String key;
    public String label;
    public short kind;
    public short category;
    public long timestamp;
    public String tag;
    public boolean enabled;  // 是否启用

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RecordKey) {
            RecordKey tmp = (RecordKey) obj;
            // Each of key, label and tag is compared with String.equals, so kind, category and
            // timestamp never affect equality.
            if (key.equals(tmp.key) && label.equals(tmp.label) &&
                    tag.equals(tmp.tag) && enabled == tmp.enabled) return true;
        }
        return false;
    }
}
