/*
 * Gives callers the shared QueryMetadata serializer instance through the companion.
 */
package eu.velrerio.apl.server.api;

import kotlinx.serialization.KSerializer;

public final class QueryMetadata$Companion {
   public final KSerializer serializer() {
      return QueryMetadata$$serializer.INSTANCE;
   }
}
