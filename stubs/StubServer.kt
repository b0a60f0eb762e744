/*
 * Stand-in for the outside services the app talks to, all on one local port:
 *  - the app's own server (BuildConfig.SERVER_BASE_URL, the paths of server/api/ServerApi): sessions,
 *    meta, access, aircraft (map, area, search, watch check, history), routes, airports, watches,
 *    feeders and feeder monitors, overlays, installation deletion;
 *  - the public aircraft API (AirplanesLiveApi, base ".../v2/");
 *  - the aircraft photo API (PlanespottersApi, "pub/photos/...") and the photo images it names;
 *  - the release API (GithubApi, "repos/{owner}/{repo}/releases/latest");
 *  - the map style and tile service ("styles/{key}.json", "tiles/{key}/{z}/{x}/{y}.png"; the app's
 *    `apl.map.url`), and the overlay tiles the overlay catalog names ("v1/overlays/{id}/{frame}/...");
 *  - the feed service (FeederApi, "feed/status[/{uuid}]"; the app's FeederEndpoint reads its base
 *    URL from the system property `apl.feeder.url`, set it to this server's base URL).
 * Every answer is computed from the world file (aircraft, airports, feeders, release) and the state
 * kept in memory (installations, tokens, watches, monitors, usage). Aircraft move from their file
 * position along their track at their speed. Access is unpaid unless setSubscription() says
 * otherwise. Signatures are not checked: any key may sign.
 */
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** Starts with [start] (tests) or [main] (command line); one server per process. */
object StubServer {
    private var server: HttpServer? = null
    private var state: StubState? = null

    /** Starts on 127.0.0.1 ([port] 0: a free one) serving [worldFile]; returns the base URL ending in "/". */
    @Synchronized
    fun start(worldFile: File, port: Int = 0): String {
        stop()
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val base = "http://127.0.0.1:${http.address.port}/"
        val s = StubState(World(worldFile), base)
        http.createContext("/") { s.handle(it) }
        http.executor = Executors.newFixedThreadPool(4)
        http.start()
        server = http
        state = s
        return base
    }

    @Synchronized
    fun stop() {
        server?.let { it.stop(0); (it.executor as? java.util.concurrent.ExecutorService)?.shutdownNow() }
        server = null
        state = null
    }

    /** Sets the subscription of every installation, e.g. "active" with an expiry; "none" is unpaid. */
    fun setSubscription(subscriptionState: String, expiresAt: Long? = null) =
        running().update { subscription = subscriptionState; subscriptionExpiresAt = expiresAt }

    /** Sets the per-day limit of a usage bucket ("viewing", "search", "watch"); null: unlimited. */
    fun setLimit(bucket: String, limit: Int?) = running().update { limitOverrides[bucket] = limit }

    /** Revokes one installation, or all with null; their tokens answer 403 installation_revoked. */
    fun revoke(installationId: String? = null) = running().update {
        installations.values.filter { installationId == null || it.id == installationId }.forEach { it.revoked = true }
    }

    /** Marks a feeder of the world as connected or not from now on. */
    fun setFeederOnline(feederId: String, online: Boolean) = running().update {
        world.feeders[feederId]?.let { it.online = online; it.changedAt = now() }
    }

    /** The ids of the installations the stub holds. */
    fun installationIds(): List<String> {
        var ids = emptyList<String>()
        running().update { ids = installations.values.map { it.id } }
        return ids
    }

    private fun running() = state ?: error("StubServer is not running")
}

/** `stubs/world.json [port]`: serves until killed. */
fun main(args: Array<String>) {
    val file = File(args.getOrElse(0) { "stubs/world.json" })
    val base = StubServer.start(file, args.getOrNull(1)?.toInt() ?: 0)
    println("StubServer: $base (world ${file.path})")
    Thread.currentThread().join()
}

private fun now() = System.currentTimeMillis()

class Problem(val status: Int, val code: String, val retryAfterSeconds: Long? = null) : Exception(code)

private class Reply(val status: Int, val body: JsonElement?, val headers: Map<String, String> = emptyMap(), val png: ByteArray? = null)

// ---- the world file ----

class Plane(o: JsonObject) {
    val hex = o.str("hex")!!.lowercase()
    val callsign = o.str("callsign")
    val registration = o.str("registration")
    val type = o.str("type")
    val description = o.str("description")
    val squawk = o.str("squawk")
    val lat = o.dbl("lat")!!
    val lon = o.dbl("lon")!!
    val onGround = o["altitude"]?.let { it is JsonPrimitive && it.isString } ?: true
    val altitude = if (onGround) 0.0 else o.dbl("altitude")!!
    val track = o.dbl("track") ?: 0.0
    val speed = o.dbl("speed") ?: 0.0
    val category = o.str("category")
    val kind = o.str("kind") ?: "adsb"
    val military = o.bool("military") ?: false
    val ladd = o.bool("ladd") ?: false
    val pia = o.bool("pia") ?: false
    val operator = o.str("operator")
    val airline = o.str("airline")
    val photographer = o.str("photographer")
    val origin = o["route"]?.jsonArray?.getOrNull(0)?.prim()
    val destination = o["route"]?.jsonArray?.getOrNull(1)?.prim()
}

class Pos(val lat: Double, val lon: Double, val alt: Double, val track: Double, val at: Long)

class Airport(o: JsonObject) {
    val icao = o.str("icao")!!.uppercase()
    val iata = o.str("iata")
    val name = o.str("name") ?: icao
    val city = o.str("city")
    val country = o.str("country")
    val lat = o.dbl("lat")!!
    val lon = o.dbl("lon")!!
    val elevationFt = o.int("elevationFt")
    val timeZone = o.str("timeZone")
}

class Feeder(o: JsonObject) {
    val id = o.str("id")!!
    val user = o.str("user")
    var online = o.bool("online") ?: true
    val messagesPerSecond = o.dbl("messagesPerSecond") ?: 500.0
    val mlatPeers = o.int("mlatPeers") ?: 0
    var changedAt = now() - (o.int("lastSeenMinutesAgo") ?: 0) * 60_000L
}

class World(file: File) {
    private val root = Json.parseToJsonElement(file.readText()).jsonObject
    /** The time the file's positions hold for; the start time unless given. */
    val epoch = root.lng("epoch") ?: now()
    val planes = root["aircraft"]?.jsonArray?.map { Plane(it.jsonObject) }.orEmpty()
    val airports = root["airports"]?.jsonArray?.map { Airport(it.jsonObject) }.orEmpty()
    val feeders = root["feeders"]?.jsonArray?.map { Feeder(it.jsonObject) }.orEmpty().associateBy { it.id }
    val release = root["release"]?.jsonObject
    val overlays = root["overlays"]?.jsonArray ?: JsonArray(emptyList())
    val maintenance = root["maintenance"]
    val minSupportedAppVersion = root["meta"]?.jsonObject?.int("minSupportedAppVersion") ?: 1
    val recommendedAppVersion = root["meta"]?.jsonObject?.int("recommendedAppVersion") ?: 1
    val limits = root["limits"]?.jsonObject?.mapValues { (it.value as? JsonPrimitive)?.intOrNull }.orEmpty()

    /** Where [p] is at [t]: flown from the file position along its track at its ground speed. */
    fun at(p: Plane, t: Long): Pos {
        val nm = p.speed * (t - epoch) / 3_600_000.0
        val (lat, lon) = destination(p.lat, p.lon, p.track, nm)
        return Pos(lat, lon, p.altitude, p.track, t)
    }

    fun plane(id: String) = planes.firstOrNull { it.hex == id.lowercase().removePrefix("~") }
    fun airport(id: String?) = id?.let { code -> airports.firstOrNull { it.icao == code.uppercase() || it.iata == code.uppercase() } }
}

// ---- state kept in memory ----

