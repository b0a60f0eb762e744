/*
 * Acts as one no-argument function object that, depending on an integer id fixed at construction,
 * yields either a ViewModel provider factory or the location of a preferences file. Each instance
 * is built with a receiving object and a second object whose expected type depends on the id. On
 * each call, invoke() casts both objects to the types that id requires. For the factory ids, the
 * lazily supplied store owner is asked first, and the receiving fragment or dialog is used only as
 * a fallback. The class itself holds nothing but its three constructor values.
 */
package eu.velrerio.apl.map.ui

import android.content.Context
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import eu.velrerio.apl.feeder.ui.FeederListFragment
import eu.velrerio.apl.feeder.ui.actions.FeederActionDialog
import eu.velrerio.apl.feeder.ui.add.AddFeederFragment
import eu.velrerio.apl.feeder.ui.settings.FeederSettingsFragment
import eu.velrerio.apl.main.ui.main.MainFragment
import eu.velrerio.apl.main.ui.onboarding.privacy.PrivacyFragment
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeFragment
import eu.velrerio.apl.main.ui.settings.SettingsFragment
import eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsFragment
import eu.velrerio.apl.main.ui.settings.general.GeneralSettingsFragment
import eu.velrerio.apl.main.ui.settings.support.SupportFragment
import eu.velrerio.apl.map.ui.settings.MapSettingsFragment
import eu.velrerio.apl.search.ui.SearchFragment
import eu.velrerio.apl.search.ui.actions.SearchActionDialog
import eu.velrerio.apl.watch.ui.WatchListFragment
import eu.velrerio.apl.watch.ui.create.CreateAircraftWatchFragment
import eu.velrerio.apl.watch.ui.create.CreateFlightWatchFragment
import eu.velrerio.apl.watch.ui.create.CreateSquawkWatchFragment
import eu.velrerio.apl.watch.ui.details.WatchDetailsFragment
import eu.velrerio.apl.watch.ui.settings.WatchSettingsFragment
import kotlin.Lazy
import java.io.File

/**
 * Shared provider selected by [classId]: most ids resolve the default ViewModel factory of the
 * lazily created store owner, falling back to the given fragment's own; id 1 resolves the
 * preferences DataStore file.
 */
class DefaultViewModelFactory(
    private val owner: Any,
    private val classId: Int,
    private val ownerDelegate: Any
) : () -> Any {

    /**
     * The return type is Any, so the caller must cast the result to what its id produces: a
     * ViewModelProvider.Factory for ids 0 and 2 through 20 and for any other id that reaches the
     * else branch, or a java.io.File for id 1. Both casts throw ClassCastException when the
     * objects passed at construction do not match the id.
     */
    override fun invoke(): Any {
        // Because of the else branch, every Int gets a result, including negative ids and ids
        // above 20.
        return when (classId) {
            // For id 0, ownerDelegate must be a Lazy of ViewModelStoreOwner, and owner is read as
            // a MapFragment only on the fallback path.
            0 -> {
                // Reading value forces the lazy owner to be created if it has not been yet. The
                // as? step yields null when that owner does not implement
                // HasDefaultViewModelProviderFactory, and the elvis then takes the fragment's own
                // factory. For example, an androidx Fragment or ComponentActivity implements the
                // interface, so its factory is used; a bare ViewModelStoreOwner falls through to
                // the fragment's.
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as MapFragment).defaultViewModelProviderFactory
            }

            // Id 1 builds a path under the application context's files directory. For example, if
            // the delegate's name is "prefs", the result is
            // <filesDir>/datastore/prefs.preferences_pb. Unlike the other branches, this one is an
            // expression without its own return, so the outer return hands back the File.
            1 -> File(
                ((owner as Context).applicationContext).filesDir,
                "datastore/${(ownerDelegate as PreferenceDataStoreSingletonDelegate).name}.preferences_pb"
            )

            // Ids 2 through 5 belong to the feeder screens and use the same owner-first lookup.
            2 -> {
                // The owner cast sits to the right of the elvis, so a mismatched owner type throws
                // only when the lazy owner gives no factory. The cast of ownerDelegate to Lazy, by
                // contrast, runs on every call to this branch.
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as FeederListFragment).defaultViewModelProviderFactory
            }

            // Id 3 falls back to FeederActionDialog, which is a dialog rather than a fragment
            // screen, but the lookup is the same.
            3 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as FeederActionDialog).defaultViewModelProviderFactory
            }

            4 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as AddFeederFragment).defaultViewModelProviderFactory
            }

            5 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as FeederSettingsFragment).defaultViewModelProviderFactory
            }

            // Ids 6 through 12 cover the main, onboarding and settings screens, each falling back
            // to the factory of the type named in its cast.
            6 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as MainFragment).defaultViewModelProviderFactory
            }

            7 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as PrivacyFragment).defaultViewModelProviderFactory
            }

            8 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as WelcomeFragment).defaultViewModelProviderFactory
            }

            9 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as SettingsFragment).defaultViewModelProviderFactory
            }

            10 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as AcknowledgementsFragment).defaultViewModelProviderFactory
            }

            11 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as GeneralSettingsFragment).defaultViewModelProviderFactory
            }

            12 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as SupportFragment).defaultViewModelProviderFactory
            }

            // Id 13 is a map settings screen. It is separate from id 0, which uses MapFragment, so
            // the two ids must not be swapped when building instances.
            13 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as MapSettingsFragment).defaultViewModelProviderFactory
            }

            14 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as SearchFragment).defaultViewModelProviderFactory
            }

            // Ids 14 and 15 cover search: a fragment and its action dialog.
            15 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as SearchActionDialog).defaultViewModelProviderFactory
            }

            // Ids 16 through 20 cover the watch list, the three create screens and the details
            // screen.
            16 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as WatchListFragment).defaultViewModelProviderFactory
            }

            17 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as CreateAircraftWatchFragment).defaultViewModelProviderFactory
            }

            18 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as CreateFlightWatchFragment).defaultViewModelProviderFactory
            }

            19 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as CreateSquawkWatchFragment).defaultViewModelProviderFactory
            }

            20 -> {
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as WatchDetailsFragment).defaultViewModelProviderFactory
            }

            else -> {
                // This branch catches id 21 and also any other id not listed above. An unexpected
                // id therefore casts owner to WatchSettingsFragment, which throws on the fallback
                // path when owner is of another type.
                return ((ownerDelegate as Lazy<ViewModelStoreOwner>).value
                        as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (owner as WatchSettingsFragment).defaultViewModelProviderFactory
            }
        }
    }
}
