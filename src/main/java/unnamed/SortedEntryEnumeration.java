/*
 * Enumerates all 37 rule sets from GameRules.byIndex in ascending order of their names. The
 * constructor sorts an index table once. nextElement then walks that table and returns null after
 * the end.
 */
package unnamed;

import java.util.Enumeration;

public final class SortedEntryEnumeration implements Enumeration {
   private int index = 0;
   private int[] order = new int[37];

   public SortedEntryEnumeration() {
      for(int i = 0; i < this.order.length; ++i) {
         this.order[i] = i;
      }

      // Bubble sort the indices by rule name
      for(int end = this.order.length - 1; end >= 0; --end) {
         // Each pass moves the largest remaining name to position end. Only a strictly greater
         // name swaps, so equal names keep their index order. compareTo orders names
         // case-sensitively by character code.
         for(int j = 1; j <= end; ++j) {
            if(GameRules.byIndex(this.order[j - 1]).name.compareTo(GameRules.byIndex(this.order[j]).name) > 0) {
               int swap = this.order[j - 1];
               this.order[j - 1] = this.order[j];
               this.order[j] = swap;
            }
         }
      }

   }

   public final boolean hasMoreElements() {
      return this.index < 37;
   }

   public final Object nextElement() {
      GameRules rules = null;
      if(this.index < 37) {
         rules = GameRules.byIndex(this.order[this.index]);
         ++this.index;
      }

      return rules;
   }
}
