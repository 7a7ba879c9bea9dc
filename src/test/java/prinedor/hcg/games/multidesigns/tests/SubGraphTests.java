/*
 * Tests that subgraph placements and labellings, degree-sequence comparison, number partitioning,
 * and k-permutation and k-subset generators produce the expected counts and values. Graphs are
 * built from adjacency-list strings, which createSubGraph wraps as SubGraph instances. Each
 * enumeration test drains its generator until it returns null or hasNext is false, then checks the
 * results pairwise for distinctness and compares the total against a count derived from symmetry.
 * The helper methods at the end compare lists of int arrays by content, either in order or as
 * sets.
 */
package prinedor.hcg.games.multidesigns.tests;

import prinedor.hcg.games.multidesigns.algorithms.DegreeSequence;
import prinedor.hcg.games.multidesigns.algorithms.NumberPartitioner;
import prinedor.hcg.games.multidesigns.algorithms.SimpleEdge;
import prinedor.hcg.games.multidesigns.algorithms.SubGraph;
import prinedor.hcg.games.multidesigns.algorithms.SubGraphRPermuter;
import prinedor.hcg.games.multidesigns.algorithms.UniqueSubGraphLabelings;
import prinedor.hcg.graph.Graph;
import prinedor.hcg.graph.Vertex;
import prinedor.hcg.graph.algorithm.util.KPermutationGenerator;
import prinedor.hcg.graph.algorithm.util.OldKSubsetGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import junit.framework.TestCase;

import org.junit.Test;

/**
 * Extends the JUnit 3 TestCase, so setUp runs before each test method and rebuilds every fixture;
 * mutations such as the edge removals on K7 or setVertexMap on lemke do not carry over to other
 * tests.
 */
public class SubGraphTests extends TestCase {

	private String H_6_6;
	private String H_2_4;
	private String k7List;
	private String H_8_6;
	private String lemke_I_Think;
	Graph K7;
	SubGraph H66;
	SubGraph H24;
	SubGraph H86;
	SubGraph lemke;
	
	/**
	 * Expected edge lists are compared as sets: equal size plus containsAll in both directions.
	 */
	private ArrayList<SimpleEdge> expectedEdgesH66;
	private ArrayList<SimpleEdge> expectedEdgesH24;
	/**
	 * The H66 edges with every label of 2 or more raised by one, which is the placement expected
	 * once host vertex 2 is isolated.
	 */
	private ArrayList<SimpleEdge> expectedEdgesH66_Version2;
	private ArrayList<SimpleEdge> expectedEdgesLemke;
	
	/**
	 * Holds 20 ordered triples, not all 60: the ten 3-subsets in sorted order, then the same ten
	 * with their first two entries swapped.
	 */
	private ArrayList<int[]> threePermutationsOffirstFiveOdds;
	private int[] firstFiveOdds;
	private ArrayList<int[]> threeSubsetsOfFirstFiveOdd;
	
