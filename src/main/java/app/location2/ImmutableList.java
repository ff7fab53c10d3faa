/*
 * Read-only, random-access List base whose queries are all built on the subclass's size() and
 * get(int), while every mutator throws UnsupportedOperationException. Iteration goes through
 * ImmutableListIterator, and empty lists share one iterator over RegularImmutableList.EMPTY.
 * subList avoids new objects where it can: it returns this list, the shared empty list, or a
 * SubList view described by offset and length.
 */
package app.location2;

import objects.ObjectUtils;
import reflection.MathUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
   /**
    * Shared by every empty list; listIterator returns it so that empty lists allocate no iterator.
    */
   public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(RegularImmutableList.EMPTY, 0);

   @Override
   public final void add(int i, Object obj) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(int i, Collection collection) {
      throw new UnsupportedOperationException();
   }

   @Override
   public ImmutableList subList(int i, int i2) {
      MathUtils.validateRange(i, i2, size());
      // Example: on a 5-element list, subList(0, 5) returns this, subList(2, 2) returns EMPTY, and
      // subList(1, 4) returns a SubList starting at 1 with length 3.
      int i3 = i2 - i;
      if (i3 == size()) {
         return this;
      }
      if (i3 == 0) {
         return RegularImmutableList.EMPTY;
      }
      return new SubList(this, i, i3);
   }

   @Override
   public final boolean contains(Object obj) {
      return indexOf(obj) >= 0;
   }

   @Override
   public final boolean equals(Object obj) {
      if (obj == this) {
         return true;
      }
      // Any List is equal when it has the same size and null-safe equal elements in the same
      // order; objects of other types are never equal.
      if (obj instanceof List) {
         List list = (List) obj;
         int size = size();
         if (size != list.size()) {
            return false;
         }
         // Random-access lists are compared by index; other lists are compared by walking both
         // iterators in step.
         if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
               if (!ObjectUtils.equalsNullSafe(get(i), list.get(i))) {
                  return false;
               }
            }
            return true;
         }
         ImmutableListIterator listIterator = listIterator(0);
         Iterator it = list.iterator();
         do {
            // When this side runs out, the lists match only if the other side ran out too. If the
            // other side runs out first, the loop breaks and returns false. The loop goes on only
            // while each pair of elements is equal.
            if (!listIterator.hasNext()) {
               if (!it.hasNext()) {
                  return true;
               }
               return false;
            }
            if (!it.hasNext()) {
                break;
            }
         } while (ObjectUtils.equalsNullSafe(listIterator.next(), it.next()));
      }
      return false;
   }

   @Override
   public final ImmutableListIterator listIterator(int i) {
      int size = size();
      // The index may equal size, which places the iterator after the last element.
      if (i < 0 || i > size) {
         throw new IndexOutOfBoundsException(MathUtils.describeIndex(i, "index", size));
      } else if (isEmpty()) {
         return EMPTY_ITERATOR;
      } else {
         return new ImmutableListIterator(this, i);
      }
   }

   @Override
   public final int hashCode() {
      int size = size();
      // Starts at 1 and folds in each element as 31 * hash + element hash, the List.hashCode
      // formula, so equal lists of other types hash the same. A null element would throw here.
      int i = 1;
      for (int i2 = 0; i2 < size; i2++) {
         i = (i * 31) + get(i2).hashCode();
      }
      return i;
   }

   @Override
   public int copyInto(Object[] objArr) {
      // The caller's array needs room for size() elements; the return value is the number of slots
      // filled.
      int size = size();
      for (int i = 0; i < size; i++) {
         objArr[i] = get(i);
      }
      return size;
   }

   @Override
   public final int indexOf(Object obj) {
      // Null is never reported as present, so contains(null) is always false.
      if (obj == null) {
         return -1;
      }
      int size = size();
      for (int i = 0; i < size; i++) {
         if (obj.equals(get(i))) {
            return i;
         }
      }
      return -1;
   }

   @Override
   public final Iterator iterator() {
      return listIterator(0);
   }

   @Override
   public final int lastIndexOf(Object obj) {
      if (obj == null) {
         return -1;
      }
      // Scans from the end so that the first match found is the highest index.
      for (int size = size() - 1; size >= 0; size--) {
         if (obj.equals(get(size))) {
            return size;
         }
      }
      return -1;
   }

   @Override
   public final ListIterator listIterator() {
      return listIterator(0);
   }

   @Override
   public final Object remove(int i) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final Object set(int i, Object obj) {
      throw new UnsupportedOperationException();
   }
}
