/*
 * Defines the application's menus and keeps external tool entries in step with the tool source.
 * The static register methods give action ids their labels, the file-manager group and keyboard
 * shortcuts in a MenuRegistry. The constructor assembles seven CompositeAction menus from those
 * ids, builds them in an ActionOwner and derives a label map. It then loads the tools into that
 * map and into the tool registry. A reload listener on the context repeats the tool refresh and
 * rebinds every action id that was passed to addAction.
 */
package nortania;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.eclipse.swt.SWT;

/**
 * Builder that creates the menus.
 */
public final class MenuBuilder {
    
    /**
     * Group name handed to inGroup for each registration in registerFileManagerActions; the two
     * actions in registerCopyActions are registered without a group.
     */
    private static final String group = "File Manager";


    /**
     * Registers the two clipboard-text actions; only copyPath gets shortcuts.
     */
    public static void registerCopyActions(MenuRegistry registry) {
        // This withShortcut overload takes two modifier/key pairs: Alt+Insert, and Command+Shift
        // with 'C'.
        registry.register(ActionId.copyPath, "Copy Path")
                .withShortcut(SWT.ALT, SWT.INSERT, SWT.COMMAND | SWT.SHIFT, 'C');
        registry.register(ActionId.copyName, "Copy Name");
    }


