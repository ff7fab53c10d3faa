/*
 * Parcelable value made of a uid, a version code, a package name, an optional attribution tag and
 * tag, a level, a list of names and an optional next request that links to another
 * GeofencingRequest. The constructor turns the names into an immutable list. equals compares every
 * field. hashCode mixes only four fields. writeToParcel writes each field as a numbered entry
 * inside one header block.
 */
package app.location2;

import android.os.Parcel;
import android.os.Parcelable;

import objects.ObjectUtils;
import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;

import reflection.MathUtils;

import java.util.List;

public final class GeofencingRequest extends AbstractSafeParcelable {

	public final int uid, versionCode,level;
	public final String packageName, attributionTag,tag;
	public final GeofencingRequest next;
	public final ImmutableList names;
	static {
		android.os.Process.myUid();
		android.os.Process.myPid();
	}

	public static final Parcelable.Creator<GeofencingRequest>
			CREATOR = new ParcelCreator(3);

	public GeofencingRequest(int uid,
                      int versionCode,
                      String packageName,
                      String attributionTag,
                      String tag,
                      int level,
                         List names,
                      GeofencingRequest next) {

		this.uid = uid;
		this.versionCode = versionCode;
		this.packageName = packageName;
		this.attributionTag = attributionTag;
		this.tag = tag;
		this.level = level;
		ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;
		ImmutableList copy;
		// An ImmutableCollection is reused as given unless isPartial is true. In that case its
		// contents are copied into a new RegularImmutableList.
		if (names instanceof ImmutableCollection) {
			copy = (ImmutableList) names;
			if (copy.isPartial()) {
				Object[] array = copy.toArray(ImmutableCollection.EMPTY_ARRAY);
				int length = array.length;
				// An empty result becomes the shared RegularImmutableList.EMPTY instead of a new
				// list.
				if (length == 0) {
					copy = RegularImmutableList.EMPTY;
				} else {
					copy = new RegularImmutableList(length, array);
				}
			}
		} else {
			// Any other List is copied to an array and checked element by element. A null element
			// throws NullPointerException with a message that MathUtils.concat builds from the
			// index and "at index ".
			Object[] array = names.toArray();
			int length = array.length;
			for (int i = 0; i < length; i++) {
				if (array[i] == null) {
					throw new NullPointerException(MathUtils.concat(i, "at index "));
				}
			}
			if (length == 0) {
				copy = RegularImmutableList.EMPTY;
			} else {
				copy = new RegularImmutableList(length, array);
			}
		}
		this.names = copy;
		this.next = next;
	}

	@Override public boolean equals(Object o) {
		if (o instanceof GeofencingRequest) {
			GeofencingRequest that = (GeofencingRequest) o;
			// packageName is compared with equals directly, so it must not be null, while the
			// other strings and next go through equalsNullSafe. next is compared with its own
			// equals, so a linked chain is checked link by link.
			return this.uid == that.uid
					&& this.versionCode == that.versionCode
					&& this.level == that.level
					&& this.packageName.equals(that.packageName)
					&& ObjectUtils.equalsNullSafe(this.attributionTag,that.attributionTag)
					&& ObjectUtils.equalsNullSafe(this.tag,that.tag)
					&& ObjectUtils.equalsNullSafe(this.next,that.next)
					&& this.names.equals(that.names);
		}
		return false;
	}

	/**
	 * Applies the 31-multiplier scheme to uid, packageName, attributionTag and tag. The other
	 * fields are left out, but equal objects still get equal hashes. Example: uid 5 with three
	 * null strings gives 31*1+5 = 36, then 1116, 34596 and 1072476.
	 */
	@Override public int hashCode() {
		int hash = 1;
		Object[] r = {uid,packageName,attributionTag,tag};
		for (Object o : r) {
			hash = 31 * hash + (o == null ? 0 : o.hashCode());
		}
		return hash;
	}

	@Override public String toString() {
		String packageName = this.packageName;
		// The capacity is only a size hint: 18 plus the lengths of the package name and the
		// attribution tag.
		var s = new StringBuilder(18 +
				packageName.length() +
				(attributionTag != null ?
						attributionTag.length() :
						0));
		s.append(uid).append("/").append(packageName);

		String attributionTag = this.attributionTag;
		if (attributionTag != null) {
			s.append("[");
			// Example: uid 7, package "com.a" and attribution tag "com.a.x" give "7/com.a[.x]".
			if (attributionTag.startsWith(packageName)) {
				// Only the part after the package name is appended
				s.append(attributionTag,
						packageName.length(),
						attributionTag.length());
			} else {
				s.append(attributionTag);
			}
			s.append("]");
		}


		String tag = this.tag;
		if (tag != null) {
			// Only the hex of the tag's hashCode is shown, never the tag text.
			s.append("/").append(Integer.toHexString(tag.hashCode()));
		}
		return s.toString();
	}

	@Override public void writeToParcel(Parcel dest,int output) {
		// Each int is preceded by a writeHeader call with its field number and 4. Strings, next
		// and names are written through ViewUtils helpers with their numbers. endHeader closes the
		// block that beginHeader opened.
		int header = ViewUtils.beginHeader(dest,20293);
		ViewUtils.writeHeader(dest,1,4);
		dest.writeInt(uid);
		ViewUtils.writeHeader(dest,2,4);
		dest.writeInt(versionCode);
		ViewUtils.writeString(dest,3,packageName);
		ViewUtils.writeString(dest,4,attributionTag);
		ViewUtils.writeHeader(dest,5,4);
		dest.writeInt(level);
		ViewUtils.writeString(dest,6,tag);
		ViewUtils.writeParcelable(dest,7,next,output);
		ViewUtils.writeParcelableList(dest,8,names);
		ViewUtils.endHeader(dest,header);
	}
}
