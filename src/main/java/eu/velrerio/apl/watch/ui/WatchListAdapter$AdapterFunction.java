/*
 * Adapts one of two SearchAdapter lambdas to a Kotlin one-argument function, bound to a given
 * adapter and picked by classId.
 */
package eu.velrerio.apl.watch.ui;

import eu.velrerio.apl.search.ui.SearchAdapter;

import kotlin.jvm.functions.Function1;

public final class WatchListAdapter$AdapterFunction implements Function1 {
    public final int classId;
    public final SearchAdapter adapter;

    public WatchListAdapter$AdapterFunction(SearchAdapter searchAdapter, int classId) {
        this.classId = classId;
        this.adapter = searchAdapter;
    }

    // Dispatches the position to one of two adapter lambdas, selected by classId
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Example: classId 0 with argument 3 calls the first lambda with the adapter and 3, while
        // classId 1 or 7 goes to the second. An argument that is not an Integer fails the cast.
        switch (this.classId) {
            case 0:
                return SearchAdapter.$r8$lambda$3uZ_ABSLEtdqSLswE39rw2WE5UI(this.adapter, ((Integer) obj).intValue());
            default:
                return SearchAdapter.$r8$lambda$dh0Aw0GvuZaEPfVylHEXaV3VJ4Q(this.adapter, ((Integer) obj).intValue());
        }
    }
}
