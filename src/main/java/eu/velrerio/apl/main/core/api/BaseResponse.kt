/*
 * Gives the response classes one shared message property to read them through.
 */
package eu.velrerio.apl.main.core.api

interface BaseResponse {
    val message: String
}
