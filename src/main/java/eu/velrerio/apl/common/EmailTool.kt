package eu.velrerio.apl.common

/** Writes emails through the app the user picked for mail (support and data requests). */
class EmailTool
