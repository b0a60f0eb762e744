/*
 * Wraps a SearchAdapter as a Kotlin one-argument function: invoke unboxes an Integer argument,
 * passes it with f$0 to one of two SearchAdapter static methods, and returns their boolean boxed.
 */
package eu.velrerio.apl.feeder.ui;

import eu.velrerio.apl.search.ui.SearchAdapter;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class FeederListAdapter$$ExternalSyntheticLambda0 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ SearchAdapter f$0;

    public FeederListAdapter$$ExternalSyntheticLambda0(SearchAdapter adapter, int classId) {
        this.$r8$classId = classId;
        this.f$0 = adapter;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean result;
        int i = this.$r8$classId;
        int intValue = ((Integer) obj).intValue();
        // $r8$classId 0 picks the first method and any other value picks the second; for example,
        // id 1 with argument 4 calls the second with (f$0, 4).
        switch (i) {
            case 0:
                result = SearchAdapter.$r8$lambda$Oozl7BjpRLPbu_fVTmuA1ZdyzH4(this.f$0, intValue);
                break;
            default:
                result = SearchAdapter.$r8$lambda$iRUV3eXctbXplbcJp6u_ZgUk4Zw(this.f$0, intValue);
                break;
        }
        return Boolean.valueOf(result);
    }
}
