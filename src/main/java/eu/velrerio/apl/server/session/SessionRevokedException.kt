package eu.velrerio.apl.server.session

/** The server revoked this installation; no request can be made for it any more. */
class SessionRevokedException : Exception("This installation was revoked by the server")
