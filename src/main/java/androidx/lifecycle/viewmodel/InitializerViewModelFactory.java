/*
 * Implements a ViewModelProvider factory whose create method runs one of three strategies, chosen
 * by a tag fixed at construction. Tag 0 matches the requested class against an array of
 * ViewModelInitializer entries. Tag 1 builds a Hilt view-model component, looks up a provider by
 * class name in a freshly built immutable map, and ties the result's clearing to a retained
 * lifecycle. Any other tag builds an activity-retained component from the application's singleton
 * component. The initializers field carries the input each strategy needs, and its runtime type
 * must match the tag, because each branch casts it without checking.
 */
package androidx.lifecycle.viewmodel;

import androidx.core.os.HandlerCompat;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider$Factory;
import androidx.lifecycle.viewmodel.internal.ViewModelImpl;
import androidx.lifecycle.viewmodel.navigation3.EntryViewModel;

import coil3.memory.MemoryCacheService;
import coil3.util.UtilsKt;

import com.google.common.collect.ImmutableMap$Builder$DuplicateKey;
import com.google.common.collect.RegularImmutableMap;
import com.patrykandpatrick.vico.core.cartesian.AutoScrollCondition$Companion$$ExternalSyntheticLambda0;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory$ViewModelFactoriesEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager$ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager$ActivityRetainedComponentViewModel;

import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC$ActivityRetainedCImpl;
import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC$SingletonCImpl;
import eu.velrerio.apl.DaggerApp_HiltComponents_SingletonC$ViewModelCImpl;
import eu.velrerio.apl.common.uix.Activity2;

import java.io.Closeable;
import java.util.Arrays;

import javax.inject.Provider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.json.internal.Composer;

import okhttp3.internal.Util$$ExternalSyntheticLambda1;
import okhttp3.internal.http.StatusLine;

import okio.ByteString$Companion;

public final class InitializerViewModelFactory implements ViewModelProvider$Factory {
   /**
    * Selects the branch of create: 0 and 1 pick their own strategies, and every other value falls
    * to the default branch.
    */
   public final int $r8$classId;
   /**
    * Holds a ViewModelInitializer array for tag 0, a MemoryCacheService for tag 1 (its imageLoader
    * and logger fields carry the singleton and activity-retained components), or an Activity2 for
    * any other tag; a mismatched type fails with ClassCastException at the cast in create.
    */
   public final Object initializers;

   /**
    * Stores both values as given with no validation, so a wrong pairing only shows up on the first
    * create call.
    */
   public InitializerViewModelFactory(int classId, Object initializers) {
      this.$r8$classId = classId;
      this.initializers = initializers;
   }

