/*
 * Checks the Eulerian circuit and greedy colouring helpers on small simple graphs built from edge
 * lists.
 */
package org.jgrapht.alg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;
import org.junit.Test;

public class GraphHelpersTest {

    /**
     * Each endpoint is added before its edge because the graph needs both vertices present; adding
     * a vertex that already exists leaves the graph unchanged.
     */
    private static SimpleGraph<Integer, DefaultEdge> graph(int[][] edges) {
        SimpleGraph<Integer, DefaultEdge> g = new SimpleGraph<>(DefaultEdge.class);
        for (int[] e : edges) {
            g.addVertex(e[0]);
            g.addVertex(e[1]);
            g.addEdge(e[0], e[1]);
        }
        return g;
    }

    @Test
    public void eulerianCircuitCoversEveryEdgeOnceAndOddDegreesRuleItOut() {
        // Two triangles sharing vertex 0: every degree is even.
        SimpleGraph<Integer, DefaultEdge> bowtie = graph(new int[][] {{0, 1}, {1, 2}, {2, 0}, {0, 3}, {3, 4}, {4, 0}});
        assertTrue(EulerianCircuit.isEulerian(bowtie));
        List<Integer> circuit = EulerianCircuit.getEulerianCircuitVertices(bowtie);
        // Six edges give a closed walk of seven vertices, with the first vertex repeated at the
        // end.
        assertEquals(7, circuit.size());
        assertEquals(circuit.get(0), circuit.get(circuit.size() - 1));
        Set<DefaultEdge> walked = new HashSet<>();
        for (int t = 0; t < circuit.size() - 1; t++) {
            DefaultEdge e = bowtie.getEdge(circuit.get(t), circuit.get(t + 1));
            assertTrue("no edge " + circuit.get(t) + "-" + circuit.get(t + 1), e != null);
            // Set.add returns false on a repeat, so a reused edge fails here; the equality after
            // the loop then shows that no edge was skipped.
            assertTrue("edge walked twice", walked.add(e));
        }
        assertEquals(bowtie.edgeSet(), walked);

        SimpleGraph<Integer, DefaultEdge> path = graph(new int[][] {{0, 1}, {1, 2}});
        // Vertices 0 and 2 have degree 1, so no circuit exists and the getter returns null.
        assertFalse(EulerianCircuit.isEulerian(path));
        assertNull(EulerianCircuit.getEulerianCircuitVertices(path));
    }

    @Test
    public void greedyChromaticNumber() {
        // An odd cycle needs three colours.
        assertEquals(3, ChromaticNumber.findGreedyChromaticNumber(graph(new int[][] {{0, 1}, {1, 2}, {2, 3}, {3, 4}, {4, 0}})));
    }
}
