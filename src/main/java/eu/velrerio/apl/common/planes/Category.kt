package eu.velrerio.apl.common.planes

import eu.velrerio.apl.search.core.SearchCategory

/** An aircraft category as a search names it; the one type is [SearchCategory]. */
typealias Category = SearchCategory
