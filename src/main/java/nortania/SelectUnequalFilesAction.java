package nortania;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Reduces the left panel to entries that have no equally named right entry with the same content.
 */
final class SelectUnequalFilesAction extends Action {

    private final FileManagerPanel panel;


    public SelectUnequalFilesAction(FileManagerPanel panel) {
        this.panel = panel;
    }


    @Override
    protected void perform() {
        DirectoryPanel left = panel.getLeftPanel();
        DirectoryPanel right = panel.getRightPanel();
        
        final Set<ComparableEntry> leftEntries = left.collectEntries(new HashSet<ComparableEntry>());
        final Set<ComparableEntry> rightEntries = right.collectEntries(new HashSet<ComparableEntry>());
        // Keyed by name only; if right entries share a name, the last one iterated wins.
        Map<String, ComparableEntry> rightEntryMap = new HashMap();
        for(ComparableEntry entry : rightEntries) {
            rightEntryMap.put(entry.getName(), entry);
        }
        // An explicit iterator lets matched entries be removed while iterating without a
        // ConcurrentModificationException.
        Iterator<ComparableEntry> iter = leftEntries.iterator();
        while(iter.hasNext()) {
            ComparableEntry leftEntry = iter.next();
            ComparableEntry rightEntry = rightEntryMap.get(leftEntry.getName());
            if(rightEntry != null) {
                if(haveSameContent(leftEntry, rightEntry)) {
                    rightEntries.remove(rightEntry);
                    iter.remove();
                } 
            }
        }
        // Left entries without a same-named right entry are kept as well.
        left.setEntries(leftEntries);
    }


    private boolean haveSameContent(ComparableEntry left, ComparableEntry right) {
        final boolean same = left.getContent() == right.getContent();
        return same;
    }
    
    
    
}
