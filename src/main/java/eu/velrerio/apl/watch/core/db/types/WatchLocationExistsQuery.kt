/*
 * Answers whether a location watch with exactly the given coordinates, radius and altitude limits
 * already exists. It is a function object that performSuspending runs on a connection. invoke
 * joins watch_location to watch_base by id, so only base rows that also have a location row count.
 * It then binds the five values and reads the single EXISTS result.
 */
package eu.velrerio.apl.watch.core.db.types

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class WatchLocationExistsQuery(
  public val lat: Double,
  public val lon: Double,
  public val radius: Float,
  public val minAltitudeFt: Int?,
  public val maxAltitudeFt: Int?,
) : (SQLiteConnection) -> Boolean {

  override operator fun invoke(p1: SQLiteConnection): Boolean {
    val lat: Double = this@WatchLocationExistsQuery.lat
    val lon: Double = this@WatchLocationExistsQuery.lon
    val radius: Float = this@WatchLocationExistsQuery.radius
    val minAltitudeFt: Int? = this@WatchLocationExistsQuery.minAltitudeFt
    val maxAltitudeFt: Int? = this@WatchLocationExistsQuery.maxAltitudeFt
    // The altitudes use IS rather than =, so a null limit matches only rows whose limit is NULL,
    // where = NULL would match nothing. The coordinates and radius compare exactly, so 51.5 does
    // not match 51.5000001.
    val _sql: String =
        "SELECT EXISTS(SELECT 1 FROM watch_location JOIN watch_base ON watch_base.id = watch_location.id WHERE location_latitude = ? AND location_longitude = ? AND location_radius = ? AND location_min_altitude_ft IS ? AND location_max_altitude_ft IS ?)"
    val _stmt: SQLiteStatement = p1.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindDouble(_argIndex, lat)
      _argIndex = 2
      _stmt.bindDouble(_argIndex, lon)
      _argIndex = 3
      _stmt.bindDouble(_argIndex, radius.toDouble())
      _argIndex = 4
      if (minAltitudeFt == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, minAltitudeFt.toLong())
      }
      _argIndex = 5
      if (maxAltitudeFt == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, maxAltitudeFt.toLong())
      }
      val _result: Boolean
      // EXISTS yields one row holding 0 or 1. The else branch returns false if step produces no
      // row.
      if (_stmt.step()) {
        _result = _stmt.getLong(0).toInt() != 0
      } else {
        _result = false
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
