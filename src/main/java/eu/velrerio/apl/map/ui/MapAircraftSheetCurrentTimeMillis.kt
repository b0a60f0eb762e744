/*
 * Supplies the current system time in milliseconds, boxed as a Long, on each call.
 */
package eu.velrerio.apl.map.ui

object MapAircraftSheet : Function0<Any> {
   override fun invoke(): Any {
      return java.lang.Long.valueOf(System.currentTimeMillis())
   }
}
