package nortania;

/**
 * The kind of widget a translated text is for.
 */
public enum WidgetType {
    checkbox, label, radioButton
}