   @Override
   public final ViewModel create(Class modelClass, MutableCreationExtras extras) {
      int index = 0;
      ViewModel model = null;
      switch (this.$r8$classId) {
         case 0: {
            // The Java Class is converted to a KClass because each initializer's clazz is a KClass
            // compared with equals.
            KClass modelKClass = Reflection.factory.getOrCreateKotlinClass(modelClass);
            ViewModelInitializer[] initializerArray = (ViewModelInitializer[]) this.initializers;
            // Scans a shallow copy of the array, so the search leaves the caller's array
            // untouched; the first entry whose clazz matches wins, and a null entry would throw
            // NullPointerException when its clazz is read.
            ViewModelInitializer[] candidates = Arrays.copyOf(initializerArray, initializerArray.length);
            int length = candidates.length;
            ViewModelInitializer initializer;
            while (true) {
               // Reaching the end with no match leaves initializer null; an empty array, for
               // example, has length 0 and exits on the first check.
               if (index >= length) {
                  initializer = null;
                  break;
               }
               initializer = candidates[index];
               if (initializer.clazz.equals(modelKClass)) {
                  break;
               }
               index++;
            }

            ViewModel created;
            if (initializer != null) {
               // A match produces a new EntryViewModel whichever entry matched, so the initializer
               // only decides whether creation goes ahead.
               created = new EntryViewModel();
            } else {
               created = null;
            }

            if (created != null) {
               model = created;
            } else {
               // The message and the qualified class name are passed to the helper; if it returns
               // rather than throws, model is still null and null is returned.
               Util$$ExternalSyntheticLambda1.m$2("No initializer set for given class ", modelKClass.getQualifiedName());
            }
            return model;
         }
         case 1: {
            // A fresh retained lifecycle is made for each created model and is bound to that
            // model's clearing at the end of this branch.
            RetainedLifecycleImpl retainedLifecycle = new RetainedLifecycleImpl();
            MemoryCacheService components = (MemoryCacheService) this.initializers;
            // The handle is derived from the creation extras, so it reflects the saved state of
            // whoever is requesting this model.
            SavedStateHandle handle = ViewModelKt.createSavedStateHandle(extras);
            // A new view-model component is built on every call, under the singleton and
            // activity-retained components taken from initializers.
            DaggerApp_HiltComponents_SingletonC$ViewModelCImpl viewModelComponent = new DaggerApp_HiltComponents_SingletonC$ViewModelCImpl((DaggerApp_HiltComponents_SingletonC$SingletonCImpl) components.imageLoader, (DaggerApp_HiltComponents_SingletonC$ActivityRetainedCImpl) components.logger, handle);
            DaggerApp_HiltComponents_SingletonC$ViewModelCImpl entryPoint = (DaggerApp_HiltComponents_SingletonC$ViewModelCImpl) (HiltViewModelFactory$ViewModelFactoriesEntryPoint) UtilsKt.get(HiltViewModelFactory$ViewModelFactoriesEntryPoint.class, viewModelComponent);
            entryPoint.getClass();
            // Map of view model class names to their providers
            StatusLine mapBuilder = new StatusLine(10, false);
            // The StatusLine instance serves as the map builder: protocol is the backing key/value
            // array, code counts the entries, and message is read back as a recorded duplicate
            // key.
            mapBuilder.protocol = new Object[64];
            mapBuilder.code = 0;
            // Keys are fully qualified class names so the lookup below can use
            // modelClass.getName(); 32 entries are added in total.
            mapBuilder.put("eu.velrerio.apl.main.ui.settings.acks.AcknowledgementsViewModel", entryPoint.acknowledgementsViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.feeder.ui.add.AddFeederViewModel", entryPoint.addFeederViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.airport.ui.AirportDetailsViewModel", entryPoint.airportDetailsViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.update.AppUpdateViewModel", entryPoint.appUpdateViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.ar.ui.ArViewModel", entryPoint.arViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.backup.ui.BackupRestoreViewModel", entryPoint.backupRestoreViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.watch.ui.create.CreateAircraftWatchViewModel", entryPoint.createAircraftWatchViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.watch.ui.create.CreateFlightWatchViewModel", entryPoint.createFlightWatchViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.watch.ui.create.CreateLocationWatchViewModel", entryPoint.createLocationWatchViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.watch.ui.create.CreateSquawkWatchViewModel", entryPoint.createSquawkWatchViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.settings.deletion.DeleteDataViewModel", entryPoint.deleteDataViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.feeder.ui.actions.FeederActionViewModel", entryPoint.feederActionViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.feeder.ui.FeederListViewModel", entryPoint.feederListViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.upgrade.ui.FeederRegisterViewModel", entryPoint.feederRegisterViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.feeder.ui.settings.FeederSettingsViewModel", entryPoint.feederSettingsViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.settings.general.GeneralSettingsViewModel", entryPoint.generalSettingsViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.MainActivityVM", entryPoint.mainActivityVMProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.main.MainViewModel", entryPoint.mainViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.map.ui.settings.MapSettingsViewModel", entryPoint.mapSettingsViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.map.ui.NativeMapViewModel", entryPoint.nativeMapViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.onboarding.privacy.PrivacyViewModel", entryPoint.privacyViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.common.debug.recorder.ui.RecorderViewModel", entryPoint.recorderViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.search.ui.actions.SearchActionViewModel", entryPoint.searchActionViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.search.ui.SearchViewModel", entryPoint.searchViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.settings.SettingsIndexViewModel", entryPoint.settingsIndexViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.settings.support.SupportViewModel", entryPoint.supportViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.onboarding.team.TeamViewModel", entryPoint.teamViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.update.UpdateRequiredViewModel", entryPoint.updateRequiredViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.upgrade.ui.UpgradeViewModel", entryPoint.upgradeViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.watch.ui.details.WatchDetailsViewModel", entryPoint.watchDetailsViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.watch.ui.WatchListViewModel", entryPoint.watchListViewModelProvider);
            mapBuilder.put("eu.velrerio.apl.main.ui.onboarding.welcome.WelcomeViewModel", entryPoint.welcomeViewModelProvider);
            // A duplicate recorded during put aborts the build by throwing its exception before
            // any map is created.
            ImmutableMap$Builder$DuplicateKey dup = (ImmutableMap$Builder$DuplicateKey) mapBuilder.message;
            if (dup != null) {
               throw dup.exception();
            }

            // create receives the entry count and array and can record a duplicate on the builder
            // while it hashes, which is why message is checked a second time.
            RegularImmutableMap map = RegularImmutableMap.create(mapBuilder.code, (Object[]) mapBuilder.protocol, mapBuilder);
            ImmutableMap$Builder$DuplicateKey dupAfterBuild = (ImmutableMap$Builder$DuplicateKey) mapBuilder.message;
            if (dupAfterBuild != null) {
               throw dupAfterBuild.exception();
            }

            // A class that is not among the 32 names yields a null provider, which the checks
            // below turn into an error where it matters.
            Provider provider = (Provider) map.get(modelClass.getName());
            ByteString$Companion callbackKey = HiltViewModelFactory.CREATION_CALLBACK_KEY;
            // The callback is optional; whether it is present decides which of the two creation
            // paths is valid.
            Function1 creationCallback = (Function1) extras.extras.get(callbackKey);
            ((HiltViewModelFactory$ViewModelFactoriesEntryPoint) UtilsKt.get(HiltViewModelFactory$ViewModelFactoriesEntryPoint.class, viewModelComponent)).getClass();
            // Assisted factories are looked up in RegularImmutableMap.EMPTY, which holds no
            // entries.
            Object assistedFactory = RegularImmutableMap.EMPTY.get(modelClass);
            // Without an assisted factory, a creation callback is an error and a provider is
            // required; for example, asking for an unlisted class with no callback reaches the
            // second message.
            if (assistedFactory == null) {
               if (creationCallback != null) {
                  AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m$1(modelClass.getName(), " does not have an assisted factory specified in @HiltViewModel.", "Found creation callback but class ");
                  return model;
               }

               if (provider == null) {
                  AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m$1(modelClass.getName(), " to be available in the multi-binding of @HiltViewModelMap but none was found.", "Expected the @HiltViewModel-annotated class ");
                  return model;
               }

               // The provider comes from the per-call component, so any dependencies scoped to
               // that component are built for this model.
               model = (ViewModel) provider.get();
            } else {
               // With an assisted factory, the class must not also have a plain provider, and a
               // callback must be present to turn the factory into a model.
               if (provider != null) {
                  AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m$2(modelClass.getName(), " in both the multi-bindings of @HiltViewModelMap and @HiltViewModelAssistedMap.", "Found the @HiltViewModel-annotated class ");
                  return model;
               }

               if (creationCallback == null) {
                  AutoScrollCondition$Companion$$ExternalSyntheticLambda0.m$1(modelClass.getName(), " using @AssistedInject but no creation callback was provided in CreationExtras.", "Found @HiltViewModel-annotated class ");
                  return model;
               }

               // The callback receives the assisted factory and must return the ViewModel, and its
               // result is cast without a check.
               model = (ViewModel) creationCallback.invoke(assistedFactory);
            }

            // Clearing the model closes this closeable, which dispatches onCleared to the retained
            // lifecycle created at the top of this branch.
            Closeable closeable = retainedLifecycle::dispatchOnCleared;
            ViewModelImpl modelImpl = model.impl;
            // If the model is already cleared, the closeable runs at once, with any failure
            // wrapped in a RuntimeException, instead of being queued where it would not run.
            if (modelImpl.isCleared) {
               ViewModelImpl.closeWithRuntimeException(closeable);
            } else {
               // The model's lock guards its closeables collection, so this add is serialised with
               // other access to it.
               synchronized (modelImpl.lock) {
                  modelImpl.closeables.add(closeable);
               }
            }
            return model;
         }
         default: {
            // Wraps the creation extras in a Composer, which is stored alongside the component in
            // the returned ViewModel.
            Composer handle = new Composer(extras, (byte) 0);
            // The singleton component is reached through an entry point on the application,
            // obtained from the activity's application context.
            DaggerApp_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = ((DaggerApp_HiltComponents_SingletonC$SingletonCImpl) (ActivityRetainedComponentManager$ActivityRetainedComponentBuilderEntryPoint) UtilsKt.get(ActivityRetainedComponentManager$ActivityRetainedComponentBuilderEntryPoint.class, HandlerCompat.getApplication(((Activity2) this.initializers).getApplicationContext()))).singletonCImpl;
            // Each call creates a new activity-retained component; it lives as long as the
            // returned ViewModel is kept by its store.
            DaggerApp_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedComponent = new DaggerApp_HiltComponents_SingletonC$ActivityRetainedCImpl(singletonCImpl);
            return new ActivityRetainedComponentManager$ActivityRetainedComponentViewModel(activityRetainedComponent, handle);
         }
      }
   }
}