class Watch(val localId: String, val watchId: String, var def: JsonObject, var revision: Int, val createdAt: Long) {
    var updatedAt = createdAt
    var status = "active"
    var pauseReason: String? = null
    var presence = "unknown"
    var lastSeenAt: Long? = null
    var lastSeenAircraftId: String? = null
    var lastSeenCallsign: String? = null
    var eventSeq = 0L
    val rolledHours = HashMap<Long, Pair<Int, Boolean>>()
}

class Monitor(val feederId: String, val monitorId: String, var offlineAfterMinutes: Int, val createdAt: Long) {
    var updatedAt = createdAt
    var status = "active"
    var pauseReason: String? = null
    var health = "unknown"
    var healthSince: Long? = null
    var eventSeq = 0L
}

class Installation(val id: String, val publicKey: String) {
    var revoked = false
    var resetsAt = 0L
    val used = HashMap<String, Int>()
    val watches = LinkedHashMap<String, Watch>()
    var listRevision = 1L
    val events = ArrayList<JsonObject>()
    val rollups = ArrayList<JsonObject>()
    var seq = 0L
    /** Linked feeders and when they were linked. */
    val feeders = LinkedHashMap<String, Long>()
    val monitors = LinkedHashMap<String, Monitor>()
    var monitorRevision = 1L
    val monitorEvents = ArrayList<JsonObject>()
}

class StubState(val world: World, private val base: String) {
    private val random = SecureRandom()
    private var counter = 0
    val installations = HashMap<String, Installation>()
    private val challenges = HashMap<String, Long>()
    private val accessTokens = HashMap<String, Pair<String, Long>>()
    private val refreshTokens = HashMap<String, Pair<String, Long>>()
    var subscription = "none"
    var subscriptionExpiresAt: Long? = null
    val limitOverrides = HashMap<String, Int?>()

    @Synchronized
    fun update(block: StubState.() -> Unit) = block()

