/*
 * Runs the controller's command queue on its own thread until the controller's running flag is
 * cleared. Each pass takes one command under the queue's lock and sleeps 100 ms when none is
 * waiting. Otherwise it acts on the type byte: 0 switches to track 182, 1 switches music, 2 plays
 * an effect kept in a ten-entry most-recently-used list, 3 rewinds and stops a player, and 4
 * closes one. The commands do their player work through the controller's inherited PlayerPool
 * methods, so for queued requests the loading, starting and closing happen on this thread.
 */
package com.weldarix.media.player;

import app.media.Player;
import com.weldarix.collections.Node;

final class PlaybackWorker implements Runnable {
     final ToneController owner;

     PlaybackWorker(ToneController controller) {
          owner = controller;
     }

     @Override
     public final void run() {
          PlaybackCommand playbackCommand;
          // The loop ends once ToneController.stopPlayback clears this flag. The clear is only
          // seen at the next check, after the current command has finished.
          owner.running = true;

          while (owner.running) {
               synchronized (owner.commandQueue) {
                    // Polled while holding the queue's monitor, because other threads offer
                    // commands while holding the same lock.
                    playbackCommand = (PlaybackCommand) owner.commandQueue.poll();
               }

               if (playbackCommand == null) {
                    try {
                         // Idle wait between polls while the queue is empty.
                         Thread.sleep(100L);
                    }
                    catch (InterruptedException ex2) {
                         ex2.printStackTrace();
                    }
               } else {
                    Node node;
                    switch (playbackCommand.type) {
                    // Switches to track 182. Any other current music is closed first, and a load
                    // happens only when 182 was not already current, so a repeated command just
                    // starts the existing player again.
                    case 0:
                         if (owner.currentMusic != 182) {
                              owner.removePlayer(owner.currentMusic);
                              owner.currentMusic = 182;
                              owner.loadPlayer(182);
                         }

                         owner.startPlayer(182);
                         break;
                    case 2: // '\002'
                         if (owner.effectsEnabled && owner.activeCount < 0x7fffffff) {
                              // most recently used effects stay first; beyond ten the oldest is dropped
                              synchronized (owner.toneQueue) {
                                   Integer key = new Integer(playbackCommand.value);

                                   // Linear search by value. node ends as null when the id is not
                                   // yet in the list.
                                   for (node = owner.toneQueue.first(); node != null && !key.equals(node.getValue()); node = owner.toneQueue.next(node)) ;

                                   if (node == null) {
                                        if (owner.cachedCount < 10) {
                                             owner.cachedCount++;
                                             owner.toneQueue.addFirst(key);
                                        } else {
                                             // Example: with ten ids cached, a new id pushes out
                                             // the tail entry. The tail's player is not closed
                                             // here. Instead a type-4 command is queued, taking
                                             // commandQueue's lock while toneQueue's lock is still
                                             // held, and it runs on a later pass of this loop.
                                             Node evicted = owner.toneQueue.last();
                                             synchronized (owner.commandQueue) {
                                                  owner.commandQueue.offer(new PlaybackCommand(owner, (byte) 4, ((Integer) evicted.getValue()).intValue()));
                                             }

                                             owner.toneQueue.remove(evicted);
                                             owner.toneQueue.addFirst(key);
                                        }
                                   } else {
                                        // A hit is moved to the front, so the list stays ordered
                                        // by most recent use.
                                        owner.toneQueue.remove(node);
                                        owner.toneQueue.addFirst(node);
                                   }
                              }

                              // A new id, or a listed id whose player is gone, counts as one more
                              // active effect and gets a freshly loaded player.
                              if (node == null || owner.getPlayer(playbackCommand.value) == null) {
                                   owner.activeCount++;
                                   owner.loadPlayer(playbackCommand.value);
                              } else if (((Player) owner.getPlayer(playbackCommand.value)).getState() == 300) {
                                   owner.activeCount++;
                              }
                              else {
                                   owner.restartPlayer(playbackCommand.value);
                              }

                              // startPlayer does nothing while the pool is silent or when loading
                              // returned no player.
                              owner.startPlayer(playbackCommand.value);
                         }
                         break;
                    // Music commands are ignored while music is disabled or while track 182 is
                    // current.
                    case 1: // '\001'
                         if (owner.musicEnabled && owner.currentMusic != 182) {
                              // Asking for the current track again rewinds it. A different id
                              // closes the old player, if one is set, and loads the new one.
                              if (playbackCommand.value == owner.currentMusic) {
                                   owner.restartPlayer(playbackCommand.value);
                              } else {
                                   if (owner.currentMusic >= 0) {
                                        owner.removePlayer(owner.currentMusic);
                                   }

                                   owner.currentMusic = playbackCommand.value;
                                   owner.loadPlayer(playbackCommand.value);
                              }

                              owner.startPlayer(playbackCommand.value);
                         }
                         break;
                    case 3: // '\003'
                         // Rewinds and stops without starting. ToneController.play sends this for
                         // the current music just before a type 0.
                         owner.restartPlayer(playbackCommand.value);
                         break;
                    case 4: // '\004'
                         // Closes the player and drops it from the pool. This is the command the
                         // eviction above queues.
                         owner.removePlayer(playbackCommand.value);
                    }
               }
          }

     }
}
