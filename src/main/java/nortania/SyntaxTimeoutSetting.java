/*
 * Declares the integer setting syntax.timeout, with default 1000, a range of 50 to 10000, and no
 * restart needed.
 */
package nortania;

@IntOption(
    key = "syntax.timeout",
    def = 1000,
    min = 50,
    max = 10000,
    needsRestart = false,
    desc = "This option configures the time in ms for syntax coloring. If the syntax coloring takes longer, it will be aborted."
)
class SyntaxTimeoutSetting extends SettingDeclaration<Integer> {
}
