/*
 * Keeps the RecyclerView styleable's attribute id array, its ids in ascending order.
 */
package androidx.recyclerview;

public abstract class R$styleable {
   public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969189, 2130969584, 2130969641, 2130969658};
}
