/*
 * Caches TaskRecords by name and loads missing ones from keyed storage under "task_" plus the
 * name. get is the only method that loads: it fills the cache through put and notifies the packet
 * sink with the deadline. peek only reads the cache, and TaskBook and TaskEntry use peek.
 */
package com.weldarix.c.task;

import com.weldarix.c.game.GameState;
import com.weldarix.resource.sheet.SpriteSheet;

import java.util.Hashtable;
import java.util.Vector;

public final class TaskStore {
   protected Hashtable cache = new Hashtable();
   protected Vector order = new Vector();

   /**
    * The write is asynchronous and any exception is swallowed, so a failed save goes unreported.
    */
   public static void save(TaskRecord record) {
      try {
         SpriteSheet.shared.resolver.saveAsync(record.toBytes(), keyOf(record.getName()), 1, null);
      } catch (Exception e) {
      }

   }

   static String keyOf(String name) {
      return "task_" + name;
   }

   /**
    * Returns null when the key holds no data or reading throws.
    */
   private static TaskRecord load(String name) {
      TaskRecord record = null;

      try {
         byte[] data = SpriteSheet.shared.resolver.readKeyed(keyOf(name), 1);
         if(data != null) {
            record = new TaskRecord();
            record.fromBytes(data);
         } else {
            record = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return record;
   }

   public final TaskRecord get(String name) {
      TaskRecord record = (TaskRecord)this.cache.get(name);
      if(record == null) {
         record = load(name);
         if(record != null) {
            this.put(record);
            GameState.INSTANCE.getPacketSink().onNotify(record.getName(), record.getDeadline());
         }
      }

      // A name with no stored record is reported once with deadline 0 and remembered in order, so
      // later misses stay quiet until clear.
      if(record == null && !this.order.contains(name)) {
         GameState.INSTANCE.getPacketSink().onNotify(name, 0L);
         this.order.addElement(name);
      }

      return record;
   }

   public final void clear() {
      this.cache.clear();
      this.order.removeAllElements();
   }

   public final TaskRecord peek(String name) {
      return (TaskRecord)this.cache.get(name);
   }

   /**
    * Requests every requirement and reward article from the bank before caching. The record is
    * keyed by its name, so a later record with the same name replaces the earlier one.
    */
   public final void put(TaskRecord record) {
      int[] requirements = record.getRequirements();

      int i;
      for(i = 0; i < requirements.length; ++i) {
         GameState.INSTANCE.getBank().requestArticle(requirements[i]);
      }

      int[] rewards = record.getRewards();

      for(i = 0; i < rewards.length; ++i) {
         GameState.INSTANCE.getBank().requestArticle(rewards[i]);
      }

      this.cache.put(record.name, record);
   }
}
