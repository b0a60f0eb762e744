/*
 * Bundles many unrelated zero-argument factories into one callable class, where an integer kind
 * picks what invoke builds from a single untyped target. The kinds cover several areas: navigation
 * controller setup, DataStore file checks, SQLite and Room databases, Retrofit API clients,
 * clipboard and geocoder services, saved-state bundling and one view binding. Every branch casts
 * the target, so the target's type must match the kind or a ClassCastException is thrown. Some
 * kinds return the target itself, and others forward to another instance of this class, so
 * instances can be chained. Nothing here caches a result, so repeat invocations repeat the work.
 */
package androidx.room

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.`ComponentActivity$$ExternalSyntheticLambda3`
import androidx.appcompat.app.TwilightManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.core.SingleProcessDataStore
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavController
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavInflater
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.viewbinding.ViewBindings
import androidx.work.WorkRequest
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import eu.velrerio.apl.R
import eu.velrerio.apl.common.ClipboardHelper
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.github.GithubApi
import eu.velrerio.apl.common.github.GithubReleaseCheck
import eu.velrerio.apl.common.location.LocationManager2
import eu.velrerio.apl.common.planespotters.api.PlanespottersApi
import eu.velrerio.apl.common.planespotters.api.PlanespottersEndpoint
import eu.velrerio.apl.databinding.FeederListDefaultItemBinding
import eu.velrerio.apl.feeder.core.api.FeederApi
import eu.velrerio.apl.feeder.core.api.FeederEndpoint
import eu.velrerio.apl.feeder.core.stats.FeederStatsDatabase
import eu.velrerio.apl.feeder.core.stats.FeederStatsRoomDb
import eu.velrerio.apl.feeder.ui.FeederListFragment
import eu.velrerio.apl.feeder.ui.actions.FeederActionDialog
import eu.velrerio.apl.feeder.ui.settings.`FeederSettingsFragment$settings$2`
import eu.velrerio.apl.feeder.ui.types.DefaultFeederVH
import eu.velrerio.apl.main.core.api.AirplanesLiveApi
import eu.velrerio.apl.main.core.api.AirplanesLiveEndpoint
import eu.velrerio.apl.main.core.db.AircraftDatabase
import eu.velrerio.apl.main.core.db.AircraftRoomDb
import eu.velrerio.apl.main.ui.main.MainFragment
import eu.velrerio.apl.main.ui.onboarding.privacy.PrivacyFragment
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeFragment
import eu.velrerio.apl.search.ui.`SearchViewModel$state$1$6$2`
import java.io.File
import java.io.Serializable
import java.util.Locale
import java.util.Objects
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Reflection
import kotlin.jvm.internal.Ref
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Holds an immutable kind code and the object that kind operates on. Both are fixed at
 * construction, so one instance always runs the same branch. For kinds 17, 19, 25 and 27, and any
 * kind past 28, the target must itself be an instance of this class, and its result is reused.
 */
class `SharedSQLiteStatement$stmt$2`(val kind: Int, val target: Any?) : Lambda<Any?>(0), () -> Any? {

    /**
     * Fixes kind 6 with the navigator state as target, so invoking the result completes that
     * state's in-progress transitions.
     */
    constructor(
        entry: NavBackStackEntry,
        navigatorState: NavController.NavControllerNavigatorState
    ) : this(6, navigatorState)

