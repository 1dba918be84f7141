/*
 * Parses key="value" pairs into a Hashtable, assuming exactly one separator character between
 * pairs.
 */
package com.weldarix.pay;

import java.util.Hashtable;

public final class KeyValueParser {
   static void parsePairs(Hashtable target, String input, int startIndex) {
      while (startIndex <= input.length() - 3) {
         int eqIndex = input.indexOf("=\"", startIndex);

         if (eqIndex == -1 || eqIndex == input.length() - 1) {
            break;
         }

         int quoteEnd = input.indexOf('"', eqIndex + 2);
         if (quoteEnd == -1) {
            break;
         }

         target.put(input.substring(startIndex, eqIndex), input.substring(eqIndex + 2, quoteEnd));
         // Skips the closing quote and one separator: for a="1"&b="2" the next scan starts at
         // index 6, at b.
         startIndex = quoteEnd + 2;
      }
   }
}