    fun handle(ex: HttpExchange) {
        val reply = try {
            val body = ex.requestBody.readBytes().decodeToString()
            val json = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body)
            synchronized(this) { route(ex, json) }
        } catch (p: Problem) {
            Reply(p.status, j("code" to p.code, "message" to p.code, "retryAfterSeconds" to p.retryAfterSeconds),
                p.retryAfterSeconds?.let { mapOf("Retry-After" to it.toString()) }.orEmpty())
        } catch (e: Exception) {
            Reply(400, j("code" to "invalid_request", "message" to e.toString()))
        }
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        val bytes = reply.png?.also { ex.responseHeaders.add("Content-Type", "image/png") }
            ?: reply.body?.toString()?.encodeToByteArray()?.also { ex.responseHeaders.add("Content-Type", "application/json") }
        ex.sendResponseHeaders(reply.status, if (bytes == null || ex.requestMethod == "HEAD") -1 else bytes.size.toLong())
        if (bytes != null && ex.requestMethod != "HEAD") ex.responseBody.use { it.write(bytes) } else ex.close()
    }

    private fun route(ex: HttpExchange, body: JsonElement): Reply {
        val s = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val m = ex.requestMethod
        val b = body as? JsonObject ?: JsonObject(emptyMap())
        val p = s.joinToString("/")
        // Outside services first: they take no session.
        when {
            s[0] == "v2" -> return ok(airplanes(s.drop(1)))
            p.startsWith("pub/photos/") && s.size == 4 -> return ok(photos(s[2], s[3]))
            s[0] == "photos" && s.size == 2 -> return Reply(200, null, png = photo(s[1].substringBefore('.'), q))
            s[0] == "repos" && s.size >= 4 && s[3] == "releases" -> return releases(s[1], s[2], s.getOrNull(4))
            s[0] == "styles" && s.size == 2 -> return ok(mapStyle(s[1].removeSuffix(".json")))
            s[0] == "tiles" && s.size == 5 -> return Reply(200, null, png = mapTile(s[1], s[2].toInt(), s[3].toInt(), s[4].substringBefore('.').toInt()))
            p.startsWith("v1/overlays/") && s.size == 7 -> return Reply(200, null, png = overlayTile(s[2], s[3], s[4].toInt(), s[5].toInt(), s[6].substringBefore('.').toInt()))
            s[0] == "feed" && s.getOrNull(1) == "status" -> return ok(feedStatus(s.getOrNull(2), ex.remoteAddress.address.hostAddress))
            s[0] != "v1" -> throw Problem(404, "not_found")
        }
        val version = ex.requestHeaders.getFirst("X-App-Version")?.toIntOrNull()
        if (version != null && version < world.minSupportedAppVersion && p != "v1/meta") throw Problem(403, "app_update_required")
        val r = s.drop(1)
        return when {
            m == "POST" && p == "v1/session/challenge" -> ok(challenge())
            m == "POST" && p == "v1/session/token" -> ok(token(b))
            m == "POST" && p == "v1/session/refresh" -> ok(refresh(b))
            m == "GET" && p == "v1/meta" -> Reply(200, j("recommendedAppVersion" to world.recommendedAppVersion,
                "minSupportedAppVersion" to world.minSupportedAppVersion, "maintenance" to world.maintenance),
                mapOf("Cache-Control" to "max-age=60"))
            m == "GET" && p == "v1/overlays" -> Reply(200, j("generatedAt" to now(), "overlays" to overlayCatalog()),
                mapOf("Cache-Control" to "max-age=300"))
            else -> authed(installation(ex), m, r, q, b)
        }
    }

    private fun authed(i: Installation, m: String, r: List<String>, q: Map<String, String>, b: JsonObject): Reply {
        val p = r.joinToString("/")
        return when {
            m == "GET" && p == "access" -> ok(access(i))
            m == "POST" && p == "aircraft/map" -> ok(map(i, b))
            m == "POST" && p == "aircraft/area" -> ok(viewing(i, "viewing", area(b)))
            m == "POST" && p == "aircraft/search" -> ok(viewing(i, "search", search(b)))
            m == "POST" && p == "aircraft/watch-check" -> ok(watchCheck(i, b))
            m == "POST" && p == "aircraft/history" -> ok(history(i, b))
            m == "POST" && p == "routes/lookup" -> ok(routeLookup(b))
            m == "POST" && p == "airports/search" -> ok(airportSearch(i, b))
            m == "POST" && p == "airports/flights" -> ok(airportFlights(i, b))
            m == "GET" && p == "watches" -> ok(watchList(i))
            m == "GET" && p == "watches/events" -> ok(page(i, i.events, q, "events", "listRevision" to i.listRevision))
            m == "GET" && p == "watches/rollups" -> ok(page(i, i.rollups, q, "rollups", "listRevision" to i.listRevision))
            m == "PUT" && r.size == 2 && r[0] == "watches" -> upsertWatch(i, r[1], b)
            m == "DELETE" && r.size == 2 && r[0] == "watches" -> deleteWatch(i, r[1])
            m == "GET" && r.size == 5 && r[0] == "watches" && r[2] == "hours" && r[4] == "aircraft" ->
                ok(hourAircraft(i, r[1], r[3].toLong(), q))
            m == "POST" && p == "feeders/register" -> {
                val f = world.feeders[b.str("feederId")] ?: throw Problem(404, "feeder_not_found")
                if (!f.online) throw Problem(409, "feeder_inactive")
                i.feeders[f.id] = now()
                Reply(204, null)
            }
            m == "DELETE" && p == "feeders/register" -> unregisterFeeder(i)
            m == "GET" && r.size == 3 && r[0] == "feeders" && r[2] == "history" -> ok(feederHistory(i, r[1], q["since"]?.toLong()))
            m == "GET" && p == "feeder-monitors" -> ok(monitorList(i))
            m == "GET" && p == "feeder-monitors/events" -> ok(page(i, i.monitorEvents, q, "events", "revision" to i.monitorRevision))
            m == "PUT" && r.size == 2 && r[0] == "feeder-monitors" -> upsertMonitor(i, r[1], b)
            m == "DELETE" && r.size == 2 && r[0] == "feeder-monitors" -> {
                i.monitors.remove(r[1]) ?: throw Problem(404, "feeder_not_monitored"); i.monitorRevision++; Reply(204, null)
            }
            m == "DELETE" && p == "installation" -> {
                installations.remove(i.publicKey)
                accessTokens.values.removeIf { it.first == i.id }
                refreshTokens.values.removeIf { it.first == i.id }
                Reply(204, null)
            }
            else -> throw Problem(404, "not_found")
        }
    }

    // ---- session ----

    private fun secret() = ByteArray(24).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun challenge(): JsonObject {
        val c = secret()
        challenges[c] = now() + 300_000L
        return j("challenge" to c, "expiresAt" to challenges[c])
    }

    private fun token(b: JsonObject): JsonObject {
        val expiresAt = challenges.remove(b.str("challenge")) ?: throw Problem(401, "challenge_invalid")
        if (expiresAt < now()) throw Problem(401, "challenge_expired")
        val key = b.str("publicKey") ?: throw Problem(400, "invalid_request")
        if (b.str("signature").isNullOrEmpty()) throw Problem(401, "signature_invalid")
        val i = installations.getOrPut(key) { Installation("inst-${++counter}", key) }
        if (i.revoked) throw Problem(403, "installation_revoked")
        return tokens(i)
    }

    private fun refresh(b: JsonObject): JsonObject {
        val (id, expiresAt) = refreshTokens.remove(b.str("refreshToken")) ?: throw Problem(401, "refresh_invalid")
        val i = installations.values.firstOrNull { it.id == id } ?: throw Problem(401, "refresh_invalid")
        if (i.revoked) throw Problem(403, "installation_revoked")
        if (expiresAt < now()) throw Problem(401, "refresh_expired")
        return tokens(i)
    }

    private fun tokens(i: Installation): JsonObject {
        val access = secret()
        val refresh = secret()
        accessTokens[access] = i.id to now() + 900_000L
        refreshTokens[refresh] = i.id to now() + 30L * 86_400_000L
        return j("installationId" to i.id, "refreshToken" to refresh, "accessToken" to access,
            "accessExpiresAt" to accessTokens[access]!!.second, "refreshExpiresAt" to refreshTokens[refresh]!!.second)
    }

    private fun installation(ex: HttpExchange): Installation {
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val (id, expiresAt) = accessTokens[token] ?: throw Problem(401, "unauthorized")
        if (expiresAt < now()) throw Problem(401, "token_expired")
        val i = installations.values.firstOrNull { it.id == id } ?: throw Problem(401, "unauthorized")
        if (i.revoked) throw Problem(403, "installation_revoked")
        return i
    }

    // ---- access and usage ----

    private fun paid() = subscription == "active" && (subscriptionExpiresAt ?: Long.MAX_VALUE) > now()
    private fun tier() = if (paid()) "pro" else "free"

    private fun limit(bucket: String): Int? = when {
        bucket in limitOverrides -> limitOverrides[bucket]
        paid() -> null
        else -> world.limits[bucket] ?: mapOf("viewing" to 2000, "search" to 100, "watch" to 500)[bucket]
    }

    private fun roll(i: Installation) {
        if (now() >= i.resetsAt) {
            i.used.clear()
            i.resetsAt = (now() / 86_400_000L + 1) * 86_400_000L
        }
    }

    private fun allowance(i: Installation, bucket: String) = j("used" to (i.used[bucket] ?: 0), "limit" to limit(bucket))

    /** Counts one request on [bucket]; 429 quota_exceeded with Retry-After once the day's limit is used. */
    private fun charge(i: Installation, bucket: String): JsonObject {
        roll(i)
        val limit = limit(bucket)
        if (limit != null && (i.used[bucket] ?: 0) >= limit) {
            throw Problem(429, "quota_exceeded", (i.resetsAt - now() + 999) / 1000)
        }
        i.used[bucket] = (i.used[bucket] ?: 0) + 1
        return j("scope" to tier(), "bucket" to bucket, "resetsAt" to i.resetsAt, "allowance" to allowance(i, bucket))
    }

    private fun rate(perSecond: Double, burst: Int) = j("perSecond" to perSecond, "burst" to burst)

    private fun access(i: Installation): JsonObject {
        roll(i)
        val pro = paid()
        return j("serverTime" to now(), "installationId" to i.id, "tier" to tier(),
            "subscription" to j("state" to subscription, "expiresAt" to subscriptionExpiresAt),
            "features" to listOf("map", "search", "watch") + if (pro) listOf("history", "overlays", "airport_flights") else emptyList(),
            "limits" to j("maxStoredWatches" to watchLimits().second, "maxActiveFeederMonitors" to monitorLimits().first,
                "maxStoredFeederMonitors" to monitorLimits().second, "maxLocationWatchRadiusKm" to locationRadiusLimitKm()),
            "requests" to j("viewing" to rate(if (pro) 2.0 else 0.5, 3), "search" to rate(if (pro) 1.0 else 0.2, 3),
                "watch" to rate(1.0, 3), "concurrency" to if (pro) 4 else 2),
            "linkedFeeder" to i.feeders.entries.lastOrNull()?.let { (id, at) ->
                j("feederId" to id, "status" to if (world.feeders[id]?.online == true) "active" else "inactive", "linkedAt" to at)
            },
            "usage" to j("resetsAt" to i.resetsAt, "viewing" to allowance(i, "viewing"), "search" to allowance(i, "search"),
                "watch" to allowance(i, "watch")))
    }

    private fun watchLimits() = if (paid()) 50 to 100 else 3 to 5
    private fun monitorLimits() = if (paid()) 10 to 20 else 1 to 2
    private fun locationRadiusLimitKm() = if (paid()) 250 else 100

    // ---- aircraft ----

    private fun observation(pl: Plane, t: Long): JsonObject {
        val pos = world.at(pl, t)
        return j("id" to pl.hex, "position" to j("latitude" to pos.lat, "longitude" to pos.lon, "observedAt" to t),
            "callsign" to pl.callsign, "registration" to pl.registration, "aircraftType" to pl.type,
            "description" to pl.description, "altitudeFeet" to if (pl.onGround) null else pos.alt, "onGround" to pl.onGround,
            "trackDegrees" to pos.track, "trueHeadingDegrees" to pos.track, "groundSpeedKnots" to pl.speed,
            "squawk" to pl.squawk, "military" to pl.military, "ladd" to pl.ladd, "pia" to pl.pia,
            "category" to pl.category, "kind" to pl.kind, "operator" to pl.operator,
            "airline" to pl.airline?.let { j("designator" to pl.callsign?.take(3), "name" to it) })
    }

    private fun metadata(t: Long, complete: Boolean = true) =
        j("sourceTime" to t, "fetchedAt" to t, "expiresAt" to t + 5_000L, "complete" to complete, "stale" to false,
            "unpositionedAircraft" to 0)

    private fun inBox(pos: Pos, south: Double, north: Double, west: Double, east: Double) =
        pos.lat in south..north && if (west <= east) pos.lon in west..east else pos.lon >= west || pos.lon <= east

    private fun map(i: Installation, b: JsonObject): JsonObject {
        val usage = charge(i, "viewing")
        val t = now()
        val kinds = b["kinds"]?.takeIf { it !is JsonNull }?.jsonArray?.map { it.prim() }
        val selected = b.str("selected")?.let { world.plane(it) }
        val pinned = b.arr("pinned").mapNotNull { world.plane(it.prim()!!) }
        val matching = world.planes.filter { pl ->
            inBox(world.at(pl, t), b.dbl("south")!!, b.dbl("north")!!, b.dbl("west")!!, b.dbl("east")!!) &&
                (b.bool("militaryOnly") != true || pl.military) && (kinds.isNullOrEmpty() || pl.kind in kinds)
        }
        val shown = (matching.take(CAP) + pinned + listOfNotNull(selected)).distinct()
        // A trail continues from trailSince; a new leg starts when the selection comes without one.
        val since = b.lng("trailSince") ?: (t - 30 * 60_000L)
        return j("serverTime" to t, "metadata" to metadata(t), "aircraft" to shown.map { observation(it, t) },
            "selected" to selected?.let { observation(it, t) },
            "selectedTrail" to selected?.let { trail(it, since, t, 60_000L) },
            "trailReset" to (selected != null && b.lng("trailSince") == null),
            "trailLegStart" to selected?.let { b.lng("trailLegStart") ?: since },
            "totalMatching" to matching.size, "capped" to (matching.size > CAP), "usage" to usage,
            "selectedLastSeen" to selected?.let { world.at(it, t) }?.let {
                j("latitude" to it.lat, "longitude" to it.lon, "observedAt" to t, "trackDegrees" to it.track)
            })
    }

    private fun trail(pl: Plane, from: Long, until: Long, step: Long): List<JsonObject> {
        val start = maxOf(from, until - 24 * 3_600_000L)
        return (start..until step step).map { world.at(pl, it) }.map {
            j("latitude" to it.lat, "longitude" to it.lon, "altitudeFeet" to if (pl.onGround) null else it.alt,
                "observedAt" to it.at, "trackDegrees" to it.track)
        }
    }

    private fun area(b: JsonObject): List<Plane> {
        val radius = b.dbl("radiusNm") ?: 25.0
        val t = now()
        return world.planes.filter { world.at(it, t).let { p -> distanceNm(b.dbl("latitude")!!, b.dbl("longitude")!!, p.lat, p.lon) } <= radius }
    }

    /** A term matches hex, callsign, registration, squawk or type, limited to its categories when given. */
    private fun search(b: JsonObject): List<Plane> = world.planes.filter { pl ->
        b.arr("terms").any { term ->
            val text = term.jsonObject.str("text").orEmpty().trim()
            val categories = term.jsonObject.arr("categories").mapNotNull { it.prim() }
            fun field(category: String, value: String?) =
                (categories.isEmpty() || category in categories) && value != null && text.isNotEmpty() && value.trim().equals(text, true)
            field("hex", pl.hex) || field("callsign", pl.callsign) || field("registration", pl.registration) ||
                field("squawk", pl.squawk) || field("type", pl.type) ||
                (text.isEmpty() && categories.any { (it == "military" && pl.military) || (it == "ladd" && pl.ladd) || (it == "pia" && pl.pia) })
        }
    }

    private fun viewing(i: Installation, bucket: String, planes: List<Plane>): JsonObject {
        val usage = charge(i, bucket)
        val t = now()
        return j("serverTime" to t, "metadata" to metadata(t), "aircraft" to planes.take(CAP).map { observation(it, t) },
            "totalMatching" to planes.size, "capped" to (planes.size > CAP), "usage" to usage)
    }

    private fun history(i: Installation, b: JsonObject): JsonObject {
        val usage = charge(i, "viewing")
        val pl = world.plane(b.str("aircraftId")!!) ?: throw Problem(404, "aircraft_not_found")
        val until = minOf(b.lng("until")!!, now())
        val from = maxOf(b.lng("from")!!, until - 24 * 3_600_000L)
        val hours = (from / HOUR..until / HOUR).map { h ->
            j("hour" to h * HOUR, "coverage" to "full", "final" to ((h + 1) * HOUR <= now()))
        }
        val runs = listOfNotNull(pl.callsign?.let { "callsign" to it }, pl.squawk?.let { "squawk" to it }).map { (k, v) ->
            j("kind" to k, "value" to v, "startAt" to from, "lastSeenAt" to until)
        }
        return j("serverTime" to now(), "aircraftId" to pl.hex, "from" to from, "until" to until, "maxGapMs" to 120_000L,
            "points" to trail(pl, from, until, 60_000L), "runs" to runs, "registration" to pl.registration,
            "aircraftType" to pl.type, "category" to pl.category, "hours" to hours, "usage" to usage)
    }

    private fun airportJson(a: Airport, matched: String? = null) = j("id" to a.icao, "name" to a.name, "type" to "large_airport",
        "ident" to a.icao, "latitude" to a.lat, "longitude" to a.lon, "municipality" to a.city, "country" to a.country,
        "icao" to a.icao, "iata" to a.iata, "matchedCode" to matched, "elevationFt" to a.elevationFt,
        "scheduledService" to true, "timeZone" to a.timeZone)

    private fun routeLookup(b: JsonObject): JsonObject {
        val callsign = b.str("callsign").orEmpty().trim()
        val pl = world.planes.firstOrNull { it.callsign?.trim().equals(callsign, true) } ?: b.str("aircraftId")?.let { world.plane(it) }
        val o = world.airport(pl?.origin)
        val d = world.airport(pl?.destination)
        fun dto(a: Airport) = j("icao" to a.icao, "iata" to a.iata, "name" to a.name, "country" to a.country,
            "latitude" to a.lat, "longitude" to a.lon, "id" to a.icao, "elevationFt" to a.elevationFt, "timeZone" to a.timeZone)
        return j("serverTime" to now(), "callsign" to callsign, "status" to if (o != null && d != null) "found" else "unknown",
            "route" to if (o != null && d != null) j("source" to "world", "origin" to dto(o), "destination" to dto(d)) else null)
    }

    private fun airportSearch(i: Installation, b: JsonObject): JsonObject {
        charge(i, "search")
        return j("serverTime" to now(), "results" to b.arr("queries").mapIndexed { index, e ->
            // One query may hold several terms separated by commas.
            val terms = e.prim().orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
            val found = world.airports.filter { a ->
                terms.any { text -> a.icao.equals(text, true) || a.iata.equals(text, true) ||
                    a.name.contains(text, true) || a.city?.contains(text, true) == true }
            }
            j("index" to index, "status" to if (terms.isEmpty()) "invalid_query" else "answered",
                "airports" to found.take(20).map { a -> airportJson(a, terms.map { it.uppercase() }.firstOrNull { c -> c == a.icao || c == a.iata }) },
                "truncated" to (found.size > 20))
        })
    }

    private fun airportFlights(i: Installation, b: JsonObject): JsonObject {
        val page = b["page"]?.jsonObject
        val a = world.airport(b.str("airportId") ?: page?.str("evaluationId")?.substringBefore('@'))
            ?: throw Problem(404, "unknown_airport")
        val usage = airportCharge(i) ?: return airportExhausted(i, a, b)
        // A page is cut from the evaluation it names, as of that evaluation's time.
        val t = page?.str("evaluationId")?.substringAfter('@')?.toLongOrNull() ?: now()
        val entries = world.planes.flatMap { pl ->
            val pos = world.at(pl, t)
            // Departed as long ago as the flown distance takes, arriving as late as the rest takes.
            val hours = (distanceNm(a.lat, a.lon, pos.lat, pos.lon) / pl.speed.coerceAtLeast(1.0) * HOUR).toLong()
            listOfNotNull(
                if (world.airport(pl.origin) == a) "departure" to t - hours else null,
                if (world.airport(pl.destination) == a) "arrival" to t + hours else null,
            ).map { (direction, at) -> Triple(direction, at, pl) }
        }
        val other = { pl: Plane, direction: String -> world.airport(if (direction == "arrival") pl.origin else pl.destination) }
        val (groups, shown) = airportPage(entries.map { it.first }, page)
        return j("operationId" to b.str("operationId"), "outcome" to "answered", "charged" to true,
            "pass" to j("scope" to "airport", "revision" to 1L, "airportId" to a.icao, "validUntil" to t + HOUR),
            "evaluationId" to "${a.icao}@$t", "evaluatedAt" to t, "expiresAt" to t + 300_000L,
            "evaluationExpiresAt" to t + 900_000L, "operationExpiresAt" to t + 900_000L, "refreshAfter" to t + 60_000L,
            "airport" to j("id" to a.icao, "timeZone" to a.timeZone, "elevationFt" to a.elevationFt),
            "window" to (b["window"] ?: j("from" to t - 3 * HOUR, "to" to t + 3 * HOUR)),
            "sources" to listOf(j("kind" to "live", "state" to "ok")),
            "groups" to groups,
            "entries" to shown.map { entries[it] }.map { (direction, at, pl) ->
                val o = other(pl, direction)
                j("key" to "$direction/${pl.hex}", "direction" to direction,
                    "status" to if (direction == "arrival") "en_route" else "departed",
                    "estimated" to (direction == "arrival"),
                    "flight" to j("callsign" to pl.callsign?.trim(), "number" to pl.callsign?.trim(),
                        "airline" to pl.airline?.let { j("name" to it) }),
                    "otherAirport" to o?.let {
                        j("id" to it.icao, "ident" to it.icao, "icao" to it.icao, "iata" to it.iata, "name" to it.name, "country" to it.country)
                    },
                    "times" to if (direction == "arrival") j("estimated" to j("at" to at, "basis" to "position"))
                    else j("actual" to j("at" to at, "basis" to "position")),
                    "aircraftId" to pl.hex, "evidence" to listOf("position"))
            },
            "aircraft" to shown.map { entries[it].third }.distinct().map { observation(it, t) }, "usage" to usage)
    }

    /**
     * One page of airport flights per direction, [AIRPORT_FLIGHTS_PAGE] entries long: a load shows the first
     * page of each direction, a [page] request the page of its direction at its cursor (an offset). A group's
     * `next` is the cursor of the page after it. Returns the groups and the indices of [directions] shown.
     */
    private fun airportPage(directions: List<String>, page: JsonObject?): Pair<List<JsonObject>, List<Int>> {
        val asked = page?.str("direction")
        val from = page?.str("cursor")?.toIntOrNull() ?: 0
        val shown = ArrayList<Int>()
        val groups = listOf("departure", "arrival").filter { asked == null || it == asked }.map { d ->
            val all = directions.indices.filter { directions[it] == d }
            shown += all.drop(from).take(AIRPORT_FLIGHTS_PAGE)
            j("direction" to d, "total" to all.size,
                "next" to (from + AIRPORT_FLIGHTS_PAGE).takeIf { it < all.size }?.toString())
        }
        return groups to shown.sorted()
    }

    /** Airport flights count on the search allowance; a used-up allowance is an answer, not an error. */
    private fun airportCharge(i: Installation): JsonObject? = try {
        charge(i, "search")
    } catch (p: Problem) {
        if (p.code != "quota_exceeded") throw p
        null
    }

    private fun airportExhausted(i: Installation, a: Airport, b: JsonObject) = j("operationId" to b.str("operationId"),
        "outcome" to "allowance_exhausted", "charged" to false,
        "pass" to j("scope" to "airport", "revision" to 1L, "airportId" to a.icao, "validUntil" to now() + HOUR),
        "usage" to j("scope" to tier(), "bucket" to "search", "resetsAt" to i.resetsAt, "allowance" to allowance(i, "search")))

    // ---- watches ----

    /** Watch-check answers by operation id: a repeated id gets its first answer again, marked replayed. */
    private val watchChecks = HashMap<String, JsonObject>()

    /**
     * A batch watch check: one outcome per watch in request order ("matched" with the aircraft ids, or
     * "absent"), the matched aircraft, and the watch usage. A used-up watch allowance rejects every watch
     * with daily_allowance_exhausted and charges nothing.
     */
    private fun watchCheck(i: Installation, b: JsonObject): JsonObject {
        val operationId = b.str("operationId")!!
        watchChecks[operationId]?.let { return JsonObject(it + ("replayed" to JsonPrimitive(true))) }
        val t = now()
        val watches = b.arr("watches").map { it.jsonObject }
        val usage = try {
            charge(i, "watch")
        } catch (p: Problem) {
            if (p.code != "quota_exceeded") throw p
            return j("operationId" to operationId, "serverTime" to t, "metadata" to metadata(t),
                "outcomes" to watches.map { j("status" to "rejected", "error" to j("code" to "daily_allowance_exhausted")) },
                "usage" to j("scope" to tier(), "bucket" to "watch", "resetsAt" to i.resetsAt, "allowance" to allowance(i, "watch")))
        }
        val matched = watches.map { w -> world.planes.filter { matches(w, it, t) } }
        val answer = j("operationId" to operationId, "serverTime" to t, "metadata" to metadata(t),
            "outcomes" to matched.map { planes ->
                if (planes.isEmpty()) j("status" to "absent", "complete" to true, "charged" to true, "expiresAt" to t + 60_000L)
                else j("status" to "matched", "aircraftIds" to planes.take(CAP).map { it.hex }, "complete" to true,
                    "capped" to (planes.size > CAP), "totalMatching" to planes.size, "charged" to true, "expiresAt" to t + 60_000L)
            },
            "aircraft" to matched.flatten().distinct().map { observation(it, t) }, "usage" to usage)
        watchChecks[operationId] = answer
        return answer
    }

    private fun matches(w: JsonObject, pl: Plane, t: Long): Boolean {
        val value = w.str("value")?.trim()
        return when (w.str("type")) {
            "aircraft", "hex" -> value.equals(pl.hex, true)
            "squawk" -> value == pl.squawk
            "flight", "callsign" -> value.equals(pl.callsign?.trim(), true)
            "location" -> world.at(pl, t).let { p ->
                distanceNm(w.dbl("latitude")!!, w.dbl("longitude")!!, p.lat, p.lon) * 1.852 <= (w.dbl("radiusKm") ?: 10.0) &&
                    (w.int("minAltitudeFt")?.let { p.alt >= it } ?: true) && (w.int("maxAltitudeFt")?.let { p.alt <= it } ?: true)
            }
            else -> false
        }
    }

    private fun event(i: Installation, list: MutableList<JsonObject>, vararg fields: Pair<String, Any?>): Long {
        val seq = ++i.seq
        list += j("seq" to seq, *fields)
        return seq
    }

    /** Brings presence, events and hourly rollups of every watch up to now. */
    private fun evaluate(i: Installation) {
        val t = now()
        val (maxActive, _) = watchLimits()
        i.watches.values.forEachIndexed { index, w ->
            val over = index >= maxActive
            if ((w.status == "paused") != over) {
                w.status = if (over) "paused" else "active"; w.pauseReason = if (over) "over_limit" else null; w.updatedAt = t
            }
            if (over) return@forEachIndexed
            val seen = world.planes.filter { matches(w.def, it, t) }
            val presence = if (seen.isEmpty()) "absent" else "present"
            if (presence != w.presence) {
                w.presence = presence
                seen.firstOrNull()?.let { w.lastSeenAt = t; w.lastSeenAircraftId = it.hex; w.lastSeenCallsign = it.callsign?.trim() }
                w.eventSeq = event(i, i.events, "kind" to if (seen.isEmpty()) "cleared" else "matched", "observedAt" to t,
                    "watchId" to w.watchId, "localId" to w.localId, "revision" to w.revision, "aircraftIds" to seen.map { it.hex },
                    "totalMatching" to seen.size, "callsign" to seen.firstOrNull()?.callsign?.trim())
            } else if (seen.isNotEmpty()) {
                w.lastSeenAt = t
            }
            for (hour in w.createdAt / HOUR..t / HOUR) {
                if (w.rolledHours[hour]?.second == true) continue
                val count = hourPlanes(w, hour).size
                val final = (hour + 1) * HOUR <= t
                if (w.rolledHours[hour] == count to final) continue
                w.rolledHours[hour] = count to final
                event(i, i.rollups, "watchId" to w.watchId, "localId" to w.localId, "revision" to w.revision, "hour" to hour * HOUR,
                    "source" to "live", "evaluationBasis" to "positions", "aircraftCount" to count, "coverage" to "full",
                    "coveredMinutes" to ((minOf(t, (hour + 1) * HOUR) - maxOf(w.createdAt, hour * HOUR)) / 60_000L).toInt(),
                    "final" to final, "lastSeenAt" to w.lastSeenAt, "lastSeenAircraftId" to w.lastSeenAircraftId,
                    "lastSeenCallsign" to w.lastSeenCallsign)
            }
        }
    }

    /** The aircraft that matched [w] at some minute of [hour] (epoch hours) while it existed. */
    private fun hourPlanes(w: Watch, hour: Long): List<Pair<Plane, Long>> {
        val from = maxOf(hour * HOUR, w.createdAt)
        val until = minOf((hour + 1) * HOUR - 1, now())
        return world.planes.mapNotNull { pl ->
            (until downTo from step 60_000L).firstOrNull { matches(w.def, pl, it) }?.let { pl to it }
        }
    }

    private fun watchJson(w: Watch) = j("localId" to w.localId, "watchId" to w.watchId, "type" to w.def.str("type"),
        "value" to w.def.str("value"), "latitude" to w.def.dbl("latitude"), "longitude" to w.def.dbl("longitude"),
        "radiusKm" to w.def.dbl("radiusKm"), "minAltitudeFt" to w.def.int("minAltitudeFt"), "maxAltitudeFt" to w.def.int("maxAltitudeFt"),
        "revision" to w.revision, "status" to w.status, "pauseReason" to w.pauseReason, "createdAt" to w.createdAt,
        "updatedAt" to w.updatedAt, "presence" to w.presence, "lastSeenAt" to w.lastSeenAt,
        "lastSeenAircraftId" to w.lastSeenAircraftId, "lastSeenCallsign" to w.lastSeenCallsign, "eventSeq" to w.eventSeq,
        "backfill" to "complete")

    private fun watchList(i: Installation): JsonObject {
        charge(i, "watch")
        evaluate(i)
        val (active, stored) = watchLimits()
        return j("serverTime" to now(), "revision" to i.listRevision, "state" to "active",
            "limits" to j("maxActiveWatches" to active, "maxStoredWatches" to stored),
            "watches" to i.watches.values.map { watchJson(it) }, "cursor" to i.seq)
    }

    private fun upsertWatch(i: Installation, localId: String, b: JsonObject): Reply {
        val type = b.str("type")
        if (type !in setOf("aircraft", "hex", "squawk", "flight", "callsign", "location") ||
            (type == "location" && (b.dbl("latitude") == null || b.dbl("longitude") == null)) ||
            (type != "location" && b.str("value").isNullOrBlank())
        ) throw Problem(400, "invalid_request")
        val old = i.watches[localId]
        val revision = b.int("revision") ?: 0
        if (old != null && revision < old.revision) throw Problem(409, "revision_conflict")
        if (old == null && i.watches.size >= watchLimits().second) throw Problem(409, "stored_watch_limit")
        val t = now()
        val w = old ?: Watch(localId, "w-${++counter}", b, 0, t).also { i.watches[localId] = it }
        w.def = b
        w.revision = maxOf(revision, w.revision + 1)
        w.updatedAt = t
        w.presence = "unknown"
        w.rolledHours.clear()
        i.listRevision++
        // The answer holds the new revision as not yet evaluated; its first match comes as an event.
        val reply = Reply(if (old == null) 201 else 200, j("listRevision" to i.listRevision, "watch" to watchJson(w)))
        evaluate(i)
        return reply
    }

    private fun deleteWatch(i: Installation, localId: String): Reply {
        val w = i.watches.remove(localId) ?: throw Problem(404, "watch_not_found")
        i.listRevision++
        event(i, i.events, "kind" to "deleted", "observedAt" to now(), "watchId" to w.watchId, "localId" to localId, "revision" to w.revision)
        return Reply(204, null)
    }

    private fun page(i: Installation, list: List<JsonObject>, q: Map<String, String>, key: String, revision: Pair<String, Long>): JsonObject {
        charge(i, "watch")
        evaluate(i)
        evaluateMonitors(i)
        val after = q["after"]?.toLong() ?: 0L
        if (after > i.seq) throw Problem(410, "cursor_expired")
        val limit = q["limit"]?.toInt() ?: 100
        val rest = list.filter { it.lng("seq")!! > after }
        val page = rest.take(limit)
        val cursor = page.lastOrNull()?.lng("seq") ?: maxOf(after, list.lastOrNull()?.lng("seq") ?: after)
        return j("serverTime" to now(), key to page, "cursor" to cursor,
            "hasMore" to (rest.size > limit), revision)
    }

    private fun hourAircraft(i: Installation, localId: String, hour: Long, q: Map<String, String>): JsonObject {
        charge(i, "watch")
        val w = i.watches[localId]?.takeIf { q["watchId"] == null || it.watchId == q["watchId"] } ?: throw Problem(404, "watch_not_found")
        val h = if (hour > 1_000_000_000L) hour / HOUR else hour
        val all = hourPlanes(w, h).sortedBy { it.first.hex }
        val after = q["after"].orEmpty()
        val rest = all.filter { it.first.hex > after }
        val page = rest.take(50)
        return j("serverTime" to now(), "watchId" to w.watchId, "localId" to w.localId, "revision" to w.revision, "hour" to h * HOUR,
            "evaluationBasis" to "positions", "coverage" to "full", "final" to ((h + 1) * HOUR <= now()),
            "aircraft" to page.map { (pl, at) ->
                j("aircraftId" to pl.hex, "callsign" to pl.callsign?.trim(), "registration" to pl.registration, "aircraftType" to pl.type,
                    "airline" to pl.airline?.let { j("designator" to pl.callsign?.take(3), "name" to it) }, "lastSeenAt" to at)
            },
            "next" to if (rest.size > page.size) page.last().first.hex else null)
    }

    // ---- feeders ----

    private fun feederHistory(i: Installation, feederId: String, since: Long?): JsonObject {
        if (feederId !in i.monitors) throw Problem(404, "feeder_not_monitored")
        val f = world.feeders[feederId]
        val t = now()
        val from = maxOf(since ?: (t - 24 * HOUR), t - 7 * 24 * HOUR) / HOUR
        return j("serverTime" to t, "feederId" to feederId, "hours" to (from..t / HOUR).map { h ->
            // Connected while online, or before it went offline.
            val up = f != null && (f.online || h * HOUR < f.changedAt)
            val rate = if (up) f!!.messagesPerSecond else 0.0
            val samples = if ((h + 1) * HOUR <= t) 60 else ((t - h * HOUR) / 60_000L).toInt()
            j("hour" to h * HOUR, "samples" to samples, "failures" to if (up) 0 else samples,
                "connectedSamples" to if (up) samples else 0, "msgsPerSecondAvg" to rate, "msgsPerSecondMin" to rate * 0.8,
                "msgsPerSecondMax" to rate * 1.2, "positionsPerSecondAvg" to rate / 20,
                "mlatSamples" to if (up && f!!.mlatPeers > 0) samples else 0, "mlatPeersAvg" to f?.mlatPeers?.toDouble(),
                "reconnects" to 0, "final" to ((h + 1) * HOUR <= t))
        })
    }

    private fun evaluateMonitors(i: Installation) {
        val t = now()
        val (maxActive, _) = monitorLimits()
        i.monitors.values.forEachIndexed { index, m ->
            val over = index >= maxActive
            m.status = if (over) "paused" else "active"
            m.pauseReason = if (over) "over_limit" else null
            val f = world.feeders[m.feederId]
            val health = when {
                over || f == null -> "unknown"
                f.online || t - f.changedAt < m.offlineAfterMinutes * 60_000L -> "online"
                else -> "offline"
            }
            if (health != m.health) {
                m.health = health
                m.healthSince = t
                if (health != "unknown") {
                    m.eventSeq = event(i, i.monitorEvents, "kind" to health, "observedAt" to t, "feederId" to m.feederId,
                        "monitorId" to m.monitorId, "since" to t, "offlineSince" to if (health == "offline") f?.changedAt else null)
                    i.monitorRevision++
                }
            }
        }
    }

    private fun monitorJson(m: Monitor): JsonObject {
        val f = world.feeders[m.feederId]
        val connected = f?.let { if (it.online) now() else it.changedAt }
        return j("feederId" to m.feederId, "monitorId" to m.monitorId, "offlineAfterMinutes" to m.offlineAfterMinutes,
            "status" to m.status, "pauseReason" to m.pauseReason, "createdAt" to m.createdAt, "updatedAt" to m.updatedAt,
            "health" to m.health, "unknownReason" to when { m.status == "paused" -> "paused"; f == null -> "pending"; else -> null },
            "healthSince" to m.healthSince,
            "problems" to if (f != null && f.online && f.mlatPeers == 0) listOf("mlat_no_peers") else emptyList<String>(),
            "lastSampleAt" to f?.let { now() }, "lastSuccessAt" to connected, "lastConnectedAt" to connected,
            "latest" to f?.takeIf { it.online }?.let {
                j("beastClients" to 1, "msgsPerSecond" to it.messagesPerSecond, "positionsPerSecond" to it.messagesPerSecond / 20,
                    "mlatClients" to if (it.mlatPeers > 0) 1 else 0, "mlatPeers" to it.mlatPeers)
            },
            "eventSeq" to m.eventSeq)
    }

    private fun monitorList(i: Installation): JsonObject {
        charge(i, "watch")
        evaluateMonitors(i)
        val (active, stored) = monitorLimits()
        return j("serverTime" to now(), "revision" to i.monitorRevision, "state" to "active",
            "limits" to j("maxActiveFeeders" to active, "maxStoredFeeders" to stored),
            "feeders" to i.monitors.values.map { monitorJson(it) }, "cursor" to i.seq, "sampleIntervalSeconds" to 60)
    }

    private fun upsertMonitor(i: Installation, feederId: String, b: JsonObject): Reply {
        val old = i.monitors[feederId]
        if (old == null && i.monitors.size >= monitorLimits().second) throw Problem(409, "feeder_monitor_limit")
        val m = old ?: Monitor(feederId, "m-${++counter}", 15, now()).also { i.monitors[feederId] = it }
        b.int("offlineAfterMinutes")?.let { m.offlineAfterMinutes = it }
        m.updatedAt = now()
        i.monitorRevision++
        evaluateMonitors(i)
        return Reply(if (old == null) 201 else 200, j("revision" to i.monitorRevision, "feeder" to monitorJson(m)))
    }

    // ---- the public aircraft API (v2) ----

    private fun airplanes(s: List<String>): JsonObject {
        val t = now()
        val list = s.getOrNull(1)?.split(',')?.map { it.trim() }.orEmpty()
        fun eq(value: String?) = value != null && list.any { it.equals(value.trim(), true) }
        val planes = when (s.getOrNull(0)) {
            "hex", "icao" -> world.planes.filter { eq(it.hex) }
            "callsign" -> world.planes.filter { eq(it.callsign) }
            "reg" -> world.planes.filter { eq(it.registration) }
            "type" -> world.planes.filter { eq(it.type) }
            "squawk" -> world.planes.filter { eq(it.squawk) }
            "mil" -> world.planes.filter { it.military }
            "ladd" -> world.planes.filter { it.ladd }
            "pia" -> world.planes.filter { it.pia }
            "point" -> world.planes.filter {
                world.at(it, t).let { p -> distanceNm(s[1].toDouble(), s[2].toDouble(), p.lat, p.lon) <= s[3].toDouble() }
            }
            else -> throw Problem(404, "not_found")
        }
        return j("ac" to planes.map { liveAircraft(it, t) }, "total" to planes.size, "msg" to "No error",
            "now" to t, "ctime" to t, "ptime" to 1)
    }

    private fun liveAircraft(pl: Plane, t: Long): JsonObject {
        val p = world.at(pl, t)
        val alt: Any = if (pl.onGround) "ground" else p.alt.roundToInt()
        // Rates, weather, signal and accuracy fields such as baro_rate, wd, ws, oat, rssi and nic
        // are fixed numbers here, whereas the airplanes.live API reports the values measured for
        // each aircraft.
        return j("hex" to pl.hex, "type" to "adsb_icao", "flight" to pl.callsign?.padEnd(8), "r" to pl.registration, "t" to pl.type,
            "desc" to pl.description, "ownOp" to pl.operator, "category" to (pl.category ?: "A3"),
            "dbFlags" to (if (pl.military) 1 else 0) + (if (pl.pia) 4 else 0) + (if (pl.ladd) 8 else 0),
            "alt_baro" to alt, "alt_geom" to p.alt.roundToInt(), "gs" to pl.speed, "tas" to pl.speed.roundToInt(),
            "ias" to (pl.speed * 0.8).roundToInt(), "mach" to pl.speed / 661.5, "track" to p.track, "true_heading" to p.track,
            "mag_heading" to p.track, "baro_rate" to 0, "geom_rate" to 0, "squawk" to (pl.squawk ?: "2000"), "emergency" to "none",
            "lat" to p.lat, "lon" to p.lon, "nic" to 8, "rc" to 186, "version" to 2, "nav_qnh" to 1013.2, "nac_p" to 9, "nac_v" to 1,
            "sil" to 3, "sil_type" to "perhour", "gva" to 2, "sda" to 2, "oat" to -40, "tat" to -20, "wd" to 270, "ws" to 20,
            "mlat" to emptyList<String>(), "tisb" to emptyList<String>(), "messages" to ((t - world.epoch) / 500).coerceAtLeast(1L),
            "seen" to 0.1, "seen_pos" to 0.1, "pos_age" to 0.1, "trace_age" to 0.1, "trace_stale" to false, "rssi" to -20.5,
            "lastPosition" to j("lat" to p.lat, "lon" to p.lon, "nic" to 8, "rc" to 186, "seen_pos" to 0.1))
    }

    // ---- photos ----

    private fun photos(by: String, value: String): JsonObject {
        val pl = world.planes.firstOrNull { if (by == "reg") it.registration.equals(value, true) else it.hex == value.lowercase() }
        fun thumb(w: Int, h: Int) = j("src" to "${base}photos/${pl!!.hex}.png?w=$w&h=$h", "size" to j("width" to w, "height" to h))
        return j("photos" to listOfNotNull(pl?.let {
            j("id" to "p-${it.hex}", "thumbnail" to thumb(200, 133), "thumbnail_large" to thumb(420, 280),
                "link" to "${base}photo/${it.hex}", "photographer" to (it.photographer ?: it.operator ?: "unknown"))
        }))
    }

    /** A plain image of the size asked, coloured by the aircraft's hex. */
    private fun photo(hex: String, q: Map<String, String>): ByteArray {
        val pl = world.plane(hex) ?: throw Problem(404, "not_found")
        val img = BufferedImage(q["w"]?.toInt() ?: 200, q["h"]?.toInt() ?: 133, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = Color(pl.hex.toInt(16) and 0xffffff); fillRect(0, 0, img.width, img.height); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    // ---- map style, map tiles, overlays ----

    /** A raster style for the style [key] ("light", "dark", ...), its tiles served by this stub. */
    private fun mapStyle(key: String): JsonObject {
        val dark = key == "dark" || key == "space" || key == "satellite"
        return j("version" to 8, "name" to "stub-$key",
            "sources" to j("base" to j("type" to "raster", "tiles" to listOf("${base}tiles/$key/{z}/{x}/{y}.png"),
                "tileSize" to 256, "minzoom" to 0, "maxzoom" to 14, "attribution" to "Stub map")),
            "layers" to listOf(
                j("id" to "background", "type" to "background", "paint" to j("background-color" to if (dark) "#1b1f24" else "#e8e4da")),
                j("id" to "base", "type" to "raster", "source" to "base")))
    }

    /** A 256 px map tile: plain ground with the tile's border, darker for dark styles. */
    private fun mapTile(key: String, z: Int, x: Int, y: Int): ByteArray {
        if (z < 0 || z > 22 || x < 0 || y < 0 || x >= (1 shl z) || y >= (1 shl z)) throw Problem(404, "not_found")
        val dark = key == "dark" || key == "space" || key == "satellite"
        val img = BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            color = if (dark) Color(0x1b1f24) else Color(0xe8e4da); fillRect(0, 0, 256, 256)
            color = if (dark) Color(0x2c333b) else Color(0xc9c3b4); drawRect(0, 0, 255, 255)
            dispose()
        }
        return png(img)
    }

    /** The current frame of an overlay: one every 10 minutes of the stub's clock. */
    private fun overlayFrame(t: Long = now()) = (t / OVERLAY_FRAME_MS) * OVERLAY_FRAME_MS

    /** The overlay catalog: a radar-like raster overlay whose frame follows the clock, then the world's own. */
    private fun overlayCatalog(): List<JsonElement> {
        val frame = overlayFrame()
        val access = if (paid()) "allowed" else "upgrade_required"
        val radar = j("id" to "precipitation", "kind" to "raster", "category" to "weather", "coverage" to listOf("world"),
            "title" to "Precipitation", "forecast" to false,
            "attribution" to listOf(j("text" to "Stub weather", "url" to "${base}about/overlays")),
            "status" to "available", "access" to access,
            "tiles" to "/v1/overlays/precipitation/f$frame/{z}/{x}/{y}.png", "minZoom" to 0, "maxZoom" to 10, "tileSize" to 256,
            "frame" to j("id" to "f$frame", "time" to frame, "parts" to listOf(j("id" to "f$frame-world", "coverage" to listOf("world"), "time" to frame))),
            "refreshSeconds" to (OVERLAY_FRAME_MS / 1000).toInt())
        return listOf(radar) + world.overlays
    }

    /** A tile of overlay [id] at [frame]: the current or the previous frame; its colour bands move with the frame. */
    private fun overlayTile(id: String, frame: String, z: Int, x: Int, y: Int): ByteArray {
        if (id != "precipitation") throw Problem(404, "overlay_not_found")
        val time = frame.removePrefix("f").toLongOrNull()
        val current = overlayFrame()
        if (time == null || (time != current && time != current - OVERLAY_FRAME_MS)) throw Problem(404, "overlay_frame_unknown")
        if (!paid()) throw Problem(403, "overlay_upgrade_required")
        if (z < 0 || x < 0 || y < 0 || x >= (1 shl z) || y >= (1 shl z)) throw Problem(404, "not_found")
        val img = BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB)
        val shift = ((time / OVERLAY_FRAME_MS) % 256).toInt()
        img.createGraphics().apply {
            color = Color(40, 120, 220, 110)
            for (band in 0 until 256 step 64) fillRect(0, (band + shift + x * 7 + y * 13) % 256, 256, 24)
            dispose()
        }
        return png(img)
    }

    private fun png(img: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()

    // ---- releases ----

    private fun releases(owner: String, repo: String, which: String?): Reply {
        // Every owner and repo named in the path gets the world's one release, whereas GitHub
        // answers with the releases of the repository named.
        val r = world.release ?: throw Problem(404, "not_found")
        val tag = r.str("tag")!!
        val apk = "apl-${tag.removePrefix("v")}.apk"
        val info = j("name" to (r.str("name") ?: tag), "tag_name" to tag, "html_url" to "${base}$owner/$repo/releases/tag/$tag",
            "published_at" to (r.str("publishedAt") ?: Instant.ofEpochMilli(world.epoch).toString()), "body" to (r.str("notes") ?: ""),
            "assets" to listOf(j("id" to (tag.hashCode().toLong() and 0xffffffL), "name" to apk, "label" to apk,
                "size" to (r.int("size") ?: 0), "content_type" to "application/vnd.android.package-archive",
                "browser_download_url" to "${base}$owner/$repo/releases/download/$tag/$apk")))
        return when (which) {
            "latest" -> ok(info)
            // The release list holds only this one release, whereas GitHub lists a repository's
            // releases a page at a time.
            null -> ok(JsonArray(listOf(info)))
            else -> throw Problem(404, "not_found")
        }
    }

    // ---- the feed service (FeederApi) ----

    /**
     * What the feed service receives: from the receiver [uuid], or with none from every receiver of
     * the world (all feed from the caller's address [host]). Connected receivers have a position
     * feed, and an MLAT client when they have peers.
     */
    private fun feedStatus(uuid: String?, host: String): JsonObject {
        val feeders = if (uuid == null) world.feeders.values.toList() else listOfNotNull(world.feeders[uuid.lowercase()])
        val up = feeders.filter { it.online }
        return j("host" to host,
            "beast" to up.map { j("uuid" to it.id, "msgs_s" to it.messagesPerSecond, "pos_s" to it.messagesPerSecond / 20,
                "bandwidth" to it.messagesPerSecond * 0.2, "connected_since" to it.changedAt) },
            "mlat" to up.filter { it.mlatPeers > 0 }.map { j("uuid" to it.id, "user" to it.user,
                "message_rate" to it.messagesPerSecond / 10, "peers" to it.mlatPeers, "outlier_percent" to 1.5) })
    }

    /** Removes the installation's feeder link; 404 feeder_not_linked without one. */
    private fun unregisterFeeder(i: Installation): Reply {
        if (i.feeders.isEmpty()) throw Problem(404, "feeder_not_linked")
        i.feeders.clear()
        return Reply(204, null)
    }

    private fun ok(body: JsonElement) = Reply(200, body)

    private companion object {
        const val CAP = 500
        const val HOUR = 3_600_000L
        const val OVERLAY_FRAME_MS = 600_000L
        /** Airport flights per page and direction; the world is small, so one flight a page makes its airports page. */
        const val AIRPORT_FLIGHTS_PAGE = 1
    }
}

