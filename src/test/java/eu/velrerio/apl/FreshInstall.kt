package eu.velrerio.apl

import android.app.Application
import kotlinx.coroutines.cancel
import java.io.File
import java.lang.reflect.Modifier
import java.security.KeyStore

/**
 * Ends a test's app as an uninstall would, for the next test of the run. On a device one app runs
 * per process; here each test starts another App in the same JVM, where an earlier app's work goes
 * on and two things outlive it: the DataStores that `preferencesDataStore` makes once per JVM (so
 * the next app would read and write the earlier app's session and access) and the device key in
 * the key store. Its background work is stopped and both are dropped.
 */
object FreshInstall {

    fun endApp(app: Application) {
        if (app is App) {
            (app.generatedComponent() as DaggerApp_HiltComponents_SingletonC.SingletonCImpl)
                .appCoroutineScopeProvider.get().cancel()
        }
        dataStoreDelegates().forEach { delegate ->
            delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        }
        runCatching { KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry("apl.device.key") }
    }

    /** The `preferencesDataStore` delegates of the app's files (their classes name that function). */
    private fun dataStoreDelegates(): List<Any> = File("target/classes/eu/velrerio/apl").walk()
        .filter { it.name.endsWith("Kt.class") && "preferencesDataStore" in it.readBytes().decodeToString() }
        .map { Class.forName(it.relativeTo(File("target/classes")).path.removeSuffix(".class").replace('/', '.'), true, javaClass.classLoader) }
        .flatMap { type -> type.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.name.endsWith("\$delegate") } }
        .mapNotNull { field -> field.apply { isAccessible = true }.get(null) }
        .filter { it.javaClass.simpleName == "PreferenceDataStoreSingletonDelegate" }
        .toList()
}
