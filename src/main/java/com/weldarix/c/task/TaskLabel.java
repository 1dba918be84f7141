/*
 * Pairs a place name with its distance from the current world. The current world itself gets 0;
 * any other place gets the length of the viewport graph's path; without a graph the distance stays
 * 0.
 */
package com.weldarix.c.task;

import com.weldarix.c.game.GameState;
import com.weldarix.pathing.Graph;

final class TaskLabel {
   String text;
   // Path length from the current location, used for sorting.
   int order;

   final TaskBook book;

   public TaskLabel(TaskBook book, String text) {
      this.book = book;
      this.text = text;
      String current = GameState.INSTANCE.getWorld().name;
      if(current.equals(text)) {
         this.order = 0;
      } else {
         Graph graph = GameState.INSTANCE.viewport;
         if(graph != null) {
            this.order = graph.findPath(current, text).length;
         }
      }

   }
}
