/*
 * Hosts the whole UI in one Compose tree. Once the stored onboarding state is known, it hides the
 * splash and builds a bootstrap back stack (welcome then privacy, or a required update). It also
 * builds one saved back stack per tab and shows whichever stack applies in NavDisplay. The inner
 * Navigator applies events and tab selections from NavigationController. It edits the current tab,
 * the return tab and the in-tabs flag, which live in saveable state shared with NavigationState.
 * Intents that arrive before the first screen are queued and handled once the splash is gone.
 */
package eu.velrerio.apl.main.ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.scene.SceneStrategy
import androidx.navigation3.scene.SinglePaneSceneStrategy
import androidx.navigation3.ui.NavDisplay
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import eu.velrerio.apl.R
import eu.velrerio.apl.airport.ui.AirportNavigation
import eu.velrerio.apl.ar.ui.ArNavigation
import eu.velrerio.apl.common.theming.AplTheme
import eu.velrerio.apl.common.WebpageTool
import eu.velrerio.apl.common.debug.logging.log
import eu.velrerio.apl.common.debug.logging.logTag
import eu.velrerio.apl.common.error.ErrorEventHandler
import eu.velrerio.apl.common.navigation.BootstrapDestination
import eu.velrerio.apl.common.navigation.LocalNavigationController
import eu.velrerio.apl.common.navigation.NavEvent
import eu.velrerio.apl.common.navigation.NavigationController
import eu.velrerio.apl.common.navigation.NavigationEntry
import eu.velrerio.apl.common.navigation.NavigationEventHandler
import eu.velrerio.apl.common.navigation.NavigationState
import eu.velrerio.apl.common.navigation.TabRequest
import eu.velrerio.apl.common.units.LocalUnitFormatter
import eu.velrerio.apl.feeder.ui.DestinationFeederList
import eu.velrerio.apl.feeder.ui.FeederNavigation
import eu.velrerio.apl.main.core.query.OutcomeMappingLambda
import eu.velrerio.apl.main.ui.navigation.MainTab
import eu.velrerio.apl.main.ui.navigation.MainTabSetup
import eu.velrerio.apl.main.ui.navigation.StatusSlot
import eu.velrerio.apl.main.ui.onboarding.privacy.DestinationPrivacy
import eu.velrerio.apl.main.ui.onboarding.privacy.PrivacyScreenHost
import eu.velrerio.apl.main.ui.onboarding.welcome.DestinationWelcome
import eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeScreenKt
import eu.velrerio.apl.main.ui.settings.SettingsNavigation
import eu.velrerio.apl.main.ui.update.AppUpdateNavigation
import eu.velrerio.apl.main.ui.update.DestinationAppUpdate
import eu.velrerio.apl.map.core.MapOptions
import eu.velrerio.apl.map.ui.DestinationMap
import eu.velrerio.apl.map.ui.MapNavigation
import eu.velrerio.apl.search.ui.DestinationSearch
import eu.velrerio.apl.search.ui.SearchNavigation
import eu.velrerio.apl.search.ui.SearchTarget
import eu.velrerio.apl.server.api.ServerEndpointCall
import eu.velrerio.apl.upgrade.ui.UpgradeNavigation
import eu.velrerio.apl.watch.ui.DestinationWatchList
import eu.velrerio.apl.watch.ui.WatchNavigation
import java.time.Instant

/**
 * The launcher activity. It shows the bootstrap screens (onboarding on the first start, a required
 * app update) or the main tabs, each tab with its own Navigation3 back stack, and applies the
 * navigation requests that screens hand to [NavigationController].
 */
class MainActivity : ComponentActivity(), GeneratedComponentManagerHolder {

    /**
     * Created on first use and kept for the activity's lifetime; it builds the Hilt component that
     * injects this activity.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Guards against injecting a second time if onCreate runs again on the same instance.
     */
    private var injected = false