    /**
     * Registers each file-manager action with its label and group, and gives 37 of the 49 a
     * shortcut. A modifier of 0 means the key is pressed alone, as with F2 for rename. Labels
     * wrapped in Messages.get go through that call; the others are fixed English text.
     */
    public static void registerFileManagerActions(MenuRegistry registry) {
        registry.register(ActionId.open, "Open").inGroup(group).withShortcut(0, SWT.CR);
        registry.register(ActionId.rename, Messages.get("Rename")).inGroup(group).withShortcut(0, SWT.F2);
        registry.register(ActionId.view, "View").inGroup(group).withShortcut(0, SWT.F3);
        registry.register(ActionId.edit, "Edit").inGroup(group).withShortcut(0, SWT.F4);
        registry.register(ActionId.createFile, Messages.get("Create File")).inGroup(group).withShortcut(SWT.SHIFT, SWT.F4);
        registry.register(ActionId.copyTo, Messages.get("Copy To")).inGroup(group).withShortcut(0, SWT.F5);
        registry.register(ActionId.forgetCopied, "Forget Copied/Cut Files").inGroup(group);

        registry.register(ActionId.createLink, Messages.get("Create Link")).inGroup(group).withShortcut(SWT.SHIFT, SWT.F5);
        // Shift plus the platform's primary modifier with F5 keeps editLink apart from createLink
        // on Shift+F5 and copyTo on plain F5.
        registry.register(ActionId.editLink, Messages.get("Edit Link")).inGroup(group).withShortcut(SWT.SHIFT | ShortcutKeys.PRIMARY_MODIFIER, SWT.F5);
        registry.register(ActionId.moveTo, Messages.get("Move To")).inGroup(group).withShortcut(0, SWT.F6);
        registry.register(ActionId.moveToTrash, "Move To Trash").inGroup(group).withShortcut(0, SWT.F8);
        registry.register(ActionId.delete, Messages.get("Delete")).inGroup(group).withShortcut(SWT.SHIFT, SWT.F8);
        registry.register(ActionId.pack, Messages.get("Pack")).inGroup(group).withShortcut(SWT.ALT, SWT.F5);
        registry.register(ActionId.unpack, Messages.get("Unpack")).inGroup(group).withShortcut(SWT.ALT, SWT.F9);
        registry.register(ActionId.checkVirusTotal, "Check at virustotal.com").inGroup(group);
        registry.register(ActionId.calculateChecksum, "Calculate Checksum").inGroup(group);
        registry.register(ActionId.setTime, Messages.get("Set Time")).inGroup(group);
        // Alt+Enter opens permissions, while plain Enter (SWT.CR) is taken by open.
        registry.register(ActionId.permissions, Messages.get("Permissions")).inGroup(group).withShortcut(SWT.ALT, SWT.CR);
        registry.register(ActionId.copyDirectory, "Copy Directory").inGroup(group);

        // Toggling the selection has two keys, Insert and the space character, both without a
        // modifier.
        registry.register(ActionId.toggleSelection, "Toggle Selection").inGroup(group).withShortcut(0, SWT.INSERT, 0, ' ');
        // Keypad *, + and - are bound to invert, select and deselect.
        registry.register(ActionId.invertSelection, "Invert Selection").inGroup(group).withShortcut(0, SWT.KEYPAD_MULTIPLY);
        registry.register(ActionId.select, Messages.get("Select")).inGroup(group).withShortcut(0, SWT.KEYPAD_ADD);
        registry.register(ActionId.deselect, Messages.get("Deselect")).inGroup(group).withShortcut(0, SWT.KEYPAD_SUBTRACT);
        registry.register(ActionId.selectUnequal, "Select Unequal Files").inGroup(group);
                
        // Copy and cut use the platform's primary modifier constant from ShortcutKeys instead of a
        // fixed SWT modifier.
        registry.register(ActionId.copy, "Copy").inGroup(group).withShortcut(ShortcutKeys.PRIMARY_MODIFIER, 'C');
        registry.register(ActionId.cut, "Cut").inGroup(group).withShortcut(ShortcutKeys.PRIMARY_MODIFIER, 'X');

        registry.register(ActionId.rememberSorting, "Remember Sorting Now").inGroup(group);
        registry.register(ActionId.rememberSortingForPath, "Remember Sorting For This Path").inGroup(group);

        // Two combinations toggle hidden entries: the primary modifier with 'H', and the same with
        // Shift added.
        registry.register(ActionId.showHiddenEntries, "Show Hidden Entries").inGroup(group).
                withShortcut(ShortcutKeys.PRIMARY_MODIFIER, 'H', ShortcutKeys.PRIMARY_MODIFIER | SWT.SHIFT, 'H');

        // The sort orders map to the primary modifier plus the digits '1' to '5', in the order
        // name, extension, size, modified time, attributes.
        registry.register(ActionId.sortByName, "Sort by Name").inGroup(group).withShortcut(ShortcutKeys.PRIMARY_MODIFIER, '1');
        registry.register(ActionId.sortByExtension, "Sort by Extension").inGroup(group).withShortcut(ShortcutKeys.PRIMARY_MODIFIER, '2');
        registry.register(ActionId.sortBySize, "Sort by Size").inGroup(group).withShortcut(ShortcutKeys.PRIMARY_MODIFIER, '3');
        registry.register(ActionId.sortByModifiedTime, "Sort by Last Modified Time").inGroup(group).withShortcut(ShortcutKeys.PRIMARY_MODIFIER, '4');
        registry.register(ActionId.sortByAttributes, "Sort by Attributes").inGroup(group).withShortcut(ShortcutKeys.PRIMARY_MODIFIER, '5');

        registry.register(ActionId.rereadAssociations, "Reread File Associations").inGroup(group);
        registry.register(ActionId.refresh, "Refresh").inGroup(group).withShortcut(ShortcutKeys.PRIMARY_MODIFIER, 'R');

        // On a Mac the left and right path changes use Alt with the digits '1' and '2'. Elsewhere
        // they use Alt+F1 and Alt+F2, so Alt+F2 here does not collide with plain F2 for rename.
        registry.register(ActionId.changeLeftPath, Messages.get("Change Left Path")).inGroup(group)
                .withShortcut(SWT.ALT, Platform.isMac() ? '1' : SWT.F1);
        registry.register(ActionId.changeRightPath, Messages.get("Change Right Path")).inGroup(group)
                .withShortcut(SWT.ALT, Platform.isMac() ? '2' : SWT.F2);
        registry.register(ActionId.changeDirectory, Messages.get("Change Directory")).inGroup(group)
                .withShortcut(SWT.ALT, 'P');

        registry.register(ActionId.rememberFavorite, Messages.get("Remember/Edit Favorite")).inGroup(group);

        registry.register(ActionId.newDirectory, Messages.get("New Directory")).inGroup(group).withShortcut(0, SWT.F7);
        registry.register(ActionId.determineDirectorySize, "Determine Directory Size").inGroup(group).withShortcut(0, SWT.F9);
        registry.register(ActionId.connectSftp, Messages.get("Connect to SFTP-Server")).inGroup(group);

        // Plain arrow keys go to the child and the parent directory; with Alt they go to the
        // previous and the next directory.
        registry.register(ActionId.gotoChild, "Goto Child Directory").inGroup(group).withShortcut(0, SWT.ARROW_RIGHT);
        registry.register(ActionId.gotoParent, "Goto Parent Directory").inGroup(group).withShortcut(0, SWT.ARROW_LEFT);
        registry.register(ActionId.gotoPrevious, "Goto Previous Directory").inGroup(group).withShortcut(SWT.ALT, SWT.ARROW_LEFT);
        registry.register(ActionId.gotoNext, "Goto Next Directory").inGroup(group).withShortcut(SWT.ALT, SWT.ARROW_RIGHT);

        // recentDirectory shares 'P' with changeDirectory but uses the primary modifier instead of
        // Alt.
        registry.register(ActionId.recentDirectory, Messages.get("Recent Directory")).inGroup(group).withShortcut(ShortcutKeys.PRIMARY_MODIFIER, 'P');

        registry.register(ActionId.wipeFreeSpace, Messages.get("Wipe Free Space")).inGroup(group);
    }

