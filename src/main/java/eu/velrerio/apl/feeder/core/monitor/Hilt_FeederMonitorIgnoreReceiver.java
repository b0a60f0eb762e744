/*
 * Injects the FeederMonitorIgnoreReceiver subclass once, the first time a broadcast arrives,
 * taking its dependencies from the application's singleton component and failing if the
 * application does not expose one.
 */
package eu.velrerio.apl.feeder.core.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.internal.GeneratedComponentManager;

import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC$SingletonCImpl;

import dagger.hilt.android.internal.Contexts;

public abstract class Hilt_FeederMonitorIgnoreReceiver extends BroadcastReceiver {
  public volatile boolean injected = false;
  public final Object injectedLock = new Object();

  @Override
  public void onReceive(Context __context, Intent __intent) {
    // Double-checked locking: the volatile flag lets later broadcasts skip the lock, and the
    // recheck under injectedLock stops two concurrent broadcasts from both injecting.
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          Application application = Contexts.getApplication(__context.getApplicationContext());
          if (application instanceof GeneratedComponentManager) {
            ((DaggerApp_HiltComponents_SingletonC$SingletonCImpl) (FeederMonitorIgnoreReceiver_GeneratedInjector) ((GeneratedComponentManager) application).generatedComponent()).injectFeederMonitorIgnoreReceiver(((FeederMonitorIgnoreReceiver) this));
          } else {
            throw new IllegalArgumentException("Hilt BroadcastReceiver must be attached to an @HiltAndroidApp Application. Found: " + application.getClass());
          }
          // Set only after injection succeeds, so if the IllegalArgumentException is thrown the
          // flag stays false and the next broadcast tries again.
          injected = true;
        }
      }
    }
  }
}
