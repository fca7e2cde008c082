/*
 * Contract for handing an EdtTask off to be run; AbstractEdtExecutor implements it.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface EdtScheduler
{
  void schedule(@NotNull EdtTask task);
}
