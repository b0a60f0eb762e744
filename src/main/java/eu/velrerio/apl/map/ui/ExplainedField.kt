package eu.velrerio.apl.map.ui

/** An aircraft detail whose meaning the sheet explains when asked: the squawk code or the position source. */
enum class ExplainedField { SQUAWK, SOURCE }
