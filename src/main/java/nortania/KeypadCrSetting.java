/*
 * Boolean setting, false by default and applied without restart, deciding whether keypad Enter
 * triggers the shell's default button.
 */
package nortania;

class KeypadCrSetting extends @SettingInfo(key="controls.keypadCrShouldTriggerDefaultButton",
        def=false,
        needsRestart=false,
        desc="If this option is set to `true`, pressing the CR (Enter) key on the " +
             "keypad will trigger the default button. Otherwise it will be " +
             "treated as CR character.") BooleanSetting {
}
