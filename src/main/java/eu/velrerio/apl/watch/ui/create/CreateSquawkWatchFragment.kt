/*
 * Shows a dialog for watching a squawk code with an attached comment, prefilled from the view
 * model's navigation arguments. The add button passes the raw input and comment texts to the view
 * model. The button starts disabled and is enabled only while the input holds exactly four
 * characters.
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
import eu.velrerio.apl.databinding.WatchCreateSquawkBinding

@AndroidEntryPoint
class CreateSquawkWatchFragment : DialogFragment() {

    private val vm: CreateSquawkWatchViewModel by viewModels()
    /**
     * The binding is inflated lazily and only once, so the view passed to setView is the same one
     * the show listener reads and fills.
     */
    val binding: WatchCreateSquawkBinding by lazy { WatchCreateSquawkBinding.inflate(layoutInflater) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.watch_list_add_squawk_title)
            setMessage(R.string.watch_list_add_squawk_msg)
            setView(binding.root)
            setPositiveButton(R.string.common_add_action) { _, _ ->
                vm.createSquawkWatch(
                    binding.inputValue.text.toString(),
                    binding.commentValue.text.toString(),
                )
            }
            setNegativeButton(R.string.common_cancel_action) { _, _ -> }
        }.create()
        // Button state and prefill wait for the show event because the positive button is not
        // available earlier.
        dialog.setOnShowListener {
            val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.isEnabled = false
            binding.inputValue.addTextChangedListener { text ->
                // Squawk codes are exactly four digits
                positiveButton.isEnabled = (text?.length ?: 0) == 4
            }
            // The watcher is already attached here, so a four-character prefill such as "7000"
            // enables the button, while a null argument leaves it disabled.
            binding.inputValue.setText(vm.args.squawk ?: "")
            binding.commentValue.setText(vm.args.note ?: "")
        }
        return dialog
    }
}
