package eu.velrerio.apl.map.core;

import eu.velrerio.apl.main.ui.update.DestinationAppUpdate;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ObjectSerializer;

/**
 * Serializer factory for the lazy cached serializer of the app update destination, picked by the id
 * given at construction.
 */
public final /* synthetic */ class MapOptions$$ExternalSyntheticLambda0 implements Function0 {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ MapOptions$$ExternalSyntheticLambda0(int classId) {
        this.$r8$classId = classId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new ObjectSerializer("eu.velrerio.apl.main.ui.update.DestinationAppUpdate", DestinationAppUpdate.INSTANCE);
    }
}
