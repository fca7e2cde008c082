/*
 * Boolean option, on by default, that decides whether the Name column resizes automatically;
 * FileManagerPanel reads its value once.
 */
package nortania;

class AutoResizeNameColumnOption extends @Option( key = "fileManager.autoResizeNameColumn", def = true, desc = "This option defines whether the 'Name' column should be " +
                                                                                                               "resized automatically depending on the other columns' widths." ) BooleanOption
{
}
