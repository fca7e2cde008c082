/*
 * Enumerates the file manager's commands; each constant carries a bound flag that starts false.
 * Bind and unbind switch the flag, and CommandStates lets an ActionId run only while its flag is
 * set.
 */
package nortania;

/**
 * The file manager's commands. An id is bound while the program implements it; the menus show an
 * unbound id disabled.
 */
public enum ActionId implements CommandId
{
    calculateChecksum, changeDirectory, changeLeftPath, changeRightPath, checkForUpdates,
    checkVirusTotal, compareDirectories, compareFiles, connectSftp, copy, copyDirectory, copyName,
    copyPath, copyTo, createFile, createLink, cut, delete, deselect, determineDirectorySize,
    donate, edit, editLink, exit, fileProperties, forgetCopied, gotoChild, gotoNext, gotoParent,
    gotoPrevious, helpContents, homepage, invertSelection, mergeFiles, moveTo, moveToTrash,
    newDirectory, open, options, pack, paste, permissions, recentDirectory, refresh,
    rememberFavorite, rememberSorting, rememberSortingForPath, rename, reportProblem,
    rereadAssociations, runTool, search, select, selectUnequal, setTime, shortcuts,
    showHiddenEntries, sortByAttributes, sortByExtension, sortByModifiedTime, sortByName,
    sortBySize, tipOfTheDay, toggleSelection, unpack, view, wipeFreeSpace;

    /**
     * The flag lives on the enum constant, so it is shared by every window and context in the
     * process. Binding an id in one place changes what every window sees.
     */
    private boolean bound;

    public void bind()
    {
        bound = true;
    }

    public void unbind()
    {
        bound = false;
    }

    public boolean isBound()
    {
        return bound;
    }
}
