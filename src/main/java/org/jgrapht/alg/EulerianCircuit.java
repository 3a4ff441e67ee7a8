package org.jgrapht.alg;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jgrapht.UndirectedGraph;
import org.jgrapht.graph.UndirectedSubgraph;

/**
 * This class determines whether a graph has an eulerian circuit, and if it does,
 * it returns the vertices in order of the eulerian circuit.
 * 
 *
 */
public abstract class EulerianCircuit 
{
	/**
	 * This method determines whether a graph is eulerian. An undirected 
	 * graph is eulerian if it has an eulerian circuit, which is a traversal of the 
	 * graph such that each edge is visited exactly once and starts and ends at the same
	 * vertex.
	 * 
	 * @param g an undirected Graph
	 * @return boolean true if the graph has an eulerian circuit, false otherwise
	 */
	public static <V,E> boolean isEulerian(UndirectedGraph<V,E> g)
	{
		//if the graph is not connected, it cannot be eulerian
		if (new ConnectivityInspector<V,E>(g).isGraphConnected() == false)
		{
			// Isolated vertices also count as separate components, so an extra edge-free vertex
			// makes this return false.
			return false;
		}
		
		/*
		 * if there are any vertices that have an odd degree, return false. These
		 * vertices cannot end a circuit, only continue it. Since they cannot end 
		 * a circuit, they can only be used once and the graph cannot be eulerian.
		 */
		Iterator<V> iter = g.vertexSet().iterator();
		while (iter.hasNext())
		{
			// A single odd-degree vertex is enough to rule out a circuit.
			if (g.degreeOf(iter.next()) % 2 == 1)
			{
				return false;
			}
		}
		
		
		
		return true;
	}
	
	/**
	 * This method checks if a copy of the current graph is eulerian and if it is, returns
	 * a list of the vertices in the order they appear on the circuit (Hierholzer's algorithm).
	 * If the graph is not eulerian, the method returns null.
	 * 
	 * The algorithm works as follows:
	 * Choose any starting vertex v, and follow a trail of edges from that vertex 
	 * until you return to v. It is not possible to get stuck at any vertex other 
	 * than v, because the even degree of all vertices ensures that, when the 
	 * trail enters another vertex w there must be an unused edge leaving w. 
	 * The tour formed in this way is a closed tour, but may not cover all the 
	 * vertices and edges of the initial graph.
	 * 
	 * As long as there exists a vertex v that belongs to the current tour but 
	 * that has adjacent edges not part of the tour, start another trail from v, 
	 * following unused edges until you return to v, and join the tour formed in 
	 * this way to the previous tour.
	 * 
	 * The eulerian circuit is returned as a list of vertices in the order they appear
	 * along the circuit. Since all edges are stripped from the copied graph while
	 * building the circuit, only vertices are returned.
	 *  
	 * @param g an undirected graph
	 * @return List	 An eulerian circuit that starts and ends with the same vertex.
	 */
	public static <V,E> List<V> getEulerianCircuitVertices(UndirectedGraph<V,E> g)
	{
		// Returns null when the graph is not eulerian.
		if (EulerianCircuit.isEulerian(g))
		{
			//this will be the final Eulerian circuit which initially is simply the starting vertex.
			List<V> path = new LinkedList<V>();
			
			/*
			 * copy the graph for editing. This is used to check for connected vertices 
			 * and remove edges as they are covered by the circuit. The original 
			 * graph is unchanged.
			 */
			UndirectedGraph<V,E> sg = new UndirectedSubgraph<V,E>(g,null,null);
			
			//determine that we are starting from any vertex, so start from the first one.
			path.add(sg.vertexSet().iterator().next());
			
			//tell us when we have iteratively covered all the edges
			while (sg.edgeSet().size() > 0)
			{
				//this is the candidate vertex for finding an Eulerian circuit within the graph.
				V v = null;
				
				//the position in the path that the candidate vertex was at
				int index = 0;
				
				//look for a vertex that has adjacent edges to be covered in the graph
				//once found, break from loop and construct circuit.
				Iterator<V> iter = path.iterator();
				// Finds the first vertex on the path that still has uncovered edges. Index records
				// its position so the new subtour is spliced in there.
				while (iter.hasNext())
				{	
					//get the next vertex in the circuit
					v = iter.next();
					
					//if there are edges to covered for this vertex, the circuit will start here.
					if (sg.degreeOf(v) > 0){
						// Stopping here leaves v and index pointing at the splice point.
						break;
					}
					
					//increment the position in the path.
					index++;
				}

				//now that we have found an appropriate vertex to start from, begin
				//constructing a new circuit taking the appropriate steps.
				while (sg.degreeOf(v) > 0)
				{
					//look for the next adjacent vertex for v
					Iterator<V> innerIter = sg.vertexSet().iterator();
					V temp;
					// Scans the whole vertex set for each step, so one step can cost up to one
					// containsEdge call per vertex.
					while (innerIter.hasNext())
					{
						//get the next vertex in the graph
						temp = innerIter.next();
						
						//if there is an edge between the candidate vertex for a circuit and temp, 
						//add temp to the path, remove the edge, and continue constructing the circuit..
						if (sg.containsEdge(v, temp))
						{
							//add vertex temp to the current position in the path.
							path.add(index, temp);
							
							//remove the edge connected temp to v because it has been covered.
							sg.removeEdge(v, temp);
							
							//set v to be temp and continue building the circuit.
							v = temp;
							// Stops at the first neighbour found. The next step then rescans from
							// the start of the vertex set.
							break;
						}
					}
				}
			}
			// Inserting each vertex at the same index stores the subtour in reverse, which is
			// still valid for an undirected graph. For the triangle v-a-b, [v] becomes [a,v], then
			// [b,a,v], then [v,b,a,v]. That is one entry per edge plus the start.
			return path;
		}
		return null;
	}
}
