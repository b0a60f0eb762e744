package eu.velrerio.apl.search.ui.items

import android.view.View

// Action 0 grants the location access, any other value dismisses the prompt
class LocationPromptVHClickListener(
  val item: LocationPromptVHItem,
  val action: Int,
) : View.OnClickListener {
  /**
   * Grant is only 0; dismiss passes 1 in SummaryVH, but any other value also dismisses.
   */
  public override fun onClick(view: View?) {
    when (action) {
      0 -> item.onGrant()
      else -> item.onDismiss()
    }
  }
}
