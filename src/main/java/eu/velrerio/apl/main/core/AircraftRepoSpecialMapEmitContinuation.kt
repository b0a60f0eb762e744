package eu.velrerio.apl.main.core
