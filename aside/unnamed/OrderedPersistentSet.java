/*
 * An immutable set whose size and membership checks come straight from the backing map. Iteration
 * starts from rootNode through an OrderedSetIterator over that map.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class OrderedPersistentSet extends AbstractImmutableSet implements Set, Collection, MarkerInterface {
   public static final OrderedPersistentSet EMPTY;
   public final Object rootNode;
   public final Object rootValue;
   public final PersistentImmutableMap map;

   static {
      // The empty set uses ContextKeys.END for both root fields and the empty map, so its size is
      // 0 and iteration starts from END.
      ContextKeys end;
      EMPTY = new OrderedPersistentSet(end = ContextKeys.END, end, PersistentImmutableMap.EMPTY);
   }

   public OrderedPersistentSet(Object rootNode, Object rootValue, PersistentImmutableMap map) {
      this.rootNode = rootNode;
      this.rootValue = rootValue;
      this.map = map;
   }

   @Override
   public final int getSize() {
      return this.map.size;
   }

   @Override
   public final boolean contains(Object element) {
      return this.map.containsKey(element);
   }

   @Override
   public final Iterator iterator() {
      return new OrderedSetIterator(this.rootNode, this.map);
   }
}
