/*
 * Single shared store that keeps recent QueuedRecords in nine fixed ring buffers indexed by
 * priority. enqueue accepts a record only when flags enable its priority buffer. It then writes
 * the record to buffer 0 and to its own buffer. For priority 3 it also adds a RecentContacts
 * entry. snapshot copies one buffer oldest first, and it shares the instance lock with enqueue.
 */
package com.weldarix.game.queue;

import com.weldarix.cache.RecentContacts;
import com.weldarix.c.game.GameState;

public final class RecordRing  {

   public static final RecordRing INSTANCE = new RecordRing();

   /**
    * All bits start set, so every buffer starts enabled. setPaused toggles bit 1, which is the bit
    * tested for buffer 2.
    */
   private byte flags = -1;

   // Nine ring buffers of 21 slots each; buffer 0 receives every record
   private QueuedRecord[][] slots;

   private int[] heads;

   private int[] tails;

   private int count;

   private RecordRing() {
      this.slots = new QueuedRecord[9][21];
      this.heads = new int[9];
      this.tails = new int[9];
   }

   /**
    * Each buffer holds at most 20 records in 21 slots. tail is the next write slot and head is the
    * oldest record. head moves only once the buffer is full, and from then on it stays at (tail +
    * 1) % 21.
    */
   private void insert(QueuedRecord record, byte queue) {
      if(this.isSlotEnabled(queue)) {
         this.slots[queue][this.tails[queue]] = record;
         if(this.tails[queue] == 20) {
            this.tails[queue] = 0;
         } else {
            ++this.tails[queue];
         }

         // Full buffer: drop the oldest record
         if(this.tails[queue] == this.heads[queue]) {
            if(this.heads[queue] == 20) {
               this.heads[queue] = 0;
            } else {
               ++this.heads[queue];
            }
         }
      }

   }

   private int countSlots(int queue) {
      int head = this.heads[queue];
      int tail = this.tails[queue];
      // For example, after 21 inserts tail is 0 and head is 1, which gives 20. Before the first
      // wrap head is 0, so the count is simply tail.
      return (tail + 1) % 21 == head?20:tail - head;
   }

   public final byte getFlags() {
      return (byte)(~this.flags);
   }

   public final synchronized void enqueue(QueuedRecord record) {
      if(this.isSlotEnabled(record.priority)) {
         this.insert(record, (byte)0);
         this.insert(record, record.priority);
         if(record.priority == 3) {
            if(record.matches(GameState.INSTANCE.getPlayer())) {
               RecentContacts.INSTANCE.addContact(record.count, record.tag);
            } else {
               RecentContacts.INSTANCE.addContact(record.id, record.description);
            }
         }
      }
   }

   public final void setPaused(boolean paused) {
      if(paused) {
         this.flags = (byte)(this.flags | 2);
      } else {
         this.flags = (byte)(this.flags & ~2);
      }

   }

   public final boolean isSlotEnabled(byte queue) {
      // Queues 1 to 7 are gated by bit queue-1. For example, setPaused(false) leaves flags at -3,
      // which disables only queue 2. A record left at priority -1 is dropped because the shifted
      // bit becomes 0 after the byte cast.
      return queue == 0 || queue == 8 || (byte)(1 << queue - 1 & this.flags) > 0;
   }

   public final synchronized QueuedRecord[] snapshot(int queue) {
      QueuedRecord[] buffer = this.slots[queue];
      QueuedRecord[] result = new QueuedRecord[this.countSlots(queue)];
      int head = this.heads[queue];

      for(int index = 0; index < this.countSlots(queue); ++index) {
         result[index] = buffer[(head + index) % 21];
      }

      return result;
   }

   public final int getCount() {
    return this.count;
 }

   /**
    * count is stored separately; enqueue and clear never change it.
    */
   public final void setCount(int count) {
     this.count = count;
   }

   public final void clear() {
      for(int queue = 0; queue < 9; ++queue) {
         for(int index = 0; index < 21; ++index) {
            this.slots[queue][index] = null;
         }
         this.heads[queue] = 0;
         this.tails[queue] = 0;
      }
   }
}