    /**
     * Action ids passed to addAction; the reload listener unbinds and then rebinds each of them.
     */
    private final Set<ActionId> actions = new HashSet<>();
    /**
     * Current tools keyed by command id. Insertion order follows toolSource.getTools, and
     * forEachTool reproduces it.
     */
    private final Map<CommandId, Tool> toolItems = new LinkedHashMap<>();
    
    /**
     * One instance shared by every evaluate call of the seven menus and by createLabels, and
     * exposed through getCommandStates.
     */
    private final CommandStates commandStates = new CommandStates();
    private final ToolRegistry toolRegistry;
    /**
     * Label map from createLabels. refreshTools writes "Tool: " entries into it and deletes stale
     * ones, so the map must accept put and remove.
     */
    private final Map<CommandId, String> toolLabels;
    private final ToolSource toolSource;
    /**
     * Owns the seven top-level menus; built once, in the constructor.
     */
    private final ActionOwner menuFactory;

    /**
     * The order here matters. The menus must be added before build, and labels are created only
     * after build. refreshTools runs last because it writes into toolLabels, which is still null
     * before the createLabels assignment.
     */
    public MenuBuilder(ApplicationContext context) {
        this.toolRegistry = context.getToolRegistry();
        this.toolSource = context.getServices().getToolServices().getToolSource();
        // One resolver is shared by every menu entry that looks up its shortcut through it.
        final KeyResolver resolver = toolRegistry.getKeyResolver();
        menuFactory = new ActionOwner();
        menuFactory.addMenu(buildFileMenu(resolver));
        menuFactory.addMenu(buildEditMenu(resolver));
        menuFactory.addMenu(buildViewMenu(resolver));
        menuFactory.addMenu(buildDirectoryMenu(resolver));
        menuFactory.addMenu(buildGotoMenu(resolver));
        menuFactory.addMenu(buildCommandMenu(resolver));
        menuFactory.addMenu(buildHelpMenu(resolver));
        menuFactory.build();
        toolLabels = menuFactory.createLabels(commandStates, null);
        refreshTools();
        // On each reload the tool list is refreshed first. Then all registered ids are unbound in
        // one pass before the second pass binds any of them again.
        context.addReloadListener(() -> {
            refreshTools();
            for (ActionId actionId : actions) {
                actionId.unbind();
            }
            for (ActionId actionId : actions) {
                actionId.bind();
            }
        });
    }


    /**
     * Returns the same CommandStates instance the menus were evaluated with, typed as
     * ProgressMonitor.
     */
    public ProgressMonitor getCommandStates() {
        return commandStates;
    }


    public ActionOwner getMenuFactory() {
        return menuFactory;
    }


    /**
     * The lambda reads toolLabels on every call, so labels added or removed by later tool
     * refreshes show up without fetching a new provider.
     */
    public LabelProvider getToolLabels() {
        return actionId -> toolLabels.get(actionId);
    }


    /**
     * Records the id for rebinding on reload and binds it at once. Adding an id already present
     * leaves the set unchanged but calls bind again.
     */
    public void addAction(ActionId actionId) {
        actions.add(actionId);
        actionId.bind();
    }


    /**
     * Only drops the id from the reload set; no unbind call is made here.
     */
    public void removeAction(ActionId actionId) {
        actions.remove(actionId);
    }


    /**
     * Hands each command id and its tool to the consumer in the map's insertion order.
     */
    public void forEachTool(BiConsumer<CommandId, Tool> consumer) {
        for(Map.Entry<CommandId, Tool> entry : toolItems.entrySet()) {
            consumer.accept(entry.getKey(), entry.getValue());
        }
    }


    /**
     * Re-syncs tools with toolSource. Each current tool is stored, registered as "Tool: " plus its
     * name, and labelled. Ids of tools that have disappeared are removed from both the registry
     * and the labels. Example: with previous ids {A, B} and current tools B and C, the stale set
     * starts as {A, B} and loses B in the loop, so only A is removed afterwards.
     */
    private void refreshTools() {
        // Snapshot of the previous ids, taken before the clear; after the loop it holds only ids
        // absent from the new tool list.
        Set<CommandId> actionIds = new HashSet<>(toolItems.keySet());
        toolItems.clear();
        for(Tool tool : toolSource.getTools()) {
            CommandId id = tool.getActionId();
            // If two tools share an id, the later one replaces the earlier in toolItems and
            // toolLabels.
            toolItems.put(id, tool);
            String name = "Tool: " + tool.getName();
            toolRegistry.addTool(id, name);
            toolLabels.put(id, name);
            actionIds.remove(id);
        }
        for(CommandId id : actionIds) {
            toolRegistry.removeTool(id);
            toolLabels.remove(id);
        }
    }


