package org.jgrapht.alg;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jgrapht.UndirectedGraph;
import org.jgrapht.alg.util.VertexDegreeComparator;
import org.jgrapht.graph.UndirectedSubgraph;

/**
 * This class approximates the minimum chromatic number for a given graph.
 * The chromatic number is the minimum number of colors needed to color the vertices
 * of an undirected graph such that (u,v) are not the same for any edge e(u,v) in G.
 *
 */
public abstract class ChromaticNumber 
{
	/**
	 * This is a greedy algorithm for approximating the chromatic number for a given graph.
	 * It greedily builds an independent set (set of vertices with no edges connecting them),
	 * and assigns them a color. It then removes these vertices and repeats the process with the
	 * remaining vertices.
	 *
	 * This algorithm is not guaranteed to find the minimum number of colors for any specific graph.
	 *
	 * @param g undirected graph
	 * @return int approximation for the chromatic number of g.
	 */
	public static <V,E> int findGreedyChromaticNumber(UndirectedGraph<V,E> g)
	{
		//create a copy of the graph to manipulate
		UndirectedGraph<V,E> sg = new UndirectedSubgraph<V,E>(g,null,null);
		
		//sort the vertices by their degree in the copied graph.
		VertexDegreeComparator<V,E> comp = new VertexDegreeComparator<V,E>(sg);
		// Sorting ascending and then reversing puts the highest-degree vertices first, so they get
		// first pick in every color class.
		List<V> sortedVertices = new LinkedList<V>(sg.vertexSet());
		Collections.sort(sortedVertices, comp);
		Collections.reverse(sortedVertices);
		
		//this is the chromatic number we will eventually return
		int color = 0;

		//while the graph is not empty, find independent set and remove from graph.
		while (sg.vertexSet().size() > 0)
		{
			//this will be the vertices for the independent set.
			Set<V> currentColor = new HashSet<V>();
			
			//iterator over the vertices
			Iterator<V> iter = sortedVertices.iterator();
			
			//while there are vertices left unchecked
			while (iter.hasNext())
			{
				//this is the vertex that will be added to the color if possible, otherwise skip.
				V v = iter.next();
				
				//true if all (v,u) are false in the graph. else false
				boolean flag = true;
				
				//iterate over every vertex in the current color set. If there exists 
				//one edge in the graph that connects the candidate vertex v with a vertex
				//in the current set, then the flag will be set to false and we will not
				//add the vertex to the current color.
				Iterator<V> innerIter = currentColor.iterator();
				// Checks v against every vertex already in this color, so a pass costs one
				// containsEdge call per chosen vertex.
				while (innerIter.hasNext())
				{
					//one for the vertices in the current color set
					V temp = innerIter.next();
					
					//if the vertices are connected
					if (sg.containsEdge(temp, v)){
						flag = false;
						break;
					}
				}
				
				//if there is no edge between this vertex v and those in the current color set,
				//add v to the set. 
				if (flag)
				{
					// v joins only if it is adjacent to none of the vertices already chosen, which
					// keeps each color class independent.
					currentColor.add(v);
				}
			}
			
			//now that an independent set for the current graph has been found,
			//remove it and repeat with the rest of the vertices.
			sg.removeAllVertices(currentColor);
			// Each pass strips one color class. For a path a-b-c, b goes alone in pass one and a
			// and c share pass two, giving 2.
			color++;
		}	
		// A graph with no vertices skips the loop and returns 0.
		return color;
	} 
}
