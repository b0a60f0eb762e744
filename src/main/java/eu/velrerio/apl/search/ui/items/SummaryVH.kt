/*
 * Serves four kinds of search-list row, chosen by variant. The constructor picks the layout,
 * viewBinding binds that layout lazily, and onBindData casts both the binding and the item to the
 * types for that variant. Variant and item type must agree, otherwise the casts throw
 * ClassCastException.
 */
package eu.velrerio.apl.search.ui.items

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import eu.velrerio.apl.R
import eu.velrerio.apl.databinding.SearchListEmptyItemBinding
import eu.velrerio.apl.databinding.SearchListLocationItemBinding
import eu.velrerio.apl.databinding.SearchListProgressItemBinding
import eu.velrerio.apl.databinding.SearchListSummaryItemBinding
import eu.velrerio.apl.search.ui.SearchAdapter

// variant: 1 location prompt, 2 no aircraft, 3 searching, anything else summary
class SummaryVH(val variant: Int, group: ViewGroup) : SearchAdapter.BaseVH<SearchAdapter.Item, ViewBinding>(
    when (variant) {
        1 -> R.layout.search_list_location_item
        2 -> R.layout.search_list_empty_item
        3 -> R.layout.search_list_progress_item
        else -> R.layout.search_list_summary_item
    },
    group
)
 {

    // This when must list the same variants as the layout choice above, because each bind call
    // looks up the views of its own layout.
    override val viewBinding: Lazy<ViewBinding> = lazy {
        when (variant) {
            1 -> SearchListLocationItemBinding.bind(itemView)
            2 -> SearchListEmptyItemBinding.bind(itemView)
            3 -> SearchListProgressItemBinding.bind(itemView)
            else -> SearchListSummaryItemBinding.bind(itemView)
        }
    }

    override val onBindData: ViewBinding.(item: SearchAdapter.Item, payloads: List<Any>) -> Unit = { item, _ ->
        when (variant) {
            1 -> with(this as SearchListLocationItemBinding) {
                item as LocationPromptVHItem
                // Action 0 maps to onGrant and action 1 to onDismiss in
                // LocationPromptVHClickListener.
                grantAction.setOnClickListener(LocationPromptVHClickListener(item, 0))
                dismissAction.setOnClickListener(LocationPromptVHClickListener(item, 1))
            }
            2 -> with(this as SearchListEmptyItemBinding) {
                item as NoAircraftVHItem
                startFeedingAction.setOnClickListener { item.onStartFeeding() }
            }
            3 -> with(this as SearchListProgressItemBinding) {
                item as SearchingAircraftVHItem
                // aircraftCount fills the format argument of the progress string.
                progressText.text = root.context.getString(R.string.search_progress_label, item.aircraftCount)
            }
            else -> with(this as SearchListSummaryItemBinding) {
                item as Item
                // The count is passed twice: once to choose the plural form, and once as the
                // format argument. For example, 1 selects the "one" form and shows 1.
                summaryText.text = root.context.resources.getQuantityString(
                    R.plurals.search_summary_label,
                    item.aircraftCount,
                    item.aircraftCount
                )
            }
        }
    }

    data class Item(val aircraftCount: Int) : SearchAdapter.Item {
        /**
         * Every summary item has the same id, so a new count counts as an update to one row, not a
         * new row.
         */
        override val stableId: Long
            get() = Item::class.hashCode().toLong()
    }
}
