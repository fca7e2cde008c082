/*
 * Highlights a whole document: it builds a StyleResolver, runs Highlighting.highlight with the
 * name from the document model's descriptor, then applies Highlighting.DEFAULT_STYLE over the full
 * document range.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public class SyntaxHighlighter {
    public static void highlightDocument(@NotNull Document doc, EditorContext ctx, Session session, StyleSink output, ProgressMonitor pm) {
        StyleResolver handler = StyleResolver.create(session, doc, ctx);
        Highlighting.highlight(session, ((DocumentModel) doc.getModel()).getDescriptor().getName(), true, ctx, handler, output, pm);
        output.apply(Highlighting.DEFAULT_STYLE, DocumentRange.of(doc), pm);
    }
}