    /**
     * Dispatches on kind: codes 0 to 2 are handled directly and every other code goes through the
     * inner when. That inner when's else branch also catches negative codes and codes above 28.
     * The return type is Any?, so callers cast the result back to what their kind produces.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Delegates to the builder's createNewStatement and returns its result unchanged.
                return (target as WorkRequest.Builder).createNewStatement()
            }

            1 -> {
                // Asks the store's file producer for the backing file, then registers its absolute
                // path in the process-wide active set.
                val file = (target as SingleProcessDataStore).produceFile.invoke() as File
                val absolutePath = file.absolutePath
                // The check and the add run under one lock, so two stores racing on the same path
                // cannot both pass; the second one sees the path and fails.
                synchronized(SingleProcessDataStore.activeFilesLock) {
                    val activeFiles = SingleProcessDataStore.activeFiles
                    // Throws IllegalStateException when the absolute path is already in the active
                    // set.
                    check(!activeFiles.contains(absolutePath)) {
                        "There are multiple DataStores active for the same file: $file. You should " +
                                "either maintain your DataStore as a singleton or confirm that there is " +
                                "no two DataStore's active on the same file (by confirming that the scope" +
                                " is cancelled)."
                    }
                    // Nothing in this branch removes the path, so a second invocation for the same
                    // file fails the check above.
                    activeFiles.add(absolutePath)
                }
                return file
            }

            2 -> {
                // Takes the file from the wrapped producer and only validates its extension; the
                // file is neither created nor opened here.
                val file = (target as `SearchViewModel$state$1$6$2`).invoke() as File
                val name = file.name
                // With an empty default, substringAfterLast gives a name without any dot an empty
                // extension, so it fails. Example: settings.preferences_pb passes, while
                // settings.pb and settings both throw IllegalStateException. The comparison is
                // case sensitive.
                check(name.substringAfterLast('.', "").equals("preferences_pb")) {
                    "File extension for file: $file does not match required extension for Preferences " +
                            "file: preferences_pb"
                }
                return file
            }

            else -> {
                return when (kind) {
                    // Returns the owner's savedStateHandlesVM property as is.
                    3 -> (target as ViewModelStoreOwner).savedStateHandlesVM
                    4 -> {
                        val owner = target as NavBackStackEntry
                        // The application is passed only if the entry has a context and its
                        // application context is an Application; otherwise the safe cast yields
                        // null. The entry's arguments serve as the factory's default arguments.
                        SavedStateViewModelFactory(
                            owner.context?.applicationContext as? Application,
                            owner,
                            owner.arguments
                        )
                    }

                    5 -> {
                        val controller = target as NavHostController
                        // Builds an inflater bound to the controller's context and navigator
                        // provider, so inflated graphs resolve the navigators registered there.
                        NavInflater(controller.context, controller._navigatorProvider)
                    }

                    6 -> {
                        val navigatorState = target as NavController.NavControllerNavigatorState
                        // Marks complete every entry found in the current value of the in-progress
                        // transitions flow.
                        for (e in navigatorState.transitionsInProgress.value as Iterable<NavBackStackEntry>) {
                            navigatorState.markTransitionComplete(e)
                        }
                        Unit
                    }

                    7 -> {
                        val navHostFragment = target as NavHostFragment
                        val context = navHostFragment.context
                            ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                        val createController = NavHostController(context)
                        // Moves the lifecycle observer from any previous owner to the fragment.
                        // Removing it first keeps one observer from being registered on two
                        // lifecycles.
                        if (navHostFragment != createController.lifecycleOwner) {
                            val owner = createController.lifecycleOwner
                            val observer = createController.lifecycleObserver
                            owner?.lifecycle?.removeObserver(observer)
                            createController.lifecycleOwner = navHostFragment
                            navHostFragment.lifecycle.addObserver(observer)
                        }
                        val viewModelStore = navHostFragment.viewModelStore
                        val existingViewModel = createController.viewModel
                        val factory = NavControllerViewModel.FACTORY
                        val defaultExtras = CreationExtras.Empty
                        val twilightManager =
                            TwilightManager(viewModelStore, factory, defaultExtras)
                        // The view model key is built from the qualified class name. A class
                        // without one fails requireNotNull with IllegalArgumentException.
                        val kClass = Reflection.getOrCreateKotlinClass(NavControllerViewModel::class.java)
                        val canonicalName = kClass.qualifiedName
                        requireNotNull(canonicalName) { "Local and anonymous classes can not be ViewModels" }
                        // Looks up the NavControllerViewModel in the fragment's store, which
                        // creates it through FACTORY if absent. It is assigned only when it
                        // differs from the one the controller already holds, so running against
                        // the same store changes nothing.
                        if (existingViewModel != twilightManager.`getViewModel$lifecycle_viewmodel_release`(
                                kClass,
                                "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
                            ) as NavControllerViewModel
                        ) {
                            // The store must be set before any graph is set; a non-empty back
                            // queue fails this check with IllegalStateException.
                            check(createController.backQueue.isEmpty()) { "ViewModelStore should be set before setGraph call" }
                            val delegate = TwilightManager(viewModelStore, factory, defaultExtras)
                            val kClass2 =
                                Reflection.getOrCreateKotlinClass(NavControllerViewModel::class.java)
                            val canonicalName2 = kClass2.qualifiedName
                            requireNotNull(canonicalName2) { "Local and anonymous classes can not be ViewModels" }
                            // Fetches the same keyed view model through a second provider and
                            // assigns it to the controller.
                            createController.viewModel = delegate.`getViewModel$lifecycle_viewmodel_release`(
                                kClass2,
                                "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName2"
                            ) as NavControllerViewModel
                        }
                        val requireContext = navHostFragment.requireContext()
                        val childFragmentManager = navHostFragment.childFragmentManager
                        val fragmentNavigator =
                            DialogFragmentNavigator(requireContext, childFragmentManager)
                        val navigatorProvider = createController._navigatorProvider
                        // The dialog navigator is registered before the fragment navigator, and
                        // both use the fragment's child fragment manager.
                        navigatorProvider.addNavigator(fragmentNavigator)
                        val id = navHostFragment.getId()
                        // The fragment navigator's container is the fragment's own id, or
                        // R.id.nav_host_fragment_container when that id is 0 or View.NO_ID.
                        navigatorProvider.addNavigator(
                            FragmentNavigator(
                                navHostFragment.requireContext(),
                                navHostFragment.childFragmentManager,
                                if (id == 0 || id == View.NO_ID) R.id.nav_host_fragment_container else id
                            )
                        )
                        // Restore the controller's saved navigator state and back stacks
                        val navControllerState = navHostFragment.savedStateRegistry.consumeRestoredStateForKey(
                            "android-support-nav:fragment:navControllerState"
                        )
                        // Every restore step runs only when a saved bundle exists under this key.
                        // consumeRestoredStateForKey hands the bundle out once, so a later consume
                        // under the same key returns null.
                        if (navControllerState != null) {
                            // Setting the class loader before any reads lets the bundle unmarshal
                            // the Parcelable entries it holds.
                            navControllerState.classLoader = context.classLoader
                            createController.navigatorStateToRestore =
                                navControllerState.getBundle("android-support-nav:controller:navigatorState")
                            createController.backStackToRestore =
                                navControllerState.getParcelableArray("android-support-nav:controller:backStack")
                            val backStackStates = createController.backStackStates
                            // Cleared first so that restored states replace any existing ones
                            // rather than merging with them.
                            backStackStates.clear()
                            val backStackDestIds =
                                navControllerState.getIntArray("android-support-nav:controller:backStackDestIds")
                            val backStackIds =
                                navControllerState.getStringArrayList("android-support-nav:controller:backStackIds")
                            // Destination ids and back stack ids are paired by position. Both
                            // arrays must be present, and backStackIds must hold at least as many
                            // items as backStackDestIds. Example: dest ids [10, 20] with ids [a,
                            // b] map 10 to a and 20 to b.
                            if (backStackDestIds != null && backStackIds != null) {
                                var index = 0
                                for (destId in backStackDestIds) {
                                    createController.backStackMap.put(destId, backStackIds[index])
                                    index++
                                }
                            }
                            val backStackStateIds =
                                navControllerState.getStringArrayList("android-support-nav:controller:backStackStates")
                            if (backStackStateIds != null) {
                                // Each state id names its own bundle entry, whose key is the id
                                // appended to a shared prefix; ids with no stored array are
                                // skipped.
                                for (stateId in backStackStateIds) {
                                    val states = navControllerState.getParcelableArray(
                                        "android-support-nav:controller:backStackStates:$stateId"
                                    )
                                    if (states != null) {
                                        val deque = ArrayDeque<NavBackStackEntryState>(states.size)
                                        for (parcelable in states) {
                                            // Order is kept, so the first parcelable becomes the
                                            // head of the deque. Every element must be a
                                            // NavBackStackEntryState or the cast throws.
                                            deque.addLast(parcelable as NavBackStackEntryState)
                                        }
                                        backStackStates.put(stateId, deque)
                                    }
                                }
                            }
                            // A missing flag reads as false.
                            createController.deepLinkHandled =
                                navControllerState.getBoolean("android-support-nav:controller:deepLinkHandled")
                        }
                        // Registered after consuming, so the next state save writes the
                        // controller's state under the same key read above.
                        navHostFragment.savedStateRegistry.registerSavedStateProvider(
                            "android-support-nav:fragment:navControllerState",
                            `ComponentActivity$$ExternalSyntheticLambda3`(
                                2,
                                createController
                            )
                        )
                        val graphIdState = navHostFragment.savedStateRegistry.consumeRestoredStateForKey(
                            "android-support-nav:fragment:graphId"
                        )
                        // A graph id restored from saved state replaces the fragment's current
                        // one.
                        if (graphIdState != null) {
                            navHostFragment.graphId = graphIdState.getInt("android-support-nav:fragment:graphId")
                        }
                        // Saves the fragment's graph id under the same key on the next state save.
                        navHostFragment.savedStateRegistry.registerSavedStateProvider(
                            "android-support-nav:fragment:graphId",
                            `ComponentActivity$$ExternalSyntheticLambda3`(
                                3,
                                navHostFragment
                            )
                        )
                        val graphId = navHostFragment.graphId
                        val navInflaterDelegate = createController.`navInflater$delegate`
                        // A non-zero graph id on the fragment is inflated with no start arguments.
                        // Only when it is 0 are the fragment arguments read, and they also supply
                        // the start destination arguments. Example: graphId 0 with an argument
                        // graph id of 5 inflates 5 with the argument bundle; if both are 0, no
                        // graph is set here.
                        if (graphId != 0) {
                            createController.setGraph(
                                (navInflaterDelegate.value as NavInflater).inflate(
                                    navHostFragment.graphId
                                ), null
                            )
                        } else {
                            val arguments = navHostFragment.arguments
                            val graphId2 = arguments?.getInt("android-support-nav:fragment:graphId")
                                ?: 0
                            val startDestinationArgs = arguments?.getBundle(
                                "android-support-nav:fragment:startDestinationArgs"
                            )
                            if (graphId2 != 0) {
                                createController.setGraph(
                                    (navInflaterDelegate.value as NavInflater).inflate(
                                        graphId2
                                    ), startDestinationArgs
                                )
                            }
                        }
                        // Returns the wired controller, with its navigators, restored state and
                        // state providers already in place.
                        createController
                    }

                    8 -> {
                        val openHelper = target as FrameworkSQLiteOpenHelper
                        // Uses the name as given when it is null or the no-backup option is off;
                        // otherwise it uses an absolute path inside the context's no-backup
                        // directory. Each call builds a new OpenHelper with its own DBRefHolder,
                        // and the helper's write-ahead logging flag is copied onto it.
                        return (if (openHelper.name == null || !openHelper.useNoBackupDirectory) {
                            FrameworkSQLiteOpenHelper.OpenHelper(openHelper.context, openHelper.name, FrameworkSQLiteOpenHelper.DBRefHolder(), openHelper.callback, openHelper.allowDataLossOnRecovery)
                        } else {
                            // Example: name stats.db with the option on resolves to stats.db
                            // inside getNoBackupFilesDir.
                            val file = File(openHelper.context.getNoBackupFilesDir(), openHelper.name)
                            FrameworkSQLiteOpenHelper.OpenHelper(openHelper.context, file.getAbsolutePath(), FrameworkSQLiteOpenHelper.DBRefHolder(), openHelper.callback, openHelper.allowDataLossOnRecovery)
                        }).apply { setWriteAheadLoggingEnabled(openHelper.writeAheadLoggingEnabled) }
                    }

                    9 -> {
                        val helper = target as ClipboardHelper
                        // On the main thread the service is fetched directly, with no waiting.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            val systemService = helper.context.getSystemService("clipboard")
                            return systemService as ClipboardManager
                        } else {
                            // Fetch the clipboard service on the main thread and wait for the result.
                            if (Logging.hasReceivers) {
                                Logging.logInternal(
                                    Logging.Priority.DEBUG,
                                    ClipboardHelper.TAG,
                                    "Clipboard is not initialized on the main thread, applying workaround"
                                )
                            }
                            // Other threads hand the lookup to the main thread. They then block
                            // until it publishes the result through the shared reference.
                            val lock: ReentrantLock = ReentrantLock()
                            val condition: Condition = lock.newCondition()
                            val ref = Ref.ObjectRef<Any?>()
                            // Posted at the front of the main queue so it runs ahead of already
                            // queued messages. The calling thread stays blocked until the main
                            // looper runs it.
                            Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                                val systemService =
                                    helper.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // Storing and signalling under the lock means the waiter cannot
                                // miss the signal between its null check and its await.
                                lock.withLock {
                                    ref.element = systemService
                                    condition.signalAll()
                                }
                            }
                            lock.withLock {
                                // The loop rechecks the reference after each wake-up. This covers
                                // spurious wake-ups and the case where the main thread stored the
                                // value before this thread took the lock.
                                while (ref.element == null) {
                                    condition.await()
                                }
                            }
                            return ref.element as ClipboardManager
                        }
                    }

                    10 -> {
                        val githubReleaseCheck = target as GithubReleaseCheck
                        // Builds a fresh Retrofit instance on each call, using the check's shared
                        // HTTP client and Moshi instance.
                        val builder = Retrofit.Builder()
                        builder.baseUrl("https://api.github.com")
                        // Throws NullPointerException with the message client == null when no
                        // client is set.
                        Objects.requireNonNull(githubReleaseCheck.baseHttpClient, "client == null")
                        builder.callFactory(githubReleaseCheck.baseHttpClient)
                        // Retrofit consults converter factories in the order they were added.
                        // Plain scalar types are handled by the scalars converter, and everything
                        // else falls through to Moshi.
                        builder.addConverterFactory(ScalarsConverterFactory.create())
                        builder.addConverterFactory(MoshiConverterFactory.create(githubReleaseCheck.baseMoshi))
                        val retrofit = builder.build()
                        return retrofit.create(GithubApi::class.java)
                    }

                    // The default locale is read when invoked, so a later default change affects
                    // only geocoders built afterwards.
                    11 -> return Geocoder((target as LocationManager2).context, Locale.getDefault())
                    12 -> {
                        val savedStateHandle = target as SavedStateHandle
                        val bundle = Bundle()
                        // Each registered provider's state is stored as a plain value first, so
                        // the loop below writes it with the rest. A copy is iterated to avoid
                        // re-entrance.
                        for ((providerKey, provider) in savedStateHandle.savedStateProviders.toMap()) {
                            savedStateHandle.set(providerKey, provider.saveState())
                        }
                        // The union of the three key sets is itself a set, so a key present in
                        // several maps is written only once.
                        val keySet = savedStateHandle.regular.keys +
                                savedStateHandle.savedStateProviders.keys +
                                savedStateHandle.liveDatas.keys
                        for (str in keySet) {
                            val keys = savedStateHandle.get<Any?>(str)
                            // Only Serializable or Parcelable values are written; null values and
                            // other types are left out of the bundle. Serializable is tested
                            // first, so a value that is both is stored with putSerializable.
                            if (keys is Serializable) {
                                bundle.putSerializable(str, keys)
                            } else if (keys is Parcelable) {
                                bundle.putParcelable(str, keys)
                            }
                        }
                        return bundle
                    }

                    13 -> {
                        val endpoint = target as PlanespottersEndpoint
                        // newBuilder().build() yields a separate client derived from the
                        // endpoint's base client configuration.
                        val builder = endpoint.baseClient.newBuilder()
                        val okHttpClient = builder.build()
                        val newBuilder = Retrofit.Builder()
                        newBuilder.callFactory(okHttpClient)
                        newBuilder.baseUrl("https://api.planespotters.net/")
                        // Only the endpoint's own converter factory is installed, so every
                        // response body goes through it.
                        newBuilder.addConverterFactory(endpoint.moshiConverterFactory)
                        return newBuilder.build().create(PlanespottersApi::class.java)
                    }

                    14 -> {
                        val endpoint = target as FeederEndpoint
                        // Same client derivation as kind 13, but with a different host and the
                        // FeederApi interface.
                        val builder = endpoint.baseClient.newBuilder()
                        val okHttpClient = builder.build()
                        val newBuilder = Retrofit.Builder()
                        newBuilder.callFactory(okHttpClient)
                        // Uses the same host as kind 22 but without that kind's extra path
                        // segment, so FeederApi paths resolve from the root.
                        newBuilder.baseUrl("https://api.airplanes.live/")
                        newBuilder.addConverterFactory(endpoint.moshiConverterFactory)
                        return newBuilder.build().create(FeederApi::class.java)
                    }

                    // Builds a new Room database named feeder-stats on every invocation, so repeat
                    // invocations open further instances on the same file.
                    15 -> return Room.databaseBuilder(
                        (target as FeederStatsDatabase).context,
                        FeederStatsRoomDb::class.java, "feeder-stats"
                    ).build()

                    // Returns the fragment itself as the owner; any other target fails the cast
                    // with ClassCastException.
                    16 -> return target as FeederListFragment
                    // Forwards to another instance of this class and requires its result to be a
                    // ViewModelStoreOwner.
                    17 -> return (target as `SharedSQLiteStatement$stmt$2`).invoke() as ViewModelStoreOwner
                    18 -> return target as FeederActionDialog
                    19 -> return (target as `SharedSQLiteStatement$stmt$2`).invoke() as ViewModelStoreOwner
                    // Forwards to the settings lambda and requires its result to be a
                    // ViewModelStoreOwner.
                    20 -> return (target as `FeederSettingsFragment$settings$2`).invoke() as ViewModelStoreOwner
                    21 -> {
                        // Binds the feeder list item from its root view, looking up each required
                        // child in a fixed order. i always holds the id currently being looked up,
                        // so the thrown message names the first missing view. Example: if every
                        // view up to last_seen exists but last_seen does not, i is R.id.last_seen.
                        val parent = (target as DefaultFeederVH).itemView
                        var i = R.id.beast_bandwidth_rate
                        val beastBandwidthRate =
                            ViewBindings.findChildViewById<MaterialTextView>(parent, R.id.beast_bandwidth_rate)
                        if (beastBandwidthRate != null) {
                            i = R.id.beast_container
                            val beastContainer =
                                ViewBindings.findChildViewById<ConstraintLayout>(parent, R.id.beast_container)
                            if (beastContainer != null) {
                                i = R.id.beast_label
                                val beastLabel =
                                    ViewBindings.findChildViewById<MaterialTextView>(parent, R.id.beast_label)
                                if (beastLabel != null) {
                                    i = R.id.beast_msg_rate
                                    val beastMsgRate =
                                        ViewBindings.findChildViewById<MaterialTextView>(parent, R.id.beast_msg_rate)
                                    if (beastMsgRate != null) {
                                        i = R.id.last_seen
                                        val lastSeen =
                                            ViewBindings.findChildViewById<MaterialTextView>(parent, R.id.last_seen)
                                        if (lastSeen != null) {
                                            i = R.id.mlat_container
                                            val mlatContainer =
                                                ViewBindings.findChildViewById<ConstraintLayout>(parent, R.id.mlat_container)
                                            if (mlatContainer != null) {
                                                i = R.id.mlat_label
                                                val mlatLabel =
                                                    ViewBindings.findChildViewById<MaterialTextView>(parent, R.id.mlat_label)
                                                if (mlatLabel != null) {
                                                    i = R.id.mlat_msg_rate
                                                    val mlatMsgRate =
                                                        ViewBindings.findChildViewById<MaterialTextView>(parent, R.id.mlat_msg_rate)
                                                    if (mlatMsgRate != null) {
                                                        i = R.id.mlat_outlier_percent
                                                        val mlatOutlierPercent =
                                                            ViewBindings.findChildViewById<MaterialTextView>(parent, R.id.mlat_outlier_percent)
                                                        if (mlatOutlierPercent != null) {
                                                            i = R.id.monitor_container
                                                            val monitorContainer =
                                                                ViewBindings.findChildViewById<FrameLayout>(parent, R.id.monitor_container)
                                                            if (monitorContainer != null) {
                                                                i = R.id.monitor_icon
                                                                val monitorIcon =
                                                                    ViewBindings.findChildViewById<ImageView>(parent, R.id.monitor_icon)
                                                                if (monitorIcon != null) {
                                                                    i = R.id.receiver_name
                                                                    val receiverName =
                                                                        ViewBindings.findChildViewById<MaterialTextView>(parent, R.id.receiver_name)
                                                                    if (receiverName != null) {
                                                                        // The containers, labels and monitor container must
                                                                        // exist, but they are not passed to the binding. The
                                                                        // root must be a MaterialCardView or the cast
                                                                        // throws.
                                                                        return FeederListDefaultItemBinding(
                                                                            parent as MaterialCardView,
                                                                            beastBandwidthRate,
                                                                            beastMsgRate,
                                                                            lastSeen,
                                                                            mlatMsgRate,
                                                                            mlatOutlierPercent,
                                                                            monitorIcon,
                                                                            receiverName
                                                                        )
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only when a lookup returned null; getResourceName turns the held
                        // id into its resource name for the message.
                        throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(i))
                    }

                    22 -> {
                        // Same client derivation as kind 13, building AirplanesLiveApi.
                        val endpoint = target as AirplanesLiveEndpoint
                        val builder = endpoint.baseClient.newBuilder()
                        val okHttpClient = builder.build()
                        val newBuilder = Retrofit.Builder()
                        newBuilder.callFactory(okHttpClient)
                        // The base URL carries an extra path segment, so relative paths in
                        // AirplanesLiveApi resolve beneath it.
                        newBuilder.baseUrl("https://api.airplanes.live/v2/")
                        newBuilder.addConverterFactory(endpoint.moshiConverterFactory)
                        return newBuilder.build().create(AirplanesLiveApi::class.java)
                    }

                    // Same pattern as kind 15, with the aircraft database file; each invocation
                    // opens another instance.
                    23 -> return Room.databaseBuilder(
                        (target as AircraftDatabase).context,
                        AircraftRoomDb::class.java, "aircraft"
                    ).build()

                    // Kinds 24, 26 and 28 return their fragment target itself, while 25 and 27
                    // forward to another instance of this class.
                    24 -> return target as MainFragment
                    25 -> return (target as `SharedSQLiteStatement$stmt$2`).invoke() as ViewModelStoreOwner
                    26 -> return target as PrivacyFragment
                    27 -> return (target as `SharedSQLiteStatement$stmt$2`).invoke() as ViewModelStoreOwner
                    28 -> return target as WelcomeFragment
                    else -> return (target as `SharedSQLiteStatement$stmt$2`).invoke() as ViewModelStoreOwner
                }
            }
        }
    }
}
