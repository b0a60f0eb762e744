/*
 * Shows a dialog that collects a flight callsign and a comment, prefilled from the view model's
 * navigation arguments. When the add button is pressed, it passes both texts to the view model.
 * The add button starts disabled, and a text listener enables it once the callsign input is long
 * enough.
 */
package eu.velrerio.apl.watch.ui.create

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import eu.velrerio.apl.R
import eu.velrerio.apl.databinding.WatchCreateFlightBinding

@AndroidEntryPoint
class CreateFlightWatchFragment : DialogFragment() {

    private val vm: CreateFlightWatchViewModel by viewModels()
    val binding: WatchCreateFlightBinding by lazy { WatchCreateFlightBinding.inflate(layoutInflater) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.watch_list_add_flight_title)
            setMessage(R.string.watch_list_add_flight_msg)
            setView(binding.root)
            setPositiveButton(R.string.common_add_action) { _, _ ->
                vm.createFlightWatch(binding.inputValue.text.toString(), binding.commentValue.text.toString())
            }
            setNegativeButton(R.string.common_cancel_action) { _, _ -> }
        }.create()
        // The positive button can only be fetched once the dialog is shown, so the button state
        // and prefill are handled in the show listener rather than before create().
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.isEnabled = false
            // The button is enabled only for more than five characters: a five-character entry
            // stays disabled, a six-character entry enables it.
            binding.inputValue.addTextChangedListener { text ->
                positiveButton.isEnabled = (text?.length ?: 0) > 5
            }
            // Prefilling happens after the watcher is attached, so a prefilled seven-character
            // callsign enables the button at once.
            binding.inputValue.setText(vm.args.callsign ?: "")
            binding.commentValue.setText(vm.args.note ?: "")
        }
        return dialog
    }
}
