/*
 * Keeps map entries as a doubly linked chain of Node objects from head to tail, with count as the
 * size. Each iterator it hands out is recorded in a WeakHashMap keyed by the iterator, so the map
 * can reach live iterators without keeping them from being collected. Forward and reverse
 * iterators fix their start and end nodes when they are created. IteratorWithAdditions instead
 * reads head and each node's next link at every step. equals and toString walk the entries through
 * the forward iterator.
 */
package support.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * LinkedHashMap analog: a doubly linked list of entries that can be iterated
 * forwards, backwards, or with an iterator that also sees later additions.
 */
@SuppressWarnings({"JavadocReference", "WeakerAccess", "unused"})
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * the WeakHashMap is used so as not to leak the iterators.
     */
    private WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();
    private Node<K, V> head;
    private Node<K, V> tail;
    private int count = 0;

    // Walks from tail back to head; in an empty map both are null, so the iterator is empty at
    // once.
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        ReverseIterator<K, V> reverseIterator = new ReverseIterator<>(tail, head);
        iterators.put(reverseIterator, false);
        return reverseIterator;
    }

    // eldest returns head and newest returns tail; both are null when the map is empty.
    public Map.Entry<K, V> eldest() {
        return head;
    }

    public IteratorWithAdditions iteratorWithAdditions() {

        IteratorWithAdditions it = new IteratorWithAdditions();
        iterators.put(it, false);
        return it;
    }

    public Map.Entry<K, V> newest() {
        return tail;
    }

    // Equal only to another SafeIterableMap of the same size whose entries match pairwise in
    // iteration order, using each entry's own equals; the last check catches one iterator ending
    // before the other.
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }

        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        ForwardIterator<K, V> iterator = new ForwardIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Returns the size of the map
     *
     * @return the number of elements
     */
    public int size() {
        return count;
    }

    @Override
    public String toString() {
        // Builds "[" plus each entry's toString joined by ", " plus "]", so an empty map gives
        // "[]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    // Marker type for every iterator that is stored as a weak key in iterators.
    interface SupportRemove<K, V> {
    }

    // Abstract entry linked in both directions; how keys and values are held comes from
    // subclasses.
    static abstract class Node<K, V> implements Map.Entry<K, V> {
        Node<K, V> next;
        Node<K, V> previous;
    }

    private static class ReverseIterator<K, V> extends NodeIterator<K, V> {
        ReverseIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        Node<K, V> step(Node<K, V> next) {
            return next.previous;
        }
    }

    static class ForwardIterator<K, V> extends NodeIterator<K, V> {

        ForwardIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> step(Node<K, V> next) {
            return next.next;
        }
    }

    private abstract static class NodeIterator<K, V> implements Iterator<Map.Entry<K, V>>,
            SupportRemove<K, V> {
        Node<K, V> end;
        Node<K, V> cursor;

        /**
         * The end node is captured now, so nodes linked beyond it later are not visited.
         */
        NodeIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            this.end = expectedEnd;
            this.cursor = start;
        }

        /**
         * Returns null, ending iteration, once the cursor has reached end or when end is null.
         * Example with A, B, C walked forward from A to C: next returns A and moves to B, then
         * returns B and moves to C, then returns C and, since the cursor equals end, sets it to
         * null so hasNext is false.
         */
        private Node<K, V> nextNode() {
            if (cursor == end || end == null) {
                return null;
            }
            return step(cursor);
        }

        abstract Node<K, V> step(Node<K, V> node);

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Map.Entry<K, V> result = cursor;
            cursor = nextNode();
            return result;
        }
    }

    // Inner, non-static class, so it reads the map's current head and links; entries appended
    // after iteration starts are still reached through next.
    private class IteratorWithAdditions
            implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {

        private Node<K, V> current;
        private boolean first = true;

        IteratorWithAdditions() {
        }

        @Override
        public boolean hasNext() {
            // Before the first next, there is something left only if the map has a head now, not
            // when the iterator was made.
            if (first) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (first) {
                first = false;
                current = head;
            } else {
                // After the first step it follows current.next; once current is null, next keeps
                // returning null.
                current = current != null ? current.next : null;
            }
            return current;
        }
    }
}
