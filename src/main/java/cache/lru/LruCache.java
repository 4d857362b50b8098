/*
 * Keeps cache entries threaded through three doubly linked chains: the entry chain starting at
 * head, plus a key list and a value list that each entry joins through its own link node. Removing
 * an entry unlinks it from all three chains, moves list heads past it where needed, and decrements
 * size.
 */
package cache.lru;

import node.CacheEntry;
import node.CacheLink;
import store.NodeMap;

public final class LruCache {
   public final NodeMap nodes = new NodeMap();
   public LinkList list;
   public CacheEntry head;
   public int hits;
   public int size;

   public final void removeEntry(CacheEntry entry) {
      // Nothing is unlinked when size is zero, so a removal on an empty cache leaves every link as
      // it was.
      if (this.size > 0) {
         CacheEntry prevEntry = entry.prev;
         if (prevEntry != null) {
            prevEntry.next = entry.next;
         }

         CacheEntry nextEntry = entry.next;
         if (nextEntry != null) {
            nextEntry.prev = entry.prev;
         }

         // Head moves to the successor so the chain stays reachable; removing the only entry
         // leaves head null.
         if (entry == this.head) {
            this.head = entry.next;
         }

         CacheLink keyLink = entry.keyLink;
         CacheLink prevLink = keyLink.prev;
         CacheLink nextLink = keyLink.next;
         if (prevLink != null) {
            prevLink.next = nextLink;
         }

         if (nextLink != null) {
            nextLink.prev = prevLink;
         }

         // If this link heads its key list, the list now starts at the next link, or is empty when
         // there is none.
         if (keyLink == entry.keyList.head) {
            entry.keyList.head = nextLink;
         }

         // The detached link keeps no neighbours, so it no longer points into the list.
         keyLink.prev = null;
         keyLink.next = null;

         CacheLink valueLink = entry.valueLink;
         prevLink = valueLink.prev;
         nextLink = valueLink.next;
         if (prevLink != null) {
            prevLink.next = nextLink;
         }

         if (nextLink != null) {
            nextLink.prev = prevLink;
         }

         // The value list is updated the same way as the key list above.
         if (valueLink == entry.valueList.head) {
            entry.valueList.head = nextLink;
         }

         valueLink.prev = null;
         valueLink.next = null;

         int newSize = this.size - 1;
         this.size = newSize;
      }
   }
}
