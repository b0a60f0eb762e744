package eu.velrerio.apl.watch.core.server
