/*
 * Adapts the platform Filter to a delegate that owns the cursor: filtering asks the delegate for a
 * new cursor for the constraint, and publishing hands that cursor back to the delegate to install.
 */
package io.obdavia;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {
   public CursorFilter.CursorFilterDelegate delegate;

   public CursorFilter(CursorFilter.CursorFilterDelegate delegate) {
      this.delegate = delegate;
   }

   public CharSequence convertResultToString(Object resultValue) {
      return this.delegate.convertToString((Cursor)resultValue);
   }

   public FilterResults performFiltering(CharSequence constraint) {
      Cursor cursor = this.delegate.runQuery(constraint);
      FilterResults results = new FilterResults();
      // A null cursor from runQuery becomes an empty result with count 0, not a failure.
      if (cursor != null) {
         results.count = cursor.getCount();
         results.values = cursor;
      } else {
         results.count = 0;
         results.values = null;
      }

      return results;
   }

   public void publishResults(CharSequence constraint, FilterResults results) {
      Cursor current = this.delegate.getCursor();
      Object values = results.values;
      // Null results, or the cursor already in use, are skipped so the delegate is not asked to
      // swap a cursor for itself.
      if (values != null && values != current) {
         this.delegate.changeCursor((Cursor)values);
      }

   }

   public interface CursorFilterDelegate {
      void changeCursor(Cursor cursor);

      CharSequence convertToString(Cursor cursor);

      Cursor getCursor();

      Cursor runQuery(CharSequence constraint);
   }
}
