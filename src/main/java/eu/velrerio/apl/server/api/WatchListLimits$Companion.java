/*
 * Exposes the shared WatchListLimits serializer instance through the companion.
 */
package eu.velrerio.apl.server.api;

import kotlinx.serialization.KSerializer;

public final class WatchListLimits$Companion {
   public final KSerializer serializer() {
      return WatchListLimits$$serializer.INSTANCE;
   }
}
