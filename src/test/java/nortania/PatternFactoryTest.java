/*
 * Checks the predicates that PatternFactory builds from pattern text: comma-separated wildcard
 * lists with "!" exclusions, case matching set by the second flag, and an empty pattern that
 * accepts anything.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class PatternFactoryTest {

    @Test
    void commaListIncludesExcludesAndIgnoresCase() {
        // b.txt and B.TXT match "*.TXT" ignoring case, a.txt is excluded by "!a*", and b.java
        // matches no include.
        Predicate p = PatternFactory.create(false, true).createPattern("*.TXT, !a*");
        assertTrue(p.test("b.txt"));
        assertTrue(p.test("B.TXT"));
        assertFalse(p.test("a.txt"));
        assertFalse(p.test("b.java"));

        assertTrue(PatternFactory.create(false, true).createPattern("").test("anything.bin"));

        // "?" is one character and other characters stand for themselves.
        Predicate q = PatternFactory.create(false, false).createPattern("a?c.(1)+");
        assertTrue(q.test("abc.(1)+"));
        assertFalse(q.test("ac.(1)+"));
        assertFalse(q.test("abc.11"));
    }

    @Test
    void negatedSinglePattern() {
        // A lone negated pattern accepts every name that its wildcard part rejects.
        Predicate p = PatternFactory.create(true, false).createPattern("!*.java");
        assertFalse(p.test("X.java"));
        assertTrue(p.test("X.txt"));
        // Case counts without ignoreCase.
        assertTrue(p.test("X.JAVA"));
    }
}
