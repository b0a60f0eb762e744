package eu.velrerio.apl.main.ui

/** Injects [MainActivity]'s fields; the activity scope implements it. */
interface MainActivity_GeneratedInjector {
    fun injectMainActivity(mainActivity: MainActivity)
}
