/*
 * Static helpers that join integers into a comma-separated string and draw random numbers.
 */
package com.norretro.strikequiz;

import java.util.List;
import java.util.Random;

public class AppUtil {
	
	private static Random randomGenerator = new Random();
	
	public static String mergeIndexesForWebservice(List<Integer> indexList) {
		StringBuilder indexMergedString = new StringBuilder();
		if (indexList != null && !indexList.isEmpty()) {
			for (Integer index : indexList) {
				indexMergedString.append(index);
				indexMergedString.append(",");
			}
			// Removes the last comma, so [3, 7] gives "3,7"; null or empty input gives an empty
			// string.
			indexMergedString.deleteCharAt(indexMergedString.length() - 1);
		}
		return indexMergedString.toString();
	}
	
	public static int randomizeNumber(int largestNumber) {
		// Returns 0 to largestNumber - 1.
		return randomGenerator.nextInt(largestNumber);
	}
}
