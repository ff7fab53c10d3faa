/*
 * Array-backed immutable list whose size is the stored length rather than the array's length, so
 * array slots past length are ignored.
 */
package app.location2;

import reflection.MathUtils;

public final class RegularImmutableList extends ImmutableList {
   public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);
   public final transient Object[] elements;
   public final transient int length;

   /**
    * Keeps the given array without copying it, so its contents must not change after construction.
    */
   public RegularImmutableList(int i, Object[] objArr) {
      this.elements = objArr;
      this.length = i;
   }

   @Override
   public final int endOffset() {
      return this.length;
   }

   @Override
   public final boolean isPartial() {
      return false;
   }

   @Override
   public final Object[] internalArray() {
      // Returns the backing array itself; together with startOffset 0 and endOffset length, it
      // marks the range that is in use.
      return this.elements;
   }

   @Override
   public final Object get(int i) {
      MathUtils.validateIndex(i, this.length);
      Object obj = this.elements[i];
      // Throws NullPointerException if the slot is null, so null elements are rejected when read.
      obj.getClass();
      return obj;
   }

   @Override
   public final int startOffset() {
      return 0;
   }

   @Override
   public final int copyInto(Object[] objArr) {
      Object[] objArr2 = this.elements;
      int i = this.length;
      System.arraycopy(objArr2, 0, objArr, 0, i);
      return i;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
