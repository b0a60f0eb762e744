/*
 * Immutable value holding a snackbar's text, an action choice and a SnackbarDuration, with
 * value-based equality, hashing and a readable toString. Equality and hashing dereference all
 * three fields, so each is expected to be non-null.
 */
package eu.velrerio.apl.search.ui;

import androidx.compose.material3.SnackbarDuration;

public final class SearchWatchMessage {
   public final String text;
   public final Action action;
   public final SnackbarDuration duration;

   public SearchWatchMessage(String text, Action action, SnackbarDuration duration) {
      this.text = text;
      this.action = action;
      this.duration = duration;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof SearchWatchMessage) {
            SearchWatchMessage message = (SearchWatchMessage) other;
            // Action and duration are enums, so identity comparison matches equals; text needs a
            // content comparison.
            if (this.text.equals(message.text) && this.action == message.action && this.duration == message.duration) {
               return true;
            }
         }
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Folds text, action and duration in that order with the usual multiplier of 31, so equal
      // messages always hash alike.
      return (this.text.hashCode() * 31 + this.action.hashCode()) * 31 + this.duration.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder("SearchWatchMessage(text=");
      sb.append(this.text);
      sb.append(", action=");
      sb.append(this.action);
      sb.append(", duration=");
      sb.append(this.duration);
      sb.append(")");
      return sb.toString();
   }

   public enum Action {
      UNDO,
      UPGRADE,
      NONE
   }
}
