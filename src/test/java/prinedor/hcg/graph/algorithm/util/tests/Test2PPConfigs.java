/*
 * Counts pairs of a 6-subset of 0..15 and an ordered split of 2p-k+1 = 59 into 6 positive parts,
 * printing C(16,6)·C(58,5) = 8008·4582116 = 36693584928, beyond int range, so count is a long.
 */
package prinedor.hcg.graph.algorithm.util.tests;

import prinedor.hcg.graph.algorithm.util.KSubsetGenerator;
import prinedor.hcg.graph.algorithm.util.OrderedKPartitionGenerator;

import java.util.ArrayList;

import junit.framework.TestCase;

public class Test2PPConfigs extends TestCase {

	int n = 16;
	int p = 32;
	int k = 6;
	
	public void test2PPConfigurationsStoringCopyInArrayList(){
		long count = 0;
		
		KSubsetGenerator usg = new KSubsetGenerator(n, k);
		OrderedKPartitionGenerator okpg = new OrderedKPartitionGenerator(2*p-k+1, k);
		
		ArrayList<int[]> partitions = new ArrayList<int[]>();
		while(okpg.hasNext()){
			// The copy keeps each stored entry distinct, since next reuses one array.
			partitions.add(copyArray(okpg.next()));
		}
		
		while(usg.hasNext()){
			usg.next();
			
			for(int i = 0; i < partitions.size(); i++){
				count++;
			}
		}
		
		System.out.println(count);
	}

	private int[] copyArray(int[] toCopy){
		int[] theCopy = new int[toCopy.length];
		for(int i = 0; i < toCopy.length; i++){
			theCopy[i] = toCopy[i];
		}
		
		return theCopy;
	}
	
}
