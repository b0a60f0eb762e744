package eu.velrerio.apl.watch.core.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.work.impl.`WorkDatabase_Impl$createOpenDelegate$_openDelegate$1`
import eu.velrerio.apl.watch.core.db.server.WatchServerDao
import eu.velrerio.apl.watch.core.db.server.WatchServerDao_Impl
import eu.velrerio.apl.watch.core.db.types.WatchDao
import eu.velrerio.apl.watch.core.db.types.WatchDao_Impl
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class WatchRoomDb_Impl : WatchRoomDb() {
  /**
   * Each DAO is created on first access and reused for the lifetime of this database instance.
   */
  private val _watchDao: Lazy<WatchDao> = lazy {
    WatchDao_Impl(this)
  }

  private val _watchServerDao: Lazy<WatchServerDao> = lazy {
    WatchServerDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate =
      `WorkDatabase_Impl$createOpenDelegate$_openDelegate$1`(this)

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The empty maps mean there are no shadow tables or views to track.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Every owned table must be named here so that observed queries refresh after writes. An
    // omitted table leaves its queries stale.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "watch_base", "watch_flight",
        "watch_squawk", "watch_aircraft", "watch_location", "watch_server_state",
        "watch_server_tombstones", "watch_server_sync", "watch_server_events",
        "watch_notification_outbox", "watch_server_rollups")
  }

  /**
   * No auto-migrations are registered, so any version change depends on migrations given to the
   * database builder.
   */
  protected override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val migrations: MutableList<Migration> = mutableListOf()
    return migrations
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // Room checks these lists, keyed by DAO interface, against the converters actually provided.
    _typeConvertersMap.put(WatchDao::class, WatchDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WatchServerDao::class, WatchServerDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Every call returns the same lazily created instance.
   */
  public override fun watches(): WatchDao = _watchDao.value

  public override fun server(): WatchServerDao = _watchServerDao.value
}