    /**
     * Both are set by injection in onCreate before any composition reads them; reading either one
     * earlier throws.
     */
    lateinit var navigationController: NavigationController
    lateinit var mainTabSetup: MainTabSetup

    val vm: MainActivityVM by viewModels()

    /** Up until the first screen is known; nothing is drawn before. */
    var showSplashScreen: Boolean by mutableStateOf(true)

    /** An intent that came while the splash was up; handled once it is gone. */
    var pendingIntent: Intent? = null

    /** The features' parts of the navigation graph. */
    private val navigationEntries: List<NavigationEntry> = listOf(
        MapNavigation(),
        FeederNavigation(),
        AirportNavigation(),
        UpgradeNavigation(),
        AppUpdateNavigation(),
        SettingsNavigation(),
        SearchNavigation(),
        WatchNavigation(),
        ArNavigation(),
    )

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory so that viewModels() can create Hilt view models with their
     * injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fields are injected before super.onCreate(), which may already restore view models.
        if (!injected) {
            injected = true
            (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
        }
        super.onCreate(savedInstanceState)
        log(TAG) { "onCreate(savedInstanceState=$savedInstanceState)" }
        enableEdgeToEdge()
        // Only a fresh start queues the launch intent; after recreation from saved state it is not
        // handled again.
        if (savedInstanceState == null) pendingIntent = intent

        setContent {
            val theme by vm.themeState.collectAsStateWithLifecycle()
            val keepScreenOn by vm.isKeepScreenOnEnabled.collectAsStateWithLifecycle()
            // Keyed on the setting, so the effect reruns on every change and the window flag
            // follows it in both directions.
            LaunchedEffect(keepScreenOn) {
                if (keepScreenOn) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            AplTheme(theme) {
                val units by vm.unitFormatter.collectAsStateWithLifecycle()
                // Screens below read the controller and unit formatter from these locals instead
                // of receiving them as parameters.
                CompositionLocalProvider(LocalNavigationController provides navigationController, LocalUnitFormatter provides units) {
                    MainContent()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // While the splash shows, the tree isn't ready, so the newest intent replaces any queued
        // one. After that, intents are handled at once.
        if (showSplashScreen) pendingIntent = intent else handleIntent(intent)
    }

    /** The launch intents are plain launcher intents (the notifications open the app as it is). */
    fun handleIntent(intent: Intent) {
        log(TAG) { "handleIntent($intent)" }
        // setIntent makes getIntent return this intent from now on; nothing else is done with it
        // here.
        setIntent(intent)
    }

    @Composable
    private fun MainContent() {
        val onboardingFinished by vm.isOnboardingFinished.collectAsStateWithLifecycle()
        // Nothing is drawn until the stored onboarding state is read, so the first screen is the
        // right one.
        val startInTabs = onboardingFinished ?: return

        // Runs once, when content first appears after the onboarding state is known. The queued
        // intent is cleared before it is handled, so it is handled only once.
        LaunchedEffect(Unit) {
            showSplashScreen = false
            pendingIntent?.let {
                pendingIntent = null
                handleIntent(it)
            }
        }

        val setup = mainTabSetup
        // Starting in tabs gives an empty bootstrap stack; otherwise onboarding begins at the
        // welcome page.
        val bootstrap = rememberNavBackStack(*(if (startInTabs) emptyArray() else arrayOf<NavKey>(DestinationWelcome)))
        val tabStacks = LinkedHashMap<String, NavBackStack<NavKey>>()
        for (tab in setup.tabs) {
            // key(tab.name) ties each remembered stack to its tab name, so a saved stack stays
            // with the right tab instead of depending on call order alone.
            key(tab.name) { tabStacks[tab.name] = rememberNavBackStack(tab.rootDestination()) }
        }
        // These three values are saveable, so the shown tab, the return tab and whether the tabs
        // are shown survive configuration changes.
        val currentTabId = rememberSaveable { mutableStateOf<String?>(setup.startTab.name) }
        val returnTabId = rememberSaveable { mutableStateOf<String?>(null) }
        val inTabs = rememberSaveable { mutableStateOf(startInTabs) }
        // Rebuilt only when setup changes. Navigator below is keyed on it, so both stay tied to
        // the same state objects.
        val navState = remember(setup) {
            NavigationState(setup, bootstrap, tabStacks, currentTabId, returnTabId, inTabs)
        }
        val navigator = remember(navState) {
            Navigator(navState, bootstrap, tabStacks, currentTabId, returnTabId, inTabs)
        }

        // Two separate collectors keep events and tab selections from waiting on each other. Both
        // stop when navigator changes or this content leaves composition.
        LaunchedEffect(navigator) {
            navigationController.events.collect { navigator.onEvent(it) }
        }
        LaunchedEffect(navigator) {
            navigationController.tabSelections.collect { navigator.selectTab(it) }
        }
        // The membership check stops repeated true emissions from stacking the update screen; a
        // false emission never removes it.
        LaunchedEffect(bootstrap) {
            vm.isUpdateRequired.collect { required ->
                if (required && DestinationAppUpdate.INSTANCE !in bootstrap) bootstrap.add(DestinationAppUpdate.INSTANCE)
            }
        }
        // Reruns on each change of inTabs and reports only the switch into the tabs.
        LaunchedEffect(navState.inTabs) {
            if (navState.inTabs) vm.onTabsShown()
        }
        NavigationEventHandler(vm)
        ErrorEventHandler(vm)
        if (navState.inTabs) UpdateAvailableDialog()

        // Recomputed on every composition from each stack's current first entry, so a root
        // replaced in goTo still maps to its tab. Lookup is by key equality; for example,
        // DestinationMap(MapOptions()) matches the map root.
        val tabRoots = setup.tabs.associateBy { tabStacks.getValue(it.name).first() }
        val provider = run {
            val base = entryProvider<NavKey> {
                navigationEntries.forEach { it.setup(this) }
                onboardingEntries()
            }
            // A tab's root screen carries its tab, so the bottom navigation is shown with it.
            val withTabs: (NavKey) -> NavEntry<NavKey> = { key ->
                val entry = base(key)
                val tab = tabRoots[key]
                if (tab == null) {
                    entry
                } else {
                    // Same key, content key and content as the base entry; only a tabRoot item
                    // naming the tab is added to the metadata.
                    NavEntry(key, entry.contentKey, entry.metadata + ("tabRoot" to tab)) { entry.Content() }
                }
            }
            withTabs
        }

        // Any bootstrap screen covers the tabs; only when that stack is empty is the current tab's
        // own stack shown.
        val backStack: NavBackStack<NavKey> =
            if (bootstrap.isNotEmpty()) bootstrap else tabStacks.getValue(navState.currentTab.name)
        val statusSlot by vm.statusSlot.collectAsStateWithLifecycle()
        val isOnline by vm.isOnline.collectAsStateWithLifecycle()

        Column(modifier = Modifier.fillMaxSize()) {
            if (navState.inTabs) {
                StatusSlot(
                    state = statusSlot,
                    isOnline = isOnline,
                    now = Instant.now(),
                    onAction = { vm.onStatusAction(it) },
                )
            }
            @Suppress("UNCHECKED_CAST")
            NavDisplay(
                backStack = backStack,
                modifier = Modifier.weight(1f),
                onBack = { navigationController.up() },
                entryDecorators = listOf(
                    rememberSaveableStateHolderNavEntryDecorator(),
                    rememberViewModelStoreNavEntryDecorator(),
                ),
                // Overlays (sheets) first, then a tab's root screen with the bottom navigation;
                // anything else is shown alone.
                sceneStrategies = listOf(
                    SinglePaneSceneStrategy(2) as SceneStrategy<NavKey>,
                    SinglePaneSceneStrategy(1) as SceneStrategy<NavKey>,
                ),
                entryProvider = provider,
            )
        }
    }

    /** A release newer than this build, offered once a start: Download opens its page, Later closes it. */
    @Composable
    private fun UpdateAvailableDialog() {
        // remember keeps one flow per dialog composition. The initial null means no dialog is
        // shown until a release arrives.
        val release = remember { ServerEndpointCall.updateCheckFlow(vm) }.collectAsStateWithLifecycle(null).value
        // Saveable, so a dismissal survives rotation; it resets only when the dialog leaves
        // composition and comes back.
        var dismissed by rememberSaveable { mutableStateOf(false) }
        if (release == null || dismissed) return
        AlertDialog(
            onDismissRequest = { dismissed = true },
            title = updateDialogTitle as @Composable () -> Unit,
            text = updateDialogMessage as @Composable () -> Unit,
            confirmButton = {
                TextButton(onClick = {
                    dismissed = true
                    WebpageTool(applicationContext).open(release.htmlUrl)
                }) { Text(stringResource(R.string.update_prompt_download_action)) }
            },
            dismissButton = {
                TextButton(onClick = { dismissed = true }) { Text(stringResource(R.string.update_prompt_later_action)) }
            },
        )
    }

    /** The onboarding pages: welcome, then privacy. */
    private fun EntryProviderScope<NavKey>.onboardingEntries() {
        // The key's toString serves as the content key, so saved state follows the destination's
        // value.
        addEntryProvider(DestinationWelcome::class, { it.toString() }, emptyMap()) {
            WelcomeScreenKt.WelcomeScreenHost(null, currentComposer, 0)
        }
        addEntryProvider(DestinationPrivacy::class, { it.toString() }, emptyMap()) {
            PrivacyScreenHost()
        }
    }

    /**
     * Applies navigation requests to the back stacks: bootstrap destinations (and anything asked
     * for while a bootstrap screen shows) go on the bootstrap stack, the rest on the current tab's.
     */
    private inner class Navigator(
        private val state: NavigationState,
        private val bootstrap: NavBackStack<NavKey>,
        private val tabStacks: Map<String, NavBackStack<NavKey>>,
        private val currentTabId: MutableState<String?>,
        private val returnTabId: MutableState<String?>,
        private val inTabs: MutableState<Boolean>,
    ) {
        private val currentStack: NavBackStack<NavKey>
            get() = tabStacks.getValue(state.currentTab.name)

        fun onEvent(event: NavEvent) {
            log(TAG) { "onEvent($event)" }
            when (event) {
                NavEvent.Up -> goBack()
                NavEvent.Finish -> finish()
                is NavEvent.GoTo -> goTo(event)
            }
        }

        private fun goTo(event: NavEvent.GoTo) {
            val destination = event.destination
            // Matched by class only, so for example DestinationSearch with any arguments still
            // selects the search tab.
            val tab = mainTabSetup.tabs.firstOrNull { it.rootDestination()::class == destination::class }
            when {
                // Onboarding is done: the tabs replace the bootstrap screens.
                destination == DestinationMain -> {
                    // Clearing the bootstrap stack lets the current tab's stack show; inTabs is
                    // set along with it.
                    bootstrap.clear()
                    inTabs.value = true
                }
                // While any bootstrap screen is shown, every request stays on that stack, so
                // nothing opens behind it.
                destination is BootstrapDestination || bootstrap.isNotEmpty() ->
                    bootstrap.navigate(destination, event.popUpTo, event.inclusive)
                // A tab's root: that tab is shown, at its root, and gets the request.
                tab != null -> {
                    selectTab(tab)
                    val stack = tabStacks.getValue(tab.name)
                    // The tab is trimmed to its root before the request; for example, [Search,
                    // Detail] becomes [Search].
                    while (stack.size > 1) stack.removeAt(stack.lastIndex)
                    val requests = tab.requests()
                    // The map and search roots stay in place and receive the destination's value
                    // as a pending request. Watch and feeder have no request holder, so their root
                    // is replaced by the destination itself.
                    if (requests != null) {
                        requests.pending.value = TabRequest.Request(destination.requestValue())
                    } else {
                        stack[0] = destination
                    }
                }
                else -> currentStack.navigate(destination, event.popUpTo, event.inclusive)
            }
        }

        /**
         * Bootstrap screens are popped before any tab stack. If the tabs are already shown, the
         * last bootstrap screen (for example a required update) is cleared. Otherwise back ends
         * the activity.
         */
        private fun goBack() {
            val stack = currentStack
            when {
                bootstrap.size > 1 -> bootstrap.removeAt(bootstrap.lastIndex)
                bootstrap.size == 1 -> if (state.inTabs) bootstrap.clear() else finish()
                stack.size > 1 -> stack.removeAt(stack.lastIndex)
                else -> {
                    // At a tab's root, back switches to the tab given by state.backTarget() and
                    // forgets the return tab; with no target, the activity finishes.
                    val target = state.backTarget()
                    if (target == null) {
                        finish()
                    } else {
                        currentTabId.value = target.name
                        returnTabId.value = null
                    }
                }
            }
        }

        /** Shows [tab]; picking the shown tab again goes back to its root. */
        fun selectTab(tab: MainTab) {
            log(TAG) { "selectTab($tab)" }
            val current = state.currentTab
            // Reselecting the shown tab pops it to its root without touching the return tab; for
            // example, [Map, Detail] becomes [Map].
            if (tab == current) {
                val stack = tabStacks.getValue(tab.name)
                while (stack.size > 1) stack.removeAt(stack.lastIndex)
            } else {
                // The tab being left is remembered as the return tab before switching.
                returnTabId.value = current.name
                currentTabId.value = tab.name
            }
        }

        /**
         * Only the map and search tabs take requests; null makes goTo replace the root instead.
         */
        private fun MainTab.requests(): TabRequest? = when (this) {
            MainTab.MAP -> mainTabSetup.mapRequests
            MainTab.SEARCH -> mainTabSetup.searchRequests
            MainTab.WATCH, MainTab.FEEDER -> null
        }
    }

    /** What a tab's screen reads from its request: the map's options, the search's target. */
    private fun NavKey.requestValue(): Any = when (this) {
        is DestinationMap -> options
        is DestinationSearch -> SearchTarget(null, hex, squawk, fpl)
        else -> this
    }

    /** The screen a tab starts with. */
    private fun MainTab.rootDestination(): NavKey = when (this) {
        MainTab.MAP -> DestinationMap(MapOptions())
        MainTab.SEARCH -> DestinationSearch()
        MainTab.WATCH -> DestinationWatchList()
        MainTab.FEEDER -> DestinationFeederList
    }

    /** Pops up to [popUpTo] (and it too if [inclusive]), then puts [destination] on top. */
    private fun MutableList<NavKey>.navigate(destination: NavKey, popUpTo: NavKey?, inclusive: Boolean) {
        // Example: on [A, B, C, B, D] with popUpTo B, lastIndexOf finds index 3. Inclusive keeps
        // [A, B, C], otherwise [A, B, C, B], and then the destination is added. A popUpTo that
        // isn't on the stack pops nothing.
        if (popUpTo != null) {
            val index = lastIndexOf(popUpTo)
            if (index >= 0) {
                val keep = if (inclusive) index else index + 1
                while (size > keep) removeAt(lastIndex)
            }
        }
        add(destination)
    }

    companion object {
        /**
         * Held in the companion so every UpdateAvailableDialog composition reuses the same
         * composable lambda instances.
         */
        private val updateDialogTitle = composableLambdaInstance(-1501453281, false, OutcomeMappingLambda(5))
        private val updateDialogMessage = composableLambdaInstance(-1501453280, false, OutcomeMappingLambda(6))
        val TAG = logTag("Main", "Activity")
    }
}