	/**
	 * Under JUnit 3 the name passed to TestCase selects which test method this instance runs.
	 */
	public SubGraphTests(String name) {
		super(name);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// After the leading marker and the vertex count 7, line i lists the neighbours of vertex
		// i; every line names all six other vertices, giving the complete graph on 7 vertices.
		k7List = "U\n7\n3 2 1 4 5 6\n3 2 4 0 5 6\n3 1 4 0 5 6\n2 1 4 0 5 6\n3 2 1 0 5 6\n3 2 1 4 0 6\n3 2 1 4 0 5\n";
		K7 = new Graph();
		K7.fromString(k7List);
		
		
		// Six vertices: a path 0-1-2-3 plus a separate edge 4-5, four edges in all.
		H_2_4 = "U\n6\n1\n0 2\n1 3\n2\n5\n4\n";
		H24 = createSubGraph(H_2_4);
		
		expectedEdgesH24 = new ArrayList<SimpleEdge>();
		// Some expected edges are written with the higher endpoint first, so matching depends on
		// how SimpleEdge equality compares endpoints.
		expectedEdgesH24.add(new SimpleEdge(0,1));expectedEdgesH24.add(new SimpleEdge(2,1));
		expectedEdgesH24.add(new SimpleEdge(3,2));
		expectedEdgesH24.add(new SimpleEdge(5,4));

		
		// Edges 0-1, 0-5, 1-2, 1-5, 2-3 and 4-5: triangle 0-1-5 with the path 1-2-3 and vertex 4
		// hanging off 5; the degrees are 2,3,2,1,1,3.
		H_6_6 = "U\n6\n1 5\n0 2 5\n1 3\n2\n5\n0 1 4\n";
		H66= createSubGraph(H_6_6);
		
		expectedEdgesH66 = new ArrayList<SimpleEdge>();
		expectedEdgesH66.add(new SimpleEdge(0,1));
		expectedEdgesH66.add(new SimpleEdge(0,5));
		expectedEdgesH66.add(new SimpleEdge(1,2));
		expectedEdgesH66.add(new SimpleEdge(1,5));
		expectedEdgesH66.add(new SimpleEdge(2,3));
		expectedEdgesH66.add(new SimpleEdge(4,5));
		
		expectedEdgesH66_Version2 = new ArrayList<SimpleEdge>();
		expectedEdgesH66_Version2.add(new SimpleEdge(0,1));
		expectedEdgesH66_Version2.add(new SimpleEdge(0,6));
		expectedEdgesH66_Version2.add(new SimpleEdge(1,3));
		expectedEdgesH66_Version2.add(new SimpleEdge(1,6));
		expectedEdgesH66_Version2.add(new SimpleEdge(3,4));
		expectedEdgesH66_Version2.add(new SimpleEdge(5,6));
		
	
		
		
		// Two disjoint triangles, {0,1,5} and {2,3,4}, so every vertex has degree 2.
		H_8_6 = "U\n6\n1 5\n0 5\n3 4\n2 4\n2 3\n0 1\n";
		H86 = createSubGraph(H_8_6);
		
		// Eight vertices and 13 edges; the last adjacency line has no trailing newline.
		lemke_I_Think = "U\n8\n1 3 4 2\n5 4 0\n0 4 5\n5 0 4\n1 0 2 3 7\n6 3 1 2\n7 5\n6 4";
		lemke = createSubGraph(lemke_I_Think);
		
		expectedEdgesLemke  = new ArrayList<SimpleEdge>();
		expectedEdgesLemke.add(new SimpleEdge(0,1));
		expectedEdgesLemke.add(new SimpleEdge(0,3));
		expectedEdgesLemke.add(new SimpleEdge(0,4));
		expectedEdgesLemke.add(new SimpleEdge(0,2));
		expectedEdgesLemke.add(new SimpleEdge(1,5));
		expectedEdgesLemke.add(new SimpleEdge(1,4));
		expectedEdgesLemke.add(new SimpleEdge(2,4));
		expectedEdgesLemke.add(new SimpleEdge(2,5));
		expectedEdgesLemke.add(new SimpleEdge(3,5));
		expectedEdgesLemke.add(new SimpleEdge(3,4));
		expectedEdgesLemke.add(new SimpleEdge(4,7));
		expectedEdgesLemke.add(new SimpleEdge(5,6));
		expectedEdgesLemke.add(new SimpleEdge(6,7));
		
		
		
		int[] t = {1,3,5,7,9};
		firstFiveOdds = t;
		
		threePermutationsOffirstFiveOdds = new ArrayList<int[]>();
		// The first ten entries are the 3-subsets in lexicographic order; from index 10 on, the
		// same subsets appear with their first two entries swapped.
		threePermutationsOffirstFiveOdds.add(new int[] {1,3,5});//0
		threePermutationsOffirstFiveOdds.add(new int[] {1,3,7});//1
		threePermutationsOffirstFiveOdds.add(new int[] {1,3,9});//2
		threePermutationsOffirstFiveOdds.add(new int[] {1,5,7});//3
		threePermutationsOffirstFiveOdds.add(new int[] {1,5,9});//4
		threePermutationsOffirstFiveOdds.add(new int[] {1,7,9});//5
		threePermutationsOffirstFiveOdds.add(new int[] {3,5,7});//6
		threePermutationsOffirstFiveOdds.add(new int[] {3,5,9});//7
		threePermutationsOffirstFiveOdds.add(new int[] {3,7,9});
		threePermutationsOffirstFiveOdds.add(new int[] {5,7,9});
		threePermutationsOffirstFiveOdds.add(new int[] {3,1,5});//10
		threePermutationsOffirstFiveOdds.add(new int[] {3,1,7});//11
		threePermutationsOffirstFiveOdds.add(new int[] {3,1,9});//12
		threePermutationsOffirstFiveOdds.add(new int[] {5,1,7});//13
		threePermutationsOffirstFiveOdds.add(new int[] {5,1,9});//14
		threePermutationsOffirstFiveOdds.add(new int[] {7,1,9});
		threePermutationsOffirstFiveOdds.add(new int[] {5,3,7});//16
		threePermutationsOffirstFiveOdds.add(new int[] {5,3,9});
		threePermutationsOffirstFiveOdds.add(new int[] {7,3,9});//18
		threePermutationsOffirstFiveOdds.add(new int[] {7,5,9});//19
		
		
		// All C(5,3) = 10 subsets of the five odds, in lexicographic order.
		threeSubsetsOfFirstFiveOdd = new ArrayList<int[]>();
		threeSubsetsOfFirstFiveOdd.add(new int[] {1,3,5});
		threeSubsetsOfFirstFiveOdd.add(new int[] {1,3,7});
		threeSubsetsOfFirstFiveOdd.add(new int[] {1,3,9});
		threeSubsetsOfFirstFiveOdd.add(new int[] {1,5,7});
		threeSubsetsOfFirstFiveOdd.add(new int[] {1,5,9});
		threeSubsetsOfFirstFiveOdd.add(new int[] {1,7,9});
		threeSubsetsOfFirstFiveOdd.add(new int[] {3,5,7});
		threeSubsetsOfFirstFiveOdd.add(new int[] {3,5,9});
		threeSubsetsOfFirstFiveOdd.add(new int[] {3,7,9});
		threeSubsetsOfFirstFiveOdd.add(new int[] {5,7,9});
		
	
		
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	@Test
	public void testSubGraphRPermuter1(){
		
		SubGraphRPermuter sgp = new SubGraphRPermuter(H66,K7,0);
		// The first placement is expected to be the identity labelling, so its edges equal H66's
		// own edges.
		SubGraph sg1= sgp.next();
		ArrayList<SimpleEdge> edges = sg1.getEdges();
		assertEquals(edges.size(),expectedEdgesH66.size());
		assertTrue(edges.containsAll(expectedEdgesH66));
		assertTrue(expectedEdgesH66.containsAll(edges));
		ArrayList<ArrayList<SimpleEdge>> subgraphMappings = new  ArrayList<ArrayList<SimpleEdge>>();
		subgraphMappings.add(edges);
		
		sg1 = sgp.next();
		while(sg1!=null) {
			edges = sg1.getEdges();
			assertEquals(edges.size(),expectedEdgesH66.size());
			// Sizes are equal, so failing containsAll in both directions means this edge set
			// differs from every earlier placement.
			for(ArrayList<SimpleEdge> another: subgraphMappings ) {
				assertFalse(another.containsAll(edges));
				assertFalse(edges.containsAll(another));
			}
			
			subgraphMappings.add(edges);
			sg1 = sgp.next();
		}
		// Six vertices placed injectively on seven host vertices gives 7·6·5·4·3·2 = 5040
		// placements, and all must be distinct because H66 has no nontrivial symmetry (compare the
		// 720 labellings in testSubgraphPermuter_No_Symmetry).
		assertEquals(5040,subgraphMappings.size() ); //7! should do the trick
	}
	
	@Test
	public void testSubGraphRPermuter2(){
		
		SubGraphRPermuter sgp = new SubGraphRPermuter(H24,K7,0);
		SubGraph sg1= sgp.next();
		ArrayList<SimpleEdge> edges = sg1.getEdges();
		assertEquals(edges.size(),expectedEdgesH24.size());
		assertTrue(edges.containsAll(expectedEdgesH24));
		assertTrue(expectedEdgesH24.containsAll(edges));
		ArrayList<ArrayList<SimpleEdge>> subgraphMappings = new  ArrayList<ArrayList<SimpleEdge>>();
		subgraphMappings.add(edges);
		
		sg1 = sgp.next();
		while(sg1!=null) {
			edges = sg1.getEdges();
			assertEquals(edges.size(),expectedEdgesH24.size());
			for(ArrayList<SimpleEdge> another: subgraphMappings ) {
				assertFalse(another.containsAll(edges));
				assertFalse(edges.containsAll(another));
			}
			
			subgraphMappings.add(edges);
			sg1 = sgp.next();
		}
		// H24 has four symmetries (reversing the path 0-1-2-3 and swapping 4 with 5), so the 5040
		// placements collapse to 5040/4 = 1260 distinct edge sets.
		assertEquals(1260,subgraphMappings.size() ); //90*14
	}
	
	@Test 
	public void testSubgraphRPermuter3() {
		Vertex[] verts = new Vertex[7];
		for (int i = 0; i < 7; i++)
			verts[i] = K7.getVertexAtIndex(i);

		// Removing every pair that touches vertex 2 isolates it; setUp rebuilds K7, so other tests
		// still see the complete graph.
		K7.removeEdge(verts[2], verts[0]);
		K7.removeEdge(verts[2], verts[1]);
		K7.removeEdge(verts[2], verts[2]);
		K7.removeEdge(verts[2], verts[3]);
		K7.removeEdge(verts[2], verts[4]);
		K7.removeEdge(verts[2], verts[5]);
		K7.removeEdge(verts[2], verts[6]);
		
		SubGraphRPermuter sgp = new SubGraphRPermuter(H66,K7,0);
		SubGraph sg1= sgp.next();
		ArrayList<SimpleEdge> edges = sg1.getEdges();
		for (SimpleEdge se : edges) {
			// No placement may use the isolated host vertex.
			assertTrue(se.from != 2 && se.to != 2);
		}
		
		// The first placement skips host vertex 2, which shifts labels 2..5 to 3..6.
		assertEquals(edges.size(),expectedEdgesH66_Version2.size());
		assertTrue(edges.containsAll(expectedEdgesH66_Version2));
		assertTrue(expectedEdgesH66_Version2.containsAll(edges));
		ArrayList<ArrayList<SimpleEdge>> subgraphMappings = new  ArrayList<ArrayList<SimpleEdge>>();
		subgraphMappings.add(edges);
		
		sg1 = sgp.next();
		while(sg1!=null) {
			edges = sg1.getEdges();
			for (SimpleEdge se : edges) {
				assertTrue(se.from != 2 && se.to != 2);
			}
			
			assertEquals(edges.size(),expectedEdgesH66_Version2.size());
			for(ArrayList<SimpleEdge> another: subgraphMappings ) {
				assertFalse(another.containsAll(edges));
				assertFalse(edges.containsAll(another));
			}
			
			subgraphMappings.add(edges);
			sg1 = sgp.next();
		}
		// Only six host vertices remain usable, so there are 6! = 720 bijective placements.
		assertEquals(720,subgraphMappings.size() ); //6!
	}
	
	@Test
	public void testSubgraphPermuter_No_Symmetry(){
		UniqueSubGraphLabelings sgp = new UniqueSubGraphLabelings(H66);
		ArrayList<int[]> nonIdenticalSubgraphs = sgp.getNonIdenticalLabellings();
		// H66 has no nontrivial symmetry, so all 6! = 720 labellings are distinct.
		assertEquals(720,nonIdenticalSubgraphs.size());//6!
	}
	
	@Test
	public void testSubgraphPermuter_Symmetry(){
		UniqueSubGraphLabelings sgp = new UniqueSubGraphLabelings(H24);
		ArrayList<int[]> nonIdenticalSubgraphs = sgp.getNonIdenticalLabellings();
		// H24's four symmetries give 720/4 = 180 distinct labellings.
		assertEquals(180,nonIdenticalSubgraphs.size());
	}
	
	@Test
	public void testSubgraphPermuter_Symmetry2(){
		UniqueSubGraphLabelings sgp = new UniqueSubGraphLabelings(H86);
		ArrayList<int[]> nonIdenticalSubgraphs = sgp.getNonIdenticalLabellings();
		// Two triangles have 3!·3!·2 = 72 symmetries, since each triangle can be permuted and the
		// two can be swapped; 720/72 = 10.
		assertEquals(10,nonIdenticalSubgraphs.size());
	}
	
	@Test
	public void testDegreeSequence(){
		// degrees1 is [5,0,4,0,1,2,3] and degrees2 is [0,5,2,3,1,4,0]: the same multiset in
		// different positions, so the equals checks below require order-independent comparison.
		int[] degrees1 = new int[7];  //0 1 2 3 4 5 6
		degrees1[0] = 5;
		degrees1[2] = 4;
		degrees1[4] = 1;
		degrees1[5] = 2;
		degrees1[6] = 3;
		DegreeSequence seq1 = new DegreeSequence(degrees1);
		
		int[] degrees2 = new int[7];
		degrees2[1] = 5;
		degrees2[2] = 2;
		degrees2[3] = 3;
		degrees2[4] = 1;
		degrees2[5] = 4;
		DegreeSequence seq2 = new DegreeSequence(degrees2);
		DegreeSequence seq3 = new DegreeSequence(new int[] {4,4,3,1,1});
		
		int[] degrees4 = new int[5];	
		degrees4[2] = 3;
		degrees4[3] = 3;
		degrees4[4] = 4;
		DegreeSequence seq4 = new DegreeSequence(degrees4);
		
		DegreeSequence seq5 = new DegreeSequence(new int[] {4,4,3,2,2});
		DegreeSequence seq6 = new DegreeSequence(new int[] {2,2,3,4,4});
		DegreeSequence seq7 = new DegreeSequence(new int[] {2,2,3,4,7});
		
		assertTrue(seq1.equals(seq2));
		assertTrue(seq2.equals(seq1));
		// The asserted cases agree with sorting both sequences in descending order and requiring
		// each entry to be at least the other's entry at the same position. For example, seq1
		// sorts to 5,4,3,2,1,0,0 and seq5 to 4,4,3,2,2; the fifth entries give 1 < 2, so seq1 is
		// not greater.
		assertTrue(seq1.isGreaterThan(seq3));
	
		assertTrue(seq1.isGreaterThan(seq4));
		assertFalse(seq1.isGreaterThan(seq5));
		assertFalse(seq1.isGreaterThan(seq6));
		assertFalse(seq1.isGreaterThan(seq7));
		assertFalse(seq3.isGreaterThan(seq1));
		assertFalse(seq4.isGreaterThan(seq1));
		assertFalse(seq5.isGreaterThan(seq1));
		assertFalse(seq6.isGreaterThan(seq1));
		
		
		// Original tests done, now K7, H66 , H24, H86, and lemke
		DegreeSequence dg_H66 = H66.getDegreeSequence();
		DegreeSequence dg_H24 = H24.getDegreeSequence();
		DegreeSequence dg_H86 = H86.getDegreeSequence();
		DegreeSequence dg_K7 = K7.getDegreeSequence();
		DegreeSequence dg_lemke = lemke.getDegreeSequence();
		
		// A sequence compared with itself is true, so the comparison is non-strict.
		assertTrue(dg_K7.isGreaterThan(dg_K7));
		assertTrue(dg_H66.isGreaterThan(dg_H66));
		assertTrue(dg_K7.isGreaterThan(dg_H66));
		assertTrue(dg_K7.isGreaterThan(dg_H24));
		assertTrue(dg_K7.isGreaterThan(dg_H86));
		assertTrue(dg_lemke.isGreaterThan(dg_H66));
		assertTrue(dg_lemke.isGreaterThan(dg_H24));
		assertTrue(dg_lemke.isGreaterThan(dg_H86));
		assertTrue(dg_H86.isGreaterThan(dg_H24));
		assertTrue(dg_H66.isGreaterThan(dg_H24));
		
		// H86 (2,2,2,2,2,2) and H66 (3,3,2,2,1,1) are incomparable: H66 wins in the first position
		// and H86 wins in the fifth.
		assertFalse(dg_H86.isGreaterThan(dg_H66));
		assertFalse(dg_H66.isGreaterThan(dg_H86));
		
		
	}

	@Test
	public void testSubGraph(){
		ArrayList<SimpleEdge> edges = lemke.getEdges();
		assertEquals(edges.size(),expectedEdgesLemke.size());
		assertTrue(edges.containsAll(expectedEdgesLemke));
		assertTrue(expectedEdgesLemke.containsAll(edges));

		// Vertex i is relabelled map[i]; labels need not stay within 0..7. For example, edge (4,7)
		// becomes (0,32).
		int[] mapValues = {3,6,9,2,0,1,11,32};
		int[] map = mapValues;
		ArrayList<SimpleEdge> mappedExpectedEdges = new ArrayList<SimpleEdge>();
		for(SimpleEdge se : expectedEdgesLemke){
			SimpleEdge newEdge = new SimpleEdge(map[se.from],map[se.to]);
			mappedExpectedEdges.add(newEdge);
		}
		// After setVertexMap, getEdges must return the relabelled edges rather than the originals.
		lemke.setVertexMap(map);
		
		ArrayList<SimpleEdge> mappedEdges = lemke.getEdges();
		assertEquals(mappedEdges.size(),mappedExpectedEdges.size());
		assertTrue(mappedEdges.containsAll(mappedExpectedEdges));
		assertTrue(mappedExpectedEdges.containsAll(mappedEdges));
		
	}
	
	
	@Test
	public void testNumberPartitioner(){
		int[] sizes0 = {4,5,5};
		int[] minRequired0 = {1,1,1};
        int goal0 = 19;
		
		// Each result is a multiplicity vector m with m[i] ≥ minRequired[i] and Σ m[i]·sizes[i] =
		// goal. Here 4a+5b+5c = 19 with a,b,c ≥ 1; only a = 1 works, which leaves b+c = 3, giving
		// {1,2,1} and {1,1,2}.
		NumberPartitioner np0 = new NumberPartitioner(sizes0,minRequired0,goal0);
		ArrayList<int[]> results0 = np0.getPossibleMultiplicies();
		assertEquals(2,results0.size());
		// These checks fix the order of the results, not just their membership.
		assertTrue(same(results0.get(0),new int[] {1,2,1}));
		assertTrue(same(results0.get(1),new int[] {1,1,2}));

		
		int[] sizes = {6,6,3};
		int[] minRequired = {1,1,1};
		int goal =21;
		
		// Solving 6a+6b+3c = 21 with each entry at least 1 gives {2,1,1}, {1,2,1} and {1,1,3},
		// asserted in that order.
		NumberPartitioner np = new NumberPartitioner(sizes,minRequired,goal);
		ArrayList<int[]> results = np.getPossibleMultiplicies();
		assertEquals(3, results.size());
		assertTrue(same(results.get(0),new int[] {2,1,1}));
		assertTrue(same(results.get(1),new int[] {1,2,1}));
		assertTrue(same(results.get(2),new int[] {1,1,3}));

		
		
		int[] sizes2 = {4,5,6};
		int[] minRequired2 = new int[3];
		int goal2 = 40;
		
		

		// Checked by membership only, so the order of the results is free.
		ArrayList<int[]> actualResults = new ArrayList<int[]>();
		actualResults.add(new int[] {4,0,4});
		actualResults.add(new int[] {3,2,3});
		actualResults.add(new int[] {2,4,2});
		actualResults.add(new int[] {1,6,1});
		actualResults.add(new int[] {0,8,0});
		actualResults.add(new int[] {0,2,5});
		actualResults.add(new int[] {5,4,0});
		actualResults.add(new int[] {10,0,0});
		actualResults.add(new int[] {1,0,6});
		actualResults.add(new int[] {6,2,1});
		actualResults.add(new int[] {7,0,2});
		
		
		NumberPartitioner np2 = new NumberPartitioner(sizes2,minRequired2,goal2);
		ArrayList<int[]> results2 = np2.getPossibleMultiplicies();
		assertEquals(11,results2.size());
		
		for(int i=0;i<actualResults.size();i++){
			assertTrue("Result "+i+" is incorrect",contains(results2,actualResults.get(i)));
		}
		
		
		int[] sizes3 = {4,5,6};
		int[] minRequired3 = {1,1,1};
		int goal3 = 55;
		
		// Each vector is the goal-40 vector above with 1 added to every entry, since 55 − (4+5+6)
		// = 40.
		ArrayList<int[]> desiredResults = new ArrayList<int[]>();
		desiredResults.add(new int[] {5,1,5});
		desiredResults.add(new int[] {4,3,4});
		desiredResults.add(new int[] {3,5,3});
		desiredResults.add(new int[] {2,7,2});
		desiredResults.add(new int[] {1,9,1});
		desiredResults.add(new int[] {1,3,6});
		desiredResults.add(new int[] {6,5,1});
		desiredResults.add(new int[] {11,1,1});
		desiredResults.add(new int[] {2,1,7});
		desiredResults.add(new int[] {7,3,2});
		desiredResults.add(new int[] {8,1,3});
		
		
		NumberPartitioner np3 = new NumberPartitioner(sizes3,minRequired3,goal3);
		ArrayList<int[]> results3 = np3.getPossibleMultiplicies();
		assertEquals(11, results3.size());
		
		for(int i=0;i<desiredResults.size();i++){
			assertTrue("Result "+i+" is incorrect",contains(results3,desiredResults.get(i)));
		}
		
		
		
		/* Single Entry Test  5 times 3 */
		int[] sizes4 = {5};
		int[] minRequired4 = {1};
		int goal4 = 15;


		
		ArrayList<int[]> desiredResults4 = new ArrayList<int[]>();
		// 5·3 = 15 is the only solution.
		desiredResults4.add(new int[] {3});

		
		
		NumberPartitioner np4 = new NumberPartitioner(sizes4,minRequired4,goal4);
		ArrayList<int[]> results4 = np4.getPossibleMultiplicies();
		assertEquals(1, results4.size());
		
		for(int i=0;i<desiredResults4.size();i++){
			assertTrue("Result "+i+" is incorrect",contains(results4,desiredResults4.get(i)));
		}
		

		
	}

	@Test
	public void testkPermGen(){
		int[] elements = {3,5,7,0,11};
		ArrayList<int[]> perms = new ArrayList<int[]>();
		
		// Ordered selections of 3 from 5 elements: 5·4·3 = 60.
		KPermutationGenerator subs = new KPermutationGenerator(3, 5, elements);
		int[] set = subs.next();
		// The do-while adds the first result without checking it; a null from next() ends the
		// loop.
		do{
		perms.add(set);
		set = subs.next();
		}while(set != null);
		
		
		assertTrue(uniquePermutationsOf(perms,elements));
		assertEquals(60,perms.size());
		
		
		
	}
	
	@Test
	public void testUniquePermutationsOf(){
		ArrayList<int[]> duplicate = new ArrayList<int[]>(threePermutationsOffirstFiveOdds);
		ArrayList<int[]> notsubset = new ArrayList<int[]>(threePermutationsOffirstFiveOdds);
		ArrayList<int[]> containsNonSubset = new ArrayList<int[]>(threePermutationsOffirstFiveOdds);
		// {3,1,7} is already at index 11.
		duplicate.add(new int[] {3,1,7});
		notsubset.add(new int[] {1,2,3});
		// The repeated 5 fails isSet; remove(0) keeps the list at 20 entries, so only the content
		// check can reject it.
		containsNonSubset.add(new int[] {5,3,5,1});
		containsNonSubset.remove(0);
		
		assertTrue(uniquePermutationsOf(threePermutationsOffirstFiveOdds,firstFiveOdds));
		assertFalse(uniquePermutationsOf(duplicate,firstFiveOdds));
		assertFalse(uniquePermutationsOf(notsubset,firstFiveOdds));
		assertFalse(uniquePermutationsOf(containsNonSubset,firstFiveOdds));
	}
	
	@Test
	public void testUniqueSubsetsOf(){
		ArrayList<int[]> duplicate = new ArrayList<int[]>(threeSubsetsOfFirstFiveOdd);
		ArrayList<int[]> notsubset = new ArrayList<int[]>(threeSubsetsOfFirstFiveOdd);
		ArrayList<int[]> containsNonSubset = new ArrayList<int[]>(threeSubsetsOfFirstFiveOdd);
		// {5,3,1} is the same set as {1,3,5}, so only an order-insensitive comparison catches it.
		duplicate.add(new int[] {5,3,1});
		notsubset.add(new int[] {1,2,3});
		containsNonSubset.add(new int[] {5,3,5,1});
		containsNonSubset.remove(0);
		
		assertTrue(uniqueSubsetsOf(threeSubsetsOfFirstFiveOdd,firstFiveOdds));
		assertFalse(uniqueSubsetsOf(duplicate,firstFiveOdds));
		assertFalse(uniqueSubsetsOf(notsubset,firstFiveOdds));
		assertFalse(uniqueSubsetsOf(containsNonSubset,firstFiveOdds));
	}
	
	@Test
	public void testKSubsetGenerator(){
		OldKSubsetGenerator ksg = new OldKSubsetGenerator(3, firstFiveOdds);
		ArrayList<int[]> subsets = new ArrayList<int[]>();
		while(ksg.hasNext()){
			int[] subset = ksg.next();
			subsets.add(subset);
			// Prints each subset while collecting it.
			printArray(subset);
		}
		assertEquals(10,subsets.size());
		
		assertTrue(uniqueSubsetsOf(subsets,firstFiveOdds));
		assertTrue(sameLists(subsets,threeSubsetsOfFirstFiveOdd));
		
		// After reset, a second pass must yield the same 10 subsets.
		ksg.reset();
		subsets.clear();
		while(ksg.hasNext()){
			int[] subset = ksg.next();
			subsets.add(subset);
		}
		assertEquals(10,subsets.size());
		assertTrue(uniqueSubsetsOf(subsets,firstFiveOdds));
		assertTrue(sameLists(subsets,threeSubsetsOfFirstFiveOdd));
		
	}
	@Test
	public void testIsSet(){
		int[] set1 = {1,3,5,7,9};
		int[] set2 = {1,3,5,7,9,3};
		int[] set3 = {1,3,5,7,9,5,4,123,3,23,89,3};
		assertTrue(isSet(set1));
		assertFalse(isSet(set2));
		assertFalse(isSet(set3));
		
		
	}
	
	/* UTILITIES AND CONVENIENCE METHODS */
	
	

	
	/**
	 * True if the subset is unique from each other member of subsets and 
	 * are all subsets of set.
	 */
	public boolean  uniquePermutationsOf(ArrayList<int[]> subsets,int[] set){
		// Returns false as soon as an array repeats a value or holds a value outside set. An empty
		// subsets list returns true.
		ArrayList<Integer> elements = new ArrayList<Integer>();
		for(int i:set){
			elements.add(i);
		}
		// ArrayList equality depends on order, so {1,3,5} and {3,1,5} count as different
		// permutations.
		HashSet<ArrayList<Integer>> subsList = new HashSet<ArrayList<Integer>>();
		
		for(int[] subset: subsets){
			if(!isSet(subset)){
				return false;
			}
			ArrayList<Integer> theSubset = new ArrayList<Integer>();
			for(int i: subset){
				theSubset.add(i);
				
			}
			if(!elements.containsAll(theSubset)){
				return false;
			}
			subsList.add(theSubset);
			
		}
		
		// Duplicate arrays collapse in the HashSet, so the set ends up smaller than the input
		// list.
		if(subsList.size() != subsets.size()){
			return false;
		}
		
		return true;
		
	}
	
	
	/**
	 * Works like uniquePermutationsOf but uses HashSet<Integer>, so element order is ignored.
	 */
	public boolean  uniqueSubsetsOf(ArrayList<int[]> subsets,int[] set){
		ArrayList<Integer> elements = new ArrayList<Integer>();
		for(int i:set){
			elements.add(i);
		}
		HashSet<HashSet<Integer>> subsList = new HashSet<HashSet<Integer>>();
		
		
		for(int[] subset: subsets){
			// This check must come before building the HashSet, which would silently collapse
			// repeated values.
			if(!isSet(subset)){
				return false;
			}
			HashSet<Integer> theSubset = new HashSet<Integer>();
			for(int i: subset){
				theSubset.add(i);
				
			}
			if(!elements.containsAll(theSubset)){
				return false;
			}
			subsList.add(theSubset);
			
			
		}
		
		if(subsList.size() != subsets.size()){
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * True when no value repeats; an empty array is true.
	 */
	public boolean isSet(int[] set){
		HashSet<Integer> theSet = new HashSet<Integer>();
		for(int i: set){
			theSet.add(i);
		}
		if(set.length == theSet.size()){
			return true;
		}else{
			return false;
		}
		
	}
	
	
	/**
	 * Requires equal sizes and mutual containment using Arrays.equals: the order of arrays within
	 * the lists is free, but the order inside each array matters.
	 */
	public boolean sameLists(ArrayList<int[]> list, ArrayList<int[]> otherList){
		if(list.size()!= otherList.size()) return false;
		for(int i=0;i<list.size();i++){
			if(!contains(list,otherList.get(i))){
				return false;
			}
			if(!contains(otherList,list.get(i))){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Linear scan comparing each stored array by content.
	 */
	public boolean contains(ArrayList<int[]> list, int[] array){
		for(int i=0;i<list.size();i++){ 
			if(Arrays.equals(list.get(i),array)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Parses the adjacency string into a Graph and wraps it in a SubGraph.
	 */
	private SubGraph createSubGraph(String adjList){
		Graph g = new Graph();
		g.fromString(adjList);
		return new SubGraph(g);
	}
	
	
	/**
	 * Element-by-element comparison; arrays of different lengths are never the same.
	 */
	private boolean same(int[] first, int[] second){
		if(first.length != second.length ) return false;
		for(int i=0;i<first.length;i++){
			if(first[i] != second[i]) return false;
		}
		return true;
	}
	
	public static void printArray(int[] array){
		for(int i=0;i<array.length;i++){
			System.out.print(array[i]+" ");
		}
		System.out.println("");
	}
	
	/**
	 * Prints each edge on its own line, then a --- separator.
	 */
	public static void printEdges(ArrayList<SimpleEdge> edges){
		for(int i=0;i<edges.size();i++){
			System.out.println(edges.get(i));
		}
		System.out.println("---");
	}
	
}
