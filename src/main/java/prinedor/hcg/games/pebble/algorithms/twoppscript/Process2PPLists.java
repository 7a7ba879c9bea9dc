/*
 * Scans a results text file line by line and handles only lines containing "violators", taking
 * from each the graph label, the PN value, the violator count and a comma-separated list of
 * violators, each a space-separated list of integers. Each violator is reduced to q (nonzero
 * entries), r (odd entries) and their sum, which feed a q-to-sum-to-count tally. A line has an odd
 * violator when some violator's sum exceeds 2*PN - r. At the end it prints the number of matching
 * lines, the tally and a histogram of violator counts.
 */
package prinedor.hcg.games.pebble.algorithms.twoppscript;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

public class Process2PPLists  
{
	static String filename = "Results//10Vertex//G10_diam3_Lemkes.txt";
		
	public static void main(String[] args)
	{
		int numberConfigs = 0;

		// q -> sum -> count
		TreeMap<Integer,TreeMap<Integer,Integer>> qValues = new TreeMap<Integer,TreeMap<Integer,Integer>>();
		// num violators -> number of 2PP failures with that many violators
		TreeMap<Integer,Integer> numberViolators = new TreeMap<Integer,Integer>();
		File file = new File(filename);
		
		try (FileReader reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader))
		{

			String line = br.readLine();
			while(line != null)
			{
				if (line.contains("violators"))
				{
					numberConfigs++;
					// Second space-separated token, the graph number with its trailing colon, e.g.
					// "7:" from "Graph 7: ...".
					String graphNumber = line.split(" ")[1];
					// The line reads "Graph <i>: PN=<pn>; not 2PP. <count> violators:  <list>".
					String pebNum = line.substring(line.indexOf("PN=") + 3, line.indexOf(";"));
					// Cuts through the first period and the space after it, so line now begins
					// with the violator count and the later message shows only count and list.
					line = line.substring(line.indexOf(".")+2);
					String[] parts = line.split(" violators:  ");						
					int numberV = Integer.parseInt(parts[0]);
					Integer n = numberViolators.get(numberV);
					if (n ==  null)
						n = 0;

					numberViolators.put(numberV, n+1);
					String viols = parts[1];
					String violators[] = viols.trim().split(",");
					
					HashSet<Integer> diffQValues = new HashSet<Integer>();
					boolean oddViolator = false;
					for(String v : violators)
					{
						String[] nums = v.split(" ");							
						int q = 0;
						int r = 0; //r counts the odd entries
						int sum = 0;
						for(String numText : nums)
						{
							if (!numText.equals("0"))
							{
								q++;
								int num = Integer.parseInt(numText);
								if ((num % 2) == 1)
									r++;
								sum += num;
							}
						}
						
						// PN is the same for every violator of the line.
						int pn = Integer.parseInt(pebNum.trim());
						
						// Worked example: violator "3 0 1 2" with PN=4 gives q=3, r=2 and sum=6,
						// and since 6 > 8 - 2 is false it is not odd.
						if (sum > 2*pn - r)
							oddViolator = true;
						
						// The inner map for q is created on first use, so every q present in
						// qValues has at least one sum entry.
						TreeMap<Integer,Integer> map = qValues.get(q);
						if (map == null)
						{
							map = new TreeMap<Integer, Integer>();
							qValues.put(q, map);
						}
						
						Integer count = map.get(sum);
						if (count == null)
							count = 0;
						count+=1;
						map.put(sum, count);
						diffQValues.add(q);
					}

					if (oddViolator == false)
						System.out.println(graphNumber + " has no odd violators: " + line);
				}
				
				line = br.readLine();
			}
			
			br.close();

			System.out.println("# configs: " + numberConfigs);
			System.out.println("Q values: " );
			for(Map.Entry<Integer,TreeMap<Integer,Integer>> n : qValues.entrySet())
				System.out.println(n);

			System.out.println("");
			System.out.println("# violators: " );
			for(Map.Entry<Integer,Integer>  n : numberViolators.entrySet())
				System.out.println(n);
			System.out.println();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
}
