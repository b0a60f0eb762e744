package eu.velrerio.apl.common.chart

/** The chart states of the feeder statistics, under the name the watch details use. */
typealias ChartState = eu.velrerio.apl.feeder.core.stats.ChartState
