package eu.velrerio.apl.map.ui