// ---- JSON and geometry helpers ----

private fun JsonElement.prim() = (this as? JsonPrimitive)?.contentOrNull
private fun JsonObject.str(k: String) = this[k]?.prim()
private fun JsonObject.dbl(k: String) = (this[k] as? JsonPrimitive)?.doubleOrNull
private fun JsonObject.int(k: String) = (this[k] as? JsonPrimitive)?.intOrNull
private fun JsonObject.lng(k: String) = (this[k] as? JsonPrimitive)?.longOrNull
private fun JsonObject.bool(k: String) = (this[k] as? JsonPrimitive)?.booleanOrNull
private fun JsonObject.arr(k: String) = (this[k] as? JsonArray).orEmpty()

private fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is List<*> -> JsonArray(v.map { json(it) })
    else -> error("not JSON: $v")
}

/** An object of the given fields; null fields are left out. */
private fun j(vararg fields: Pair<String, Any?>) = JsonObject(fields.filter { it.second != null }.associate { it.first to json(it.second) })

private fun rad(d: Double) = d * PI / 180

private fun distanceNm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val a = sin(rad(lat2 - lat1) / 2).let { it * it } + cos(rad(lat1)) * cos(rad(lat2)) * sin(rad(lon2 - lon1) / 2).let { it * it }
    return 2 * atan2(sqrt(a), sqrt(1 - a)) * 3440.065
}

private fun destination(lat: Double, lon: Double, bearing: Double, nm: Double): Pair<Double, Double> {
    val d = nm / 3440.065
    val la = rad(lat)
    val b = rad(bearing)
    val lat2 = asin(sin(la) * cos(d) + cos(la) * sin(d) * cos(b))
    val lon2 = rad(lon) + atan2(sin(b) * sin(d) * cos(la), cos(d) - sin(la) * sin(lat2))
    return lat2 * 180 / PI to ((lon2 * 180 / PI + 540) % 360 - 180)
}
