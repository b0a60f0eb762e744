package eu.velrerio.apl.server.api;

import eu.velrerio.apl.upgrade.ui.DestinationUpgrade;
import eu.velrerio.apl.upgrade.ui.DestinationUpgradeFeeder;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ObjectSerializer;

/**
 * Serializer factory for the lazy cached serializers of the upgrade destinations; one class serves
 * both, picked by the id given at construction.
 */
public final /* synthetic */ class SearchTerm$$ExternalSyntheticLambda0 implements Function0 {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ SearchTerm$$ExternalSyntheticLambda0(int classId) {
        this.$r8$classId = classId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 14:
                return new ObjectSerializer("eu.velrerio.apl.upgrade.ui.DestinationUpgrade", DestinationUpgrade.INSTANCE);
            default:
                return new ObjectSerializer("eu.velrerio.apl.upgrade.ui.DestinationUpgradeFeeder", DestinationUpgradeFeeder.INSTANCE);
        }
    }
}
