package prinedor.hcg.util;

import prinedor.hcg.comm.DataSource;
import prinedor.hcg.util.thread.HandledThread;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.security.AccessControlException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Static helpers for console and file logging, arrays, strings, reflection and thread listing.
 */
public class My {

	
	
	public static void printAndStuff(String s){
		// The thread name, active thread count and time are right-aligned in 45 columns, followed
		// by the message.
		System.out.printf("%45s %s\n", 
				"["+HandledThread.currentThread().getName()+", "+HandledThread.activeCount()+" "+now()+"]", s);
	}

	public static String now(){
		// A new formatter is made on each call because SimpleDateFormat must not be shared between
		// threads.
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss:SSS");
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	private static File file;
	/**
	 * Lock guarding the file field and all writes to it, shared by logToFile and appendToFile.
	 */
	private static Object o = new Object();
	
	/**
	 * Later logToFile calls append to this file instead of creating a new dated one.
	 */
	public static void setLogfileToExistsingFile(File logFile){
		synchronized (o) { file = logFile; }
		logToFile("----\nContinuing to use this log file.\n----");
	}
	
	public static boolean logToFile(String text) {
		synchronized (o) {
			// The first write creates LOG/<date time>.log. The LOG directory must already exist,
			// or the IOException makes this return false.
			if (file == null) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
				file = new File("LOG" + File.separatorChar + dateFormat.format(new Date()) + ".log");
				try {
					// Opened without append, so any existing file is truncated before the header
					// is written.
					try (FileWriter fw = new FileWriter(file)) {
						file.createNewFile();
						fw.write("Log started at " + now());
						fw.write("\n\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			try (FileWriter fw = new FileWriter(file, true)) {
				fw.write(text);
				fw.write("\n");
				return true;
			} catch (IOException e) {
			}
			return false;
		}
	}
	
	/**
	 * Appends the information in text to the end of the specified file.
	 * @return true if the text was written
	 */
	public static boolean appendToFile(String filename, String text){
		synchronized(o){
			// Replaces the shared file field, so later logToFile calls append to this file too.
			file = new File (filename);
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
			try(FileWriter fw = new FileWriter(file, true)){
						fw.write(text);
						fw.write("\n");
						return true;
			} catch (IOException e) {}					
			return false;
		}
	}
	
	/**
	 * Gets a ThreadPoolExecutor that allows N
	 * threads to run at once, where N is the number of processors 
	 * on the computer.  If you submit more than N tasks, the other ones just
	 * wait their turn.
	 * @return 
	 */
	public static ThreadPoolExecutor getThreadPool(){
        // Core and maximum sizes are both the processor count, so the pool never grows past N. The
        // deque has no capacity bound, so extra tasks queue instead of being rejected.
        int numberToRunAtOnce = Runtime.getRuntime().availableProcessors();
        BlockingQueue<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
        ThreadPoolExecutor executorPool = new ThreadPoolExecutor(numberToRunAtOnce, 
                                           numberToRunAtOnce, 
                                           4, 
                                           TimeUnit.HOURS,
                                           tasks);
        return executorPool;
	}
	
	/**
	 * Gets the CPU load of this process as a percentage.
	 * @return the load, NaN if it isn't available yet, or -1 on error
	 */
	public static double getProcessCpuLoad() {    
		try {
		 MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		 ObjectName name = ObjectName.getInstance("java.lang:type=OperatingSystem");
		 AttributeList list = mbs.getAttributes(name, new String[]{ "ProcessCpuLoad" });
		
		 // An absent attribute gives NaN.
		 if (list.isEmpty())     return Double.NaN;
		
		 Attribute att = (Attribute)list.get(0);
		 Double value  = (Double)att.getValue();
		
		 // usually takes a couple of seconds before we get real values
		 if (value == -1.0)      return Double.NaN;
		 // returns a percentage value with 1 decimal point precision
		 return ((int)(value * 1000) / 10.0);
		} catch (Exception e){
		}
		// Any failure, such as a platform without this attribute, gives -1.
		return -1.0;
	}
	
	/**
	 * Gets the CPU load of the whole system as a percentage.
	 * @return the load, NaN if it isn't available yet, or -1 on error
	 */
	public static double getSystemCpuLoad() {
		try {
		 MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		 ObjectName name = ObjectName.getInstance("java.lang:type=OperatingSystem");
		 AttributeList list = mbs.getAttributes(name, new String[]{ "SystemCpuLoad" });
		
		 if (list.isEmpty())     return Double.NaN;
		
		 Attribute att = (Attribute)list.get(0);
		 Double value  = (Double)att.getValue();
		
		 // usually takes a couple of seconds before we get real values
		 if (value == -1.0)      return Double.NaN;
		 // returns a percentage value with 1 decimal point precision
		 return ((int)(value * 1000) / 10.0);
		} catch (Exception e){
		}
		return -1.0;
	}
	
	public static void printWithStackTrace(String s){
		System.out.printf("%45s %s %s\n", 
				"["+HandledThread.currentThread().getName()+", "+HandledThread.activeCount()+"  "+now()+"]", s, getMethodCallStack(3, 9));
	}
	
	/**
	 * gets a thing that says where this method was called from.
	 * @param first The distance down in the stack trace to look
	 * @param last Don't get any further than this
	 * @return A string with one "called by" line per stack frame
	 */
	public static String getMethodCallStack(int first, int last){
		StringBuffer sb = new StringBuffer();
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// last is inclusive; the loop stops early when the stack is shorter.
		for(int i = first; i < ste.length && i <= last; i++){
			StackTraceElement e = ste [i];
			// Keeps only the simple class name. With no dot, lastIndexOf gives -1, and the +1
			// makes it keep the whole name.
			String className = e .getClassName().substring(e .getClassName().lastIndexOf(".")+1);
			
			sb .append("\n    called by "+ className+"."+e.getMethodName()+" line "+e.getLineNumber());
		}
		return sb.toString();
	}
	
	

	
	/**
	 * Sets every element of the array to 0.
	 * @param a
	 */
	public static void zeroArray(int[] a){
		for(int i = 0; i < a.length; i ++)
			a[i] = 0;
	}
	
	/**
	 * Makes a copy of the input array.
	 * @param toCopy
	 * @return
	 */
	public static int[] copyArray(int[] toCopy){
		int[] theCopy = new int[toCopy.length];
		for(int i = 0; i < toCopy.length; i++)
			theCopy[i] = toCopy[i];
		return theCopy;
	}
	
	/**
	 * Makes a copy of the first length elements of the array.
	 * @param toCopy
	 * @param length
	 * @return
	 */
	public static int[] copyArray(int[] toCopy, int length){
		// A length greater than toCopy.length throws; a smaller one copies only the prefix.
		int[] theCopy = new int[length];
		for(int i = 0; i < length; i++)
			theCopy[i] = toCopy[i];
		return theCopy;
	}
	
	/**
	 * prints it to a string
	 * @param a
	 * @return
	 */
	public static String arrayToString(int[] a){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < a.length; i ++)
			sb.append(a[i] +" ");
		// Drops the trailing space; an empty array gives "".
		if(sb.length() > 0)
			sb.delete(sb.length() - 1, sb.length());
		return sb.toString();
	}
	
	/**
	 * Makes it a string but only prints up to "length."  The rest aren't
	 * included.
	 * @param a
	 * @param length
	 * @return
	 */
	public static String arrayToString(int[] a, int length){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < length; i ++)
			sb.append(a[i] +" ");
		if(sb.length() > 0)
			sb.delete(sb.length() - 1, sb.length());
		return sb.toString();
	}
	
	/**
	 * Have array list, want string.
	 * @param things
	 * @return
	 */
	public static String arrayListToString(ArrayList<Object> things){
		StringBuffer sb = new StringBuffer();
		for(Object o: things)
			sb.append(o.toString() + " ");
		if(sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
	
	/**
	 * Should be of the format "12 32 4 43 22" and so forth
	 * @param numbers
	 * @return
	 */
	public static ArrayList<Integer> stringToArrayListOfIntegers(String numbers){
		ArrayList<Integer> list = new ArrayList<Integer>();
		// Splits on single spaces, so "1  2" yields an empty token and the whole list is cleared.
		// An empty string also gives an empty list.
		String[] numbs = numbers.trim().split(" ");
		int num;
		try{
			for(int i = 0; i < numbs.length; i ++){
				num = Integer.parseInt(numbs[i]);
				list.add(num);
			}
		} catch(NumberFormatException e){
			list.clear();
		}
		return list;
	}
	/**
	 * Should be of the format "12 32 4 43 22" and so forth
	 * @param numbers
	 * @return
	 */
	public static int[] stringToArrayOfInts(String numbers){
		// Any bad token, an empty token from a double space, or an empty input gives null.
		String[] numbs = numbers.trim().split(" ");
		int[] realNums = new int[numbs.length];
		
		try{
			for(int i = 0; i < numbs.length; i ++){
					realNums[i] = Integer.parseInt(numbs[i]);
			}
		} catch(NumberFormatException e){
			return null;
		}
		return realNums;
	}
	
	
	
	
	public static boolean containsLaTeX(String input){
		if(input == null)
			return false;
		// Any underscore or caret counts, braced or not.
		return (input.contains("_") || input.contains("^"));
	}
	
	public static String simpleLatexToHTMLWithoutHTMLTags(String inputString){
		String color = "black";
		Pattern vertexParser;
		Matcher matcher;
		// Braced forms are replaced first so "_{12}" becomes one subscript. The non-greedy match
		// ends at the first "}".
		vertexParser = Pattern.compile("_\\{(.+?)\\}");
		matcher = vertexParser.matcher (inputString); 
		inputString = matcher.replaceAll("<sub style='color:"+color+";'>$1</sub>");
		vertexParser = Pattern.compile("\\^\\{(.+?)\\}");
		matcher = vertexParser.matcher (inputString); 
		inputString = matcher.replaceAll("<sup style='color:"+color+";'>$1</sup>");
		// Unbraced forms take a single character: "x_12" subscripts only the "1".
		vertexParser = Pattern.compile("_(.)"); 
		matcher = vertexParser.matcher (inputString); 
		inputString = matcher.replaceAll("<sub style='color:"+color+";'>$1</sub>");
		vertexParser = Pattern.compile("\\^(.)");
		matcher = vertexParser.matcher (inputString); 
		inputString = matcher.replaceAll("<sup style='color:"+color+";'>$1</sup>");
		
		return inputString;
		
	}
	
	public static String simpleLatexToHTML(String inputString){
		return "<html>" + simpleLatexToHTMLWithoutHTMLTags(inputString) + "</html>";
		
	}
	
	public static String makeLineWrappable(String string, int numberCharactersPerLineMax){
		// Null, or strings no longer than the limit, are returned unchanged.
		if(string == null || string.length() <= numberCharactersPerLineMax) 
			return string;
		StringBuffer stringWithSpacesAddedAsNecessary = new StringBuffer(string);
		int firstSpace =0, nextSpace;
		nextSpace = stringWithSpacesAddedAsNecessary.indexOf(" ", firstSpace );
		do{
			if((nextSpace - firstSpace )> numberCharactersPerLineMax)
				stringWithSpacesAddedAsNecessary.insert(firstSpace + numberCharactersPerLineMax, " ");
			
			firstSpace = nextSpace + 1;
			nextSpace = stringWithSpacesAddedAsNecessary.indexOf(" ", firstSpace);

		}while(nextSpace >0);
		if((stringWithSpacesAddedAsNecessary.length() - firstSpace) > numberCharactersPerLineMax)
			stringWithSpacesAddedAsNecessary.insert(firstSpace + numberCharactersPerLineMax, " ");
		return stringWithSpacesAddedAsNecessary.toString();
	
	}
	
	
	public static void handleException(Throwable e){
		try{

			printAndStuff("Handling exception in Resources");
			e.printStackTrace();
			
			// Returns before DataSource.logError, since sending the report could fail the same
			// way.
			if(e instanceof IOException || e instanceof AccessControlException){
				printAndStuff("Not logging the error since it might cause more errors");
				return;
			}
			
			// The second argument is true here and false in handleUncaughtException.
			DataSource.getDS().logError(e, true);
			printAndStuff("-->Done handling exception in Resources");
			
		}catch(Exception e2){ 
			printAndStuff("-->Error occured trying to handle exception.  Not good.");
		}
	}
	
	public static void handleUncaughtException(Throwable e){
		try{

			printAndStuff("Handling uncaught exception in Resources");
			e.printStackTrace();
			if(e instanceof IOException || e instanceof AccessControlException){
				printAndStuff("Not logging the error since it might cause more errors");
				return;
			}
			DataSource.getDS().logError(e, false);
			printAndStuff("-->Done handling uncaught exception in Resources");
			
		}catch(Exception e2){ 
			printAndStuff("-->Error occured trying to handle exception.  Not good.");
		}
	}
	
	/**
	 * A null name returns null without reporting; an unknown name is reported through
	 * handleException.
	 */
	public static Class<?> getTheClass(String name){
		if(name != null){
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				handleException(e);
				return null;
			}
		}
		else{
			return null;
		}
	}
	
	public static Object createInstance(Class<?> theClass){
			try {
				return theClass.newInstance();
			} catch (InstantiationException e) {
				handleException(e);
				return null;		
			} catch (IllegalAccessException e) {
				handleException(e);
				return null;		
			}
	}
	
	public static Object createInstanceWithName(String name){
		Class<?> theClass = getTheClass(name);
		if(theClass == null)
			return null;
		return createInstance(theClass);
	}
	
	public static void listThreads(){
		ThreadGroup root;
		
		// Climbs to the top thread group so that every thread group is visited.
		root = Thread.currentThread( ).getThreadGroup( ).getParent( );
		while (root.getParent() != null)
			root = root.getParent();
		visit(root, 0);
	}
	
	public static void visit (ThreadGroup group, int level)
	{
		// Get threads in `group'
		int numThreads = group.activeCount();
		// The arrays are twice the active count because counts are estimates and can grow before
		// enumerate runs. enumerate fills at most the array length.
		Thread[] threads = new Thread[numThreads*2];
		// false means no recursion inside enumerate; subgroups are visited by the loop below.
		numThreads = group.enumerate(threads, false);

		
		// Get thread subgroups of `group'
		int numGroups = group.activeGroupCount();
		ThreadGroup[] groups = new ThreadGroup[numGroups*2];
		numGroups = group.enumerate(groups, false);
		
		// Recursively visit each subgroup
		for (int i=0; i<numGroups; i++) {
			visit(groups[i], level+1);
		}
	}
}
