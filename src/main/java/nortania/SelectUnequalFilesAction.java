/*
 * Selects, in the left panel, the files that have no same-named counterpart with equal content in
 * the right panel.
 */
package nortania;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class SelectUnequalFilesAction extends Action {

    private final FileManagerPanel panel;


    public SelectUnequalFilesAction(FileManagerPanel panel) {
        this.panel = panel;
    }


    @Override
    protected void perform() {
        FileManagerPanel left = panel.getLeftPanel();
        FileManagerPanel right = panel.getRightPanel();
        
        final Set<Entry> leftEntries = (Set<Entry>)left.collectFiles(new HashSet<Entry>());
        final Set<Entry> rightEntries = (Set<Entry>)right.collectFiles(new HashSet<Entry>());
        // Indexed by name; if two right entries share a name, the one put last wins.
        Map<String, Entry> rightEntryMap = new HashMap();
        for(Entry entry : rightEntries) {
            rightEntryMap.put(entry.getName(), entry);
        }
        // Left entries that match by name and have equal content are removed, leaving the ones to
        // select. Example: with left {a, b} and right {a} of equal content, only b is selected; if
        // the two a entries differ, both a and b are selected.
        Iterator<Entry> iter = leftEntries.iterator();
        while(iter.hasNext()) {
            Entry leftEntry = iter.next();
            Entry rightEntry = rightEntryMap.get(leftEntry.getName());
            if(rightEntry != null) {
                if(haveSameContent(leftEntry, rightEntry)) {
                    rightEntries.remove(rightEntry);
                    iter.remove();
                } 
            }
        }
        left.selectEntries(leftEntries);
    }


    /**
     * Content is compared with ==, not with equals.
     */
    private boolean haveSameContent(Entry left, Entry right) {
        return left.getContent() == right.getContent();
    }
    
    
    
}