    /**
     * Separators split the file menu into open/edit/copy/move/delete, archive, checksum,
     * time/permission and properties groups. Exit is added only when Platform.isLimited() is
     * false.
     */
    private CompositeAction buildFileMenu(KeyResolver resolver) {
        final CompositeAction fileMenu = new CompositeAction("File");
        fileMenu.evaluate(ActionId.open, resolver, commandStates);
        fileMenu.evaluate(ActionId.rename, resolver, commandStates);
        fileMenu.evaluate(ActionId.view, resolver, commandStates);
        fileMenu.evaluate(ActionId.edit, resolver, commandStates);
        // This call passes a Messages.get text in place of the key resolver, unlike the
        // neighbouring entries.
        fileMenu.evaluate(ActionId.createFile, Messages.get("Create New"), commandStates);
        fileMenu.evaluate(ActionId.copyTo, resolver, commandStates);
        fileMenu.evaluate(ActionId.createLink, resolver, commandStates);
        fileMenu.evaluate(ActionId.editLink, resolver, commandStates);
        fileMenu.evaluate(ActionId.moveTo, resolver, commandStates);
        fileMenu.evaluate(ActionId.moveToTrash, resolver, commandStates);
        fileMenu.evaluate(ActionId.delete, resolver, commandStates);
        fileMenu.addSeparator();
        fileMenu.evaluate(ActionId.pack, resolver, commandStates);
        fileMenu.evaluate(ActionId.unpack, resolver, commandStates);
        fileMenu.addSeparator();
        fileMenu.evaluate(ActionId.calculateChecksum, resolver, commandStates);
        fileMenu.evaluate(ActionId.checkVirusTotal, resolver, commandStates);
        fileMenu.addSeparator();
        fileMenu.evaluate(ActionId.setTime, resolver, commandStates);
        fileMenu.evaluate(ActionId.permissions, resolver, commandStates);
        fileMenu.addSeparator();
        fileMenu.evaluate(ActionId.fileProperties, resolver, commandStates);
        if(!Platform.isLimited()) {
            fileMenu.evaluate(ActionId.exit, resolver, commandStates);
        }
        return fileMenu;
    }
    

    private CompositeAction buildEditMenu(KeyResolver resolver) {
        final CompositeAction editMenu = new CompositeAction("Edit");
        editMenu.evaluate(ActionId.copy, resolver, commandStates);
        editMenu.evaluate(ActionId.cut, resolver, commandStates);
        editMenu.evaluate(ActionId.paste, resolver, commandStates);
        editMenu.evaluate(ActionId.forgetCopied, resolver, commandStates);
        editMenu.addSeparator();
        editMenu.evaluate(ActionId.copyPath, resolver, commandStates);
        editMenu.evaluate(ActionId.copyName, resolver, commandStates);
        editMenu.evaluate(ActionId.copyDirectory, resolver, commandStates);
        editMenu.addSeparator();
        editMenu.evaluate(ActionId.toggleSelection, resolver, commandStates);
        editMenu.evaluate(ActionId.invertSelection, resolver, commandStates);
        editMenu.evaluate(ActionId.select, resolver, commandStates);
        editMenu.evaluate(ActionId.deselect, resolver, commandStates);
        editMenu.evaluate(ActionId.selectUnequal, resolver, commandStates);
        editMenu.addSeparator();
        editMenu.evaluate(ActionId.search, resolver, commandStates);
        editMenu.addSeparator();
        // When the platform is limited, options is left out and the separator added just above
        // becomes the last item.
        if(!Platform.isLimited()) {
            editMenu.evaluate(ActionId.options, resolver, commandStates);
        }
        return editMenu;
    }

