package prinedor.hcg.util;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.database.Solution;
import prinedor.hcg.database.User;

import java.util.StringTokenizer;

/**
 * This class grants achievements to those worthy of them.  The idea is 
 * to have all the checking code for achievements in one place.  It gets
 * called each time something happens that would be relevant to awarding
 * an achievement.  For now, the achievements are just hardcoded in here.
 * 
 * The awarding itself is done through the DataSource.
 * 
 */
public class AchievementManager {
	
	/**
	 * Singleton instance, created on the first getAM call.
	 */
	private static AchievementManager am;
	
	/**
	 * Used in checking for "Time Traveler".
	 */
	private static final int MAX_UNDOS = 300;
	
	protected AchievementManager(){
		
	}
	
	/**
	 * Get the Achievement Manager
	 * @return the singleton instance of the AchievementManager
	 */
	public static AchievementManager getAM(){
		// Created on the first call; every later call returns the same instance.
		if(am == null){
			am = new AchievementManager();
		}
		return am;
	}
	
	/**
	 * Checks to see if the given solution completes the criteria for earning the
	 * Time Traveler achievement.  This should be called whenever a user completes a solution.
	 * @param s The solution to check 
	 * @return true if the criteria were met.  
	 */
	public boolean checkTimeTraveller(Solution s){
		boolean earned = false;
		StringTokenizer sb = new StringTokenizer(s.getSolutionData(), "|");
		int count = 0;
		while(sb.hasMoreTokens()){
			String current = sb.nextToken();
			// StringTokenizer never returns empty tokens, so each token has at least one character
			// here. A token starting with "z" or "Z" counts as an undo.
			String sub = current.substring(0, 1);
			if(sub.toLowerCase().compareTo("z") == 0){
				count++;
			}
			// Stops scanning once the 300th undo token is reached; later tokens are not read.
			if(count >= MAX_UNDOS){
				earned = true;
				break;
			}
		}		
		if(earned){
			int retval = DataSource.getDS().checkTimeTraveler();
			// The DataSource returns -1 when the achievement is not awarded; any other value
			// counts as earned.
			if(retval != -1){
				return true;
			}	
		}
		return false;
	}
	
	public boolean checkStopTheRock(User u){
		// Only checked when both sound effects and music are off.
		if( !u.areSoundFXOn() && !u.isMusicOn() ){
			int retval = DataSource.getDS().checkStopTheRock();
			if(retval != -1){
				return true;
			}
		}
		return false;
	}

}
