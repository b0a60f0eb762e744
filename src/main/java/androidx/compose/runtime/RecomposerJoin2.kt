// SuspendLambda and several of the referenced library types are internal to their libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package androidx.compose.runtime

import androidx.datastore.core.Final
import androidx.datastore.preferences.core.MutablePreferences
import eu.velrerio.apl.common.debug.logging.Logging
import eu.velrerio.apl.common.debug.logging.Logging.Priority
import eu.velrerio.apl.common.debug.recorder.core.RecorderModule
import eu.velrerio.apl.feeder.core.config.FeederSettings
import eu.velrerio.apl.main.core.db.AircraftDatabase
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

// Several small suspend lambdas share this class; classId selects which body runs.
class RecomposerJoin2 : SuspendLambda, Function2<Any?, Continuation<*>, Any?> {
	/**
	 * Picks the body that create, invoke and invokeSuspend run; it is fixed at construction and
	 * carried into each instance that create makes.
	 */
	val classId: Int
	/**
	 * Holds the argument that the selected body reads: the captured value for classId 5, and the
	 * lambda's first argument for every other classId.
	 */
	var value: Any? = null
	/**
	 * Always gives classId 5 and keeps the passed value, so this instance ignores whatever
	 * argument it is later invoked with.
	 */
	constructor(value: Any?, completion: kotlin.coroutines.Continuation<Any?>?) : super(2, completion) {
		this.value = value
		this.classId = 5
	}
	/**
	 * Used by create to build a fresh instance of the same classId, before create stores the
	 * argument in value.
	 */
	internal constructor(arity: Int, completion: kotlin.coroutines.Continuation<Any?>?, classId: Int) : super(arity, completion) {
		this.classId = classId
	}
	/**
	 * Builds a template with classId 7 and a null value; invoke then creates a separate instance
	 * that holds the real argument.
	 */
	constructor() : super(2, null) {
		this.classId = 7
	}
	/**
	 * Returns a new instance instead of changing this one, so one template can be invoked many
	 * times without bodies sharing state.
	 */
	public override fun create(value: Any?, completion: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<kotlin.Unit> {
		// For classId 5 the new instance copies this.value and drops the passed value, which keeps
		// the captured value across calls.
		if (this.classId == 5)
			return RecomposerJoin2(this.value, completion as kotlin.coroutines.Continuation<Any?>?) as kotlin.coroutines.Continuation<kotlin.Unit>
		
		val created: RecomposerJoin2 = RecomposerJoin2(2, completion as kotlin.coroutines.Continuation<Any?>?, classId)
		created.value = value
		return created as kotlin.coroutines.Continuation<kotlin.Unit>
	}
	/**
	 * Casts p1 to the type the selected body expects, so a wrong argument type fails here with a
	 * ClassCastException before any body runs.
	 */
	public override fun invoke(p1: Any?, p2: kotlin.coroutines.Continuation<*>): Any? {
		val unit: kotlin.Unit = kotlin.Unit
		when (this.classId) {
			0 -> return (create(p1 as Recomposer.State, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
			1 -> return (create(p1 as androidx.datastore.core.State<*>, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
			// Branches that run the body only for its side effects return Unit here and do not
			// return the body's own result.
			2 -> {
				(create(p1 as ProduceStateScopeImpl<*>, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
				return unit
			}
			3 -> return (create(p1 as eu.velrerio.apl.common.debug.recorder.core.RecorderModule.State, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
			4 -> return (create(p1 as eu.velrerio.apl.common.debug.recorder.core.RecorderModule.State, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
			// Because create ignores p1 for classId 5, invoking an instance that holds v with any
			// x returns v.
			5 -> return (create(p1, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
			6 -> {
				(create(p1 as MutablePreferences, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
				return unit
			}
			7 -> return (create(p1 as eu.velrerio.apl.server.compat.CompatState, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
			8 -> {
				(create(p1 as List<*>, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
				return unit
			}
			9 -> return (create(p1 as List<*>, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
			10 -> return (create(p1 as eu.velrerio.apl.common.location.LocationManager2.State, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
			11 -> {
				(create(p1 as MutablePreferences, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
				return unit
			}
			12 -> {
				(create(p1 as MutablePreferences, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
				return unit
			}
			13 -> {
				(create(p1 as MutablePreferences, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
				return unit
			}
			14 -> {
				(create(p1 as MutablePreferences, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
				return unit
			}
			else -> return (create(p1 as kotlinx.coroutines.flow.SharingCommand, p2) as RecomposerJoin2).invokeSuspend(Result.success(unit))
		}
	}
	public override fun invokeSuspend(result: Result<Any?>): Any? {
		val unit: kotlin.Unit = kotlin.Unit
		// Rethrows if the result is a failure; invoke always passes a success holding Unit, so
		// that path continues to the selected body.
		result.getOrThrow()
		when (this.classId) {
			// Yields true only for the ShutDown state; this checks identity.
			0 -> return this.value === Recomposer.State.ShutDown
			// Yields false once the datastore state is Final and true for any other state.
			1 -> return this.value !is androidx.datastore.core.Final<*>
			2 -> {
				val scope: ProduceStateScopeImpl<Boolean> = this.value as ProduceStateScopeImpl<Boolean>
				// Sets the produced value to true and returns nothing else.
				scope.value = true
				return unit
			}
			3 -> {
				val state: RecorderModule.State = this.value as RecorderModule.State
				// Both this branch and the next copy the recorder state, passing true here and
				// false below.
				return state.copy(true)
			}
			4 -> {
				val state: RecorderModule.State = this.value as RecorderModule.State
				return state.copy(false)
			}
			5 -> return this.value
			6 -> {
				val preferences: MutablePreferences = this.value as MutablePreferences
				// Removes a string key for each name in the legacy list; a name that is absent
				// leaves the preferences unchanged.
				for (key in FeederSettings.LEGACY_MONITOR_KEYS) {
					preferences.remove(androidx.datastore.preferences.core.stringPreferencesKey(key))
				}
				return unit
			}
			7 -> {
				val current: eu.velrerio.apl.server.compat.CompatState = this.value as eu.velrerio.apl.server.compat.CompatState
				// Yields false for UpdateRequired and Unknown and true for every other state.
				return current != eu.velrerio.apl.server.compat.CompatState.UpdateRequired && current != eu.velrerio.apl.server.compat.CompatState.Unknown
			}
			8 -> {
				val aircraft: List<*> = this.value as List<*>
				// Builds the log message only when some receiver is present, which avoids
				// formatting the string when nothing would read it.
				if (Logging.hasReceivers) {
					Logging.logInternal(Priority.VERBOSE, AircraftDatabase.TAG, "current() -> ${aircraft.size} aircraft")
				}
				return unit
			}
			// Yields true for a list that is not empty; an empty list gives false.
			9 -> return !(this.value as List<*>).isEmpty()
			10 -> {
				val state: eu.velrerio.apl.common.location.LocationManager2.State = this.value as eu.velrerio.apl.common.location.LocationManager2.State
				var unavailable: eu.velrerio.apl.common.location.LocationManager2.State.Unavailable? = null
				if (state is eu.velrerio.apl.common.location.LocationManager2.State.Unavailable)
					unavailable = state
				
				// Yields false only when the state is Unavailable and its error is a
				// SecurityException; Unavailable with any other error, or any other state, gives
				// true.
				return !(unavailable != null && unavailable.error is java.lang.SecurityException)
			}
			11 -> {
				val preferences: MutablePreferences = this.value as MutablePreferences
				// Removes every entry in these preferences, not just the session keys.
				preferences.clear()
				return unit
			}
			12 -> {
				val preferences: MutablePreferences = this.value as MutablePreferences
				// Removes the installation id, access and refresh tokens with their expiry times,
				// and the three pending-operation entries.
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.INSTALLATION_ID)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.ACCESS_TOKEN)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.ACCESS_EXPIRES_AT)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.REFRESH_TOKEN)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.REFRESH_EXPIRES_AT)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.PENDING_OPERATION_ID)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.PENDING_REFRESH_TOKEN)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.PENDING_STARTED_AT)
				return unit
			}
			13 -> {
				val preferences: MutablePreferences = this.value as MutablePreferences
				// Removes only the three pending-operation entries and keeps the tokens.
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.PENDING_OPERATION_ID)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.PENDING_REFRESH_TOKEN)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.PENDING_STARTED_AT)
				return unit
			}
			14 -> {
				val preferences: MutablePreferences = this.value as MutablePreferences
				// Sets the revoked flag before removing the same eight entries that classId 12
				// removes, so the flag stays after the session data is gone.
				preferences.set(eu.velrerio.apl.server.session.SessionStore.REVOKED, true)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.INSTALLATION_ID)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.ACCESS_TOKEN)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.ACCESS_EXPIRES_AT)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.REFRESH_TOKEN)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.REFRESH_EXPIRES_AT)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.PENDING_OPERATION_ID)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.PENDING_REFRESH_TOKEN)
				preferences.remove(eu.velrerio.apl.server.session.SessionStore.PENDING_STARTED_AT)
				return unit
			}
			else -> return this.value !== kotlinx.coroutines.flow.SharingCommand.START
		}
	}
}
