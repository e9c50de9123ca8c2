/*
 * Wraps another EntryFinder and forwards every overridden query, insert, update and delete call to
 * it unchanged. No argument or result is checked, translated or cached on the way, so each
 * method's behaviour, exceptions and null results are exactly those of the wrapped finder. All
 * overrides are final, so a subclass cannot intercept this forwarding.
 */
package com.calldorado.lookup.network;

import com.calldorado.lookup.binder.RecordEntry;
import com.calldorado.lookup.entity.query.QueryFilter;
import com.calldorado.lookup.shared.finder.EntryFinder;

import java.util.ArrayList;
import java.util.List;

public class ForwardingStore extends EntryFinder {
   /**
    * Receives every forwarded call; it is public, so callers such as LocationChecker can reach it
    * directly and skip the wrapper.
    */
   public final EntryFinder delegate;

   public ForwardingStore(EntryFinder delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public final List listLatest(int count) {
      return this.delegate.listLatest(count);
   }

   @Override
   public final List listByType(int type) {
      return this.delegate.listByType(type);
   }

   @Override
   public final int updateEntries(ArrayList entries) {
      return this.delegate.updateEntries(entries);
   }

   @Override
   public final int deleteEntries(ArrayList entries) {
      return this.delegate.deleteEntries(entries);
   }

   @Override
   public final List filterEntries(List entries) {
      return this.delegate.filterEntries(entries);
   }

   @Override
   public final RecordEntry getById(long id) {
      return this.delegate.getById(id);
   }

   /**
    * Upsert and insert are kept as separate calls so the delegate's own distinction between the
    * two is preserved.
    */
   @Override
   public final long upsertEntry(RecordEntry entry) {
      return this.delegate.upsertEntry(entry);
   }

   @Override
   public final long insertEntry(RecordEntry entry) {
      return this.delegate.insertEntry(entry);
   }

   @Override
   public final RecordEntry findById(long id) {
      return this.delegate.findById(id);
   }

   @Override
   public final RecordEntry findByIdAndKey(long id, String key) {
      return this.delegate.findByIdAndKey(id, key);
   }

   @Override
   public final int countMatching(QueryFilter filter) {
      return this.delegate.countMatching(filter);
   }

   @Override
   public final int removeBefore(long time) {
      return this.delegate.removeBefore(time);
   }

   @Override
   public final int removeById(long id) {
      return this.delegate.removeById(id);
   }

   @Override
   public final List findEntries(int count, String text) {
      return this.delegate.findEntries(count, text);
   }
}