    /**
     * Five sort orders and the two remember-sorting entries come first, then hidden entries, then
     * reread and refresh.
     */
    private CompositeAction buildViewMenu(KeyResolver resolver) {
        final CompositeAction viewMenu = new CompositeAction("View");
        viewMenu.evaluate(ActionId.sortByName, resolver, commandStates);
        viewMenu.evaluate(ActionId.sortByExtension, resolver, commandStates);
        viewMenu.evaluate(ActionId.sortBySize, resolver, commandStates);
        viewMenu.evaluate(ActionId.sortByModifiedTime, resolver, commandStates);
        viewMenu.evaluate(ActionId.sortByAttributes, resolver, commandStates);
        viewMenu.evaluate(ActionId.rememberSorting, resolver, commandStates);
        viewMenu.evaluate(ActionId.rememberSortingForPath, resolver, commandStates);
        viewMenu.addSeparator();
        viewMenu.evaluate(ActionId.showHiddenEntries, resolver, commandStates);
        viewMenu.addSeparator();
        viewMenu.evaluate(ActionId.rereadAssociations, resolver, commandStates);
        viewMenu.evaluate(ActionId.refresh, resolver, commandStates);
        return viewMenu;
    }
    
    private CompositeAction buildDirectoryMenu(KeyResolver resolver) {
        CompositeAction dirMenu = new CompositeAction("Directory");
        dirMenu.evaluate(ActionId.changeLeftPath, resolver, commandStates);
        dirMenu.evaluate(ActionId.changeRightPath, resolver, commandStates);
        dirMenu.evaluate(ActionId.changeDirectory, resolver, commandStates);
        dirMenu.addSeparator();
        dirMenu.evaluate(ActionId.rememberFavorite, resolver, commandStates);
        dirMenu.addSeparator();
        // newDirectory gets the short text "New" in place of the resolver.
        dirMenu.evaluate(ActionId.newDirectory, Messages.get("New"), commandStates);
        dirMenu.evaluate(ActionId.determineDirectorySize, resolver, commandStates);
        dirMenu.addSeparator();
        dirMenu.evaluate(ActionId.wipeFreeSpace, resolver, commandStates);
        dirMenu.addSeparator();
        dirMenu.evaluate(ActionId.connectSftp, resolver, commandStates);
        return dirMenu;
    }

    private CompositeAction buildGotoMenu(KeyResolver resolver) {
        CompositeAction gotoMenu = new CompositeAction("Goto");
        // The first four goto entries pass short texts instead of the resolver; only
        // recentDirectory uses it.
        gotoMenu.evaluate(ActionId.gotoChild, "Directory", commandStates);
        gotoMenu.evaluate(ActionId.gotoParent, "Parent", commandStates);
        gotoMenu.evaluate(ActionId.gotoPrevious, "Previous", commandStates);
        gotoMenu.evaluate(ActionId.gotoNext, "Next", commandStates);
        gotoMenu.addSeparator();
        gotoMenu.evaluate(ActionId.recentDirectory, resolver, commandStates);
        return gotoMenu;
    }

    private CompositeAction buildCommandMenu(KeyResolver resolver) {
        CompositeAction cmdMenu = new CompositeAction("Command");
        cmdMenu.evaluate(ActionId.runTool, resolver, commandStates);
        cmdMenu.evaluate(ActionId.compareFiles, Messages.get("Compare Files"), commandStates);
        cmdMenu.evaluate(ActionId.mergeFiles, Messages.get("Merge Files"), commandStates);
        cmdMenu.evaluate(ActionId.compareDirectories, Messages.get("Compare Directories"), commandStates);
        cmdMenu.addSeparator();
        // The menu ends with a label entry named "tools" after the separator.
        cmdMenu.addLabel("tools");
        return cmdMenu;
    }

    /**
     * helpContents, homepage and donate appear only when Platform.isLimited() is false. About
     * comes from StandardActions rather than ActionId.
     */
    private CompositeAction buildHelpMenu(KeyResolver resolver) {
        // Help Menü der Menü-Zeile
        final CompositeAction helpMenu = new CompositeAction("Help");
        if(!Platform.isLimited()) {
            helpMenu.evaluate(ActionId.helpContents, resolver, commandStates);
        }
        helpMenu.evaluate(StandardActions.about, resolver, commandStates);
        helpMenu.addSeparator();
        helpMenu.evaluate(ActionId.shortcuts, resolver, commandStates);
        helpMenu.addSeparator();
        helpMenu.evaluate(ActionId.reportProblem, resolver, commandStates);
        helpMenu.evaluate(ActionId.tipOfTheDay, resolver, commandStates);
        helpMenu.addSeparator();
        helpMenu.evaluate(ActionId.checkForUpdates, resolver, commandStates);
        if(!Platform.isLimited()) {
            helpMenu.evaluate(ActionId.homepage, resolver, commandStates);
            helpMenu.evaluate(ActionId.donate, resolver, commandStates);
        }
        return helpMenu;
    }

}
