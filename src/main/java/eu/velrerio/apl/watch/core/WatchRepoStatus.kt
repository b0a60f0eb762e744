package eu.velrerio.apl.watch.core

import eu.velrerio.apl.watch.core.types.Watch

/**
 * The watch [watchId] with its status; null when there is no such watch. The name callers import;
 * the repo's own member answers.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
suspend fun WatchRepo.getStatus(watchId: String): Watch.Status? = this.getStatus(watchId)
