/*
 * Picks how the top of a navigation back stack is shown, with one class serving three strategies
 * chosen by the integer id given at construction. calculateScene reads the last entry of the list
 * and passes the rest, minus that entry, along as the entries beneath it. Id 0 shows the last
 * entry alone; id 1 builds a bottom-navigation scene when that entry's metadata holds a MainTab
 * under "tabRoot"; any other id builds an overlay scene when its metadata holds an Overlay under
 * "overlay". A null result means this strategy offers no scene for the stack.
 */
package androidx.navigation3.scene;

import androidx.navigation3.runtime.NavEntry;

import coil3.EventListener$Factory$$ExternalSyntheticLambda0;

import eu.velrerio.apl.common.compose.BottomNavSceneStrategy$BottomNavScene;
import eu.velrerio.apl.common.navigation.OverlaySceneStrategy$Overlay;
import eu.velrerio.apl.common.navigation.OverlaySceneStrategy$OverlayEntryScene;
import eu.velrerio.apl.main.ui.navigation.MainTab;

import java.util.List;
import java.util.ListIterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class SinglePaneSceneStrategy implements SceneStrategy {
   public final int $r8$classId;

   @Override
   public final Scene calculateScene(SceneStrategyScope $this$calculateScene, List entries) {
      NavEntry entry;
      // The list must not be empty, since CollectionsKt.last throws NoSuchElementException on an
      // empty list in every branch.
      switch (this.$r8$classId) {
         case 0:
            entry = (NavEntry)CollectionsKt.last(entries);
            // For entries [A, B, C], C is shown under its content key and [A, B] become the
            // previous entries.
            return (Scene)(new SinglePaneScene(entry.getContentKey(), entry, CollectionsKt.dropLast(entries, 1)));
         case 1:
            entry = (NavEntry)CollectionsKt.last(entries);
            // A missing key or a value of any other type gives null, so the stack gets no
            // bottom-nav scene.
            MainTab tab = entry.getMetadata().get("tabRoot") instanceof MainTab ? (MainTab)entry.getMetadata().get("tabRoot") : null;
            Scene scene;
            if (tab != null) {
               scene = (Scene)(new BottomNavSceneStrategy$BottomNavScene(entry, tab, CollectionsKt.dropLast(entries, 1)));
            } else {
               scene = (Scene)null;
            }

            return scene;
         default:
            entry = (NavEntry)CollectionsKt.last(entries);
            OverlaySceneStrategy$Overlay overlay = entry.getMetadata().get("overlay") instanceof OverlaySceneStrategy$Overlay ? (OverlaySceneStrategy$Overlay)entry.getMetadata().get("overlay") : null;
            if (overlay != null) {
               List entriesToShow = CollectionsKt.dropLast(entries, 1);
               List overlayScene;
               switch (overlay.ordinal()) {
                  case 0:
                     List shown;
                     if (entriesToShow.isEmpty()) {
                        shown = (List)EmptyList.INSTANCE;
                     } else {
                        // Keep everything up to and including the last entry that is not an overlay
                        ListIterator tail = entriesToShow.listIterator(entriesToShow.size());

                        while(true) {
                           if (!tail.hasPrevious()) {
                              shown = (List)EmptyList.INSTANCE;
                              break;
                           }

                           Object previous = tail.previous();
                           NavEntry candidate = (NavEntry)previous;
                           if ((candidate.getMetadata().get("overlay") instanceof OverlaySceneStrategy$Overlay ? (OverlaySceneStrategy$Overlay)candidate.getMetadata().get("overlay") : null) == null) {
                              // After previous(), nextIndex() equals the index of the entry just
                              // returned, so take keeps that entry; for [A, O1, O2] where both O
                              // entries are overlays, the walk passes O2 and O1, stops at A at
                              // index 0 and keeps [A].
                              shown = CollectionsKt.take(entriesToShow, tail.nextIndex() + 1);
                              break;
                           }
                        }
                     }

                     overlayScene = shown;
                     break;
                  case 1:
                     // Ordinal 1 keeps every lower entry, other overlays included.
                     overlayScene = entriesToShow;
                     break;
                  default:
                     EventListener$Factory$$ExternalSyntheticLambda0.m();
                     return (Scene)null;
               }

               // An overlay with nothing left beneath it, such as one that is the only entry, gets
               // no scene.
               if (!overlayScene.isEmpty()) {
                  return (Scene)(new OverlaySceneStrategy$OverlayEntryScene(entry, overlayScene));
               }
            }

            return (Scene)null;
      }
   }

   public SinglePaneSceneStrategy(int classId) {
      this.$r8$classId = classId;
   }

   /**
    * The form NavDisplay builds as its fallback: the top entry alone, as id 0 does.
    */
   public SinglePaneSceneStrategy() {
      this(0);
   }
}
