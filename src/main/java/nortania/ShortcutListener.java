/*
 * Dispatches key shortcuts for a control through one listener per control, created on first use
 * and stored in the control's data. Shortcuts are keyed by modifier bits OR'd with the key, and
 * each key maps to the actions bound to it. On KeyDown the key code is tried first, then the typed
 * character. Bindings queued through scheduleAction are installed at once and uninstalled when the
 * control is disposed.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShortcutListener implements Listener {
   private static final Logger LOG = Logger.getLogger("ui.keyboard");
   /**
    * Maps the combined modifier-and-key integer to its actions; a single action is held as an
    * immutable singleton list.
    */
   private final Map shortcuts = new HashMap();
   private final List bindings = new ArrayList(2);

   public static void registerShortcut(@NotNull Action action, @NotNull Shortcut shortcut, @NotNull Control control) {
      getListener(control).addShortcut(action, shortcut);
   }

   public static void bindShortcut(@NotNull Action action, @Nullable Shortcut shortcut, @NotNull Control control) {
      action.setKeystroke(shortcut);
      scheduleAction(action, control);
   }

   public static void scheduleAction(@NotNull Action action, @NotNull Control control) {
      getListener(control).queueAction(action);
   }

   private ShortcutListener() {
   }

   @Override
   public void handleEvent(Event event) {
      char character;
      // key down
      if (event.type == SWT.KeyDown) {
         // An event already cancelled by another listener is left alone.
         if (!event.doit) {
            return;
         }

         // Masking drops non-key bits. If the key code finds no enabled action, the typed
         // character is tried with the same modifiers, so a shortcut stored by character also
         // matches.
         int keyCode = event.keyCode & SWT.KEY_MASK;
         if (keyCode != 0 && this.dispatchShortcut(keyCode, event)) {
            return;
         }

         character = event.character;
         if (character != 0) {
            this.dispatchShortcut(character, event);
         }
      // traverse
      } else if (event.type == SWT.Traverse) {
         if (event.detail == SWT.TRAVERSE_RETURN) {
            // Return with any modifier held is left to normal traversal.
            if ((event.stateMask & SWT.MODIFIER_MASK) != 0) {
               return;
            }

            // The char widens to an int with no modifier bits, so default-button handling is taken
            // over only when a plain Return shortcut is registered.
            List actions = (List)this.shortcuts.get(Integer.valueOf(event.character));
            if (actions == null) {
               return;
            }

            event.doit = false;
            WidgetFactory.handleDefaultButtonKey(event);
         } else if (event.widget instanceof Shell && (event.detail == SWT.TRAVERSE_TAB_NEXT || event.detail == SWT.TRAVERSE_TAB_PREVIOUS)) {
            // Tab traversal on a shell is explicitly allowed to proceed.
            event.doit = true;
         }
      // dispose: uninstall all pending bindings
      } else if (event.type == SWT.Dispose) {
         // The loop's update clause uninstalls each queued binding; the list is then emptied so
         // none is uninstalled twice.
         for(Iterator iterator = this.bindings.iterator(); iterator.hasNext(); ((ShortcutBinding)iterator.next()).uninstall()) {
         }

         this.bindings.clear();
      }

   }

   void addShortcut(@NotNull Action action, @Nullable Shortcut shortcut) {
      if (shortcut != null) {
         Integer shortcutKey = getShortcutKey(shortcut);
         List actions = (List)this.shortcuts.get(shortcutKey);
         // The first action for a key is stored as a singleton list; adding a second copies it
         // into an ArrayList, because the singleton cannot grow.
         if (actions == null) {
            actions = Collections.singletonList(action);
            this.shortcuts.put(shortcutKey, actions);
         } else {
            if (actions.size() == 1) {
               actions = new ArrayList(actions);
               this.shortcuts.put(shortcutKey, actions);
            }

            actions.add(action);
         }

      }
   }

   final void removeShortcut(@NotNull Action action, @Nullable Shortcut shortcut) {
      if (shortcut != null) {
         Integer shortcutKey = getShortcutKey(shortcut);
         List actions = (List)this.shortcuts.get(shortcutKey);
         Checks.checkNotNull(actions);
         // Removing the last action drops the key entirely, so the map never holds an empty list.
         if (actions.size() == 1) {
            Checks.check(actions.contains(action));
            this.shortcuts.remove(shortcutKey);
         } else {
            Checks.check(actions.remove(action));
            Checks.check(actions.size() > 0);
         }

      }
   }

   // runs the enabled action with the highest style value bound to the pressed key
   private boolean dispatchShortcut(int keyCode, Event event) {
      Action best = null;
      // Example: S with Ctrl held gives 'S' | SWT.CTRL; state bits outside the modifier mask, such
      // as mouse buttons, are dropped.
      int shortcutKey = keyCode | event.stateMask & SWT.MODIFIER_MASK;
      List actions = (List)this.shortcuts.get(shortcutKey);
      if (actions == null) {
         return false;
      } else {
         Iterator iterator = actions.iterator();

         // Disabled actions are skipped, and a later action replaces best only with a strictly
         // higher style, so ties keep the first action in list order.
         while(true) {
            Action action;
            do {
               do {
                  if (!iterator.hasNext()) {
                     if (best != null) {
                        LOG.debug("Pressed shortcut " + Shortcut.format(event.stateMask & SWT.MODIFIER_MASK, keyCode));
                        best.run();
                        // Clearing doit stops further handling of the key, and returning true
                        // makes the KeyDown path skip the character retry.
                        event.doit = false;
                        return true;
                     }

                     return false;
                  }

                  action = (Action)iterator.next();
               } while(!action.isEnabled());
            } while(best != null && action.getStyle() <= best.getStyle());

            best = action;
         }
      }
   }

   private void queueAction(Action action) {
      ShortcutBinding binding = new ShortcutBinding(this, action);
      binding.install();
      this.bindings.add(binding);
   }

   @NotNull
   private static ShortcutListener getListener(@NotNull Control control) {
      // The listener lives in the control's data under a fixed key, so every call for the same
      // control reaches one instance and its three event listeners are added only once.
      Object listener = control.getData("syntevo.keyListener");
      if (listener == null) {
         listener = new ShortcutListener();
         control.setData("syntevo.keyListener", listener);
         control.addListener(SWT.KeyDown, (Listener)listener);
         control.addListener(SWT.Traverse, (Listener)listener);
         control.addListener(SWT.Dispose, (Listener)listener);
      }

      return (ShortcutListener)listener;
   }

   @NotNull
   private static Integer getShortcutKey(@NotNull Shortcut shortcut) {
      // Uses the same modifiers-OR-key form as dispatchShortcut, so registered and pressed
      // shortcuts produce equal keys.
      return shortcut.getModifiers() | shortcut.getKey();
   }
}
