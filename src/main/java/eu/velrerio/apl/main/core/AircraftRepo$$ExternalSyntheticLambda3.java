/*
 * Produces the serializer for one of nine settings destination objects, chosen by the id each
 * instance holds. Every call to invoke builds a new ObjectSerializer that pairs the object's fully
 * qualified class name, used as its serial name, with its single instance.
 */
package eu.velrerio.apl.main.core;

import eu.velrerio.apl.main.ui.settings.DestinationAccessStatus;
import eu.velrerio.apl.main.ui.settings.DestinationAcknowledgements;
import eu.velrerio.apl.main.ui.settings.DestinationBackupRestore;
import eu.velrerio.apl.main.ui.settings.DestinationDeleteData;
import eu.velrerio.apl.main.ui.settings.DestinationFeederSettings;
import eu.velrerio.apl.main.ui.settings.DestinationGeneralSettings;
import eu.velrerio.apl.main.ui.settings.DestinationMapSettings;
import eu.velrerio.apl.main.ui.settings.DestinationSettingsIndex;
import eu.velrerio.apl.main.ui.settings.DestinationSupport;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ObjectSerializer;

/**
 * Serializer factory for the lazy cached serializers of the settings destinations; one class serves
 * all of them, picked by the id given at construction.
 */
public final /* synthetic */ class AircraftRepo$$ExternalSyntheticLambda3 implements Function0 {
    /**
     * Fixed at construction. Ids 17 to 24 pick a named destination, and any other value falls to
     * the default case.
     */
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ AircraftRepo$$ExternalSyntheticLambda3(int classId) {
        this.$r8$classId = classId;
    }

    /**
     * Returns Object because Function0 is implemented without a type argument, so callers receive
     * the serializer untyped.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For example, id 21 yields the serializer of DestinationFeederSettings under the serial
        // name eu.velrerio.apl.main.ui.settings.DestinationFeederSettings.
        switch (this.$r8$classId) {
            case 17:
                return new ObjectSerializer("eu.velrerio.apl.main.ui.settings.DestinationAccessStatus", DestinationAccessStatus.INSTANCE);
            case 18:
                return new ObjectSerializer("eu.velrerio.apl.main.ui.settings.DestinationAcknowledgements", DestinationAcknowledgements.INSTANCE);
            case 19:
                return new ObjectSerializer("eu.velrerio.apl.main.ui.settings.DestinationBackupRestore", DestinationBackupRestore.INSTANCE);
            case 20:
                return new ObjectSerializer("eu.velrerio.apl.main.ui.settings.DestinationDeleteData", DestinationDeleteData.INSTANCE);
            case 21:
                return new ObjectSerializer("eu.velrerio.apl.main.ui.settings.DestinationFeederSettings", DestinationFeederSettings.INSTANCE);
            case 22:
                return new ObjectSerializer("eu.velrerio.apl.main.ui.settings.DestinationGeneralSettings", DestinationGeneralSettings.INSTANCE);
            case 23:
                return new ObjectSerializer("eu.velrerio.apl.main.ui.settings.DestinationMapSettings", DestinationMapSettings.INSTANCE);
            case 24:
                return new ObjectSerializer("eu.velrerio.apl.main.ui.settings.DestinationSettingsIndex", DestinationSettingsIndex.INSTANCE);
            // Any id outside 17 to 24, such as 0 or 25, gives the DestinationSupport serializer
            // rather than an error.
            default:
                return new ObjectSerializer("eu.velrerio.apl.main.ui.settings.DestinationSupport", DestinationSupport.INSTANCE);
        }
    }
}
