/*
 * Orders labels by subtracting their order values, so nearer places come first.
 */
package com.weldarix.c.task;

import com.weldarix.collections.ObjectComparator;

final class TaskOrder implements ObjectComparator {
   final TaskBook book;

   TaskOrder(TaskBook book) {
      this.book = book;
   }

   @Override
   public final int compare(Object first, Object second) {
      TaskLabel left = (TaskLabel)first;
      TaskLabel right = (TaskLabel)second;
      return left.order - right.order;
   }
}
