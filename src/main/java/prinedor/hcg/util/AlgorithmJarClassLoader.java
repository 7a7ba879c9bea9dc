package prinedor.hcg.util;

import prinedor.hcg.graph.algorithm.AlgorithmInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Defines every class in a jar held in memory, and keeps the text of its .java entries. Classes
 * are looked up by their dotted names.
 */
public class AlgorithmJarClassLoader extends ClassLoader {
		
		private Hashtable<String, Class<?>> classes = new Hashtable<String, Class<?>>(); 
		private Hashtable<String, String> sources = new Hashtable<String, String>(); 
		private Hashtable<String, byte[]> classBytes = new Hashtable<String, byte[]>();
		ArrayList<Class<?>> foundClasses = new ArrayList<Class<?>>();
		ArrayList<String> foundSources = new ArrayList<String>();
		ArrayList<JarEntry> entries = new ArrayList<JarEntry>();
		
		
		/** 
		 * Constructs a Classloader that can load the class files found in the 
		 * given Jar file.
		 * @param bytes The contents of the jar file to load classes from
		 */
		public AlgorithmJarClassLoader(byte[] bytes) {
			// The parent is the loader of this class, so loadClass asks it before this loader's
			// own table.
			super( AlgorithmJarClassLoader.class.getClassLoader());
			loadJarfile(bytes);
		}
		
		/** 
		 * This method actually loads in the Jar file.
		 * @param bytes
		 */
		private void loadJarfile(byte[] bytes){
			// Null bytes leave the tables empty, so every lookup by name falls through and
			// findMainUserAlgClass returns null.
			if(bytes != null){
				try {
					//The loadAllClasses method finds all needed classes and saves them to a hashtable.
					ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
					JarInputStream jar = new JarInputStream(bis);
						loadAllClasses(jar);
						jar.close();
					bis.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * This defines all the class files and stores them in the hashtable, and
		 * stores the text of all the source files.
		 * @param jar
		 * @throws IOException
		 */
		private void loadAllClasses(JarInputStream jar) throws IOException{
			JarEntry currentEntry; 
			currentEntry = jar.getNextJarEntry();
			while(currentEntry != null){
			
				// Matches any entry name ending in "class"; every other entry except "java" ones
				// is skipped.
				if(currentEntry.getName().endsWith("class")){
					try{
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						//There is probably a better way to do this, but whatever.
						for(int thisByte = jar.read(); thisByte != -1; thisByte = jar.read()){
							bos.write(thisByte);
						}
						byte[] classByte = bos.toByteArray();
						bos.flush();
						bos.close();
						// Slashes become dots, then the prefix and suffix are stripped. For
						// example, "proj/bin/pkg/Alg.class" becomes "proj.bin.pkg.Alg.class",
						// which becomes "pkg.Alg".
						String className = currentEntry.getName().replaceAll("\\/", "\\.");
						//strips a leading "<project>.bin." or "<project>.src." and the trailing ".class"
						className = className.replaceAll("\\w+\\.(bin|src)\\.([\\w\\.\\$]+)\\.class", "$2");
						className = className.replaceAll("\\.class$", "");
						classBytes.put(className, classByte);
					}catch(Exception e){
						e.printStackTrace();
					}	
				}
				else if(currentEntry.getName().endsWith("java")){
					try{
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						//There is probably a better way to do this, but whatever.
						for(int thisByte = jar.read(); thisByte != -1; thisByte = jar.read()){
							bos.write(thisByte);
						}
						// Decoded with the platform default charset.
						String sourceBytes = bos.toString();
						bos.flush();
						bos.close();
						// Sources are keyed by the raw entry path with slashes. Classes are keyed
						// by the dotted class name.
						sources.put(currentEntry.getName(), sourceBytes);
						foundSources.add(sourceBytes);
					}catch(Exception e){
						e.printStackTrace();
					}	
				}
				currentEntry = jar.getNextJarEntry();
			}
			for(String name : new ArrayList<String>(classBytes.keySet())){
				try{
					defineFromBytes(name);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		private Class<?> defineFromBytes(String className){
			Class<?> result = classes.get(className);
			if(result == null){
				byte[] classByte = classBytes.get(className);
				result = defineClass(className, classByte, 0, classByte.length, null);
				classes.put(className, result);
				foundClasses.add(result);
			}
			return result;
			
		}
		
		/**
		 * Loads the class through the parent first, and through findClass otherwise.
		 */
		public Class<?> loadClass(String className) throws ClassNotFoundException{
			try {
		        // Parent-first: a class from the jar is used only when the parent cannot find that
		        // name.
		        return super.loadClass(className);
		    } catch (java.lang.ClassNotFoundException e) {
		        return findClass(className);
		    }
		}
		
		 /**
		  * Find the class and return a Class object that represents it
		  * @return A Class object that represents the found class
		  */
		public Class<?> findClass(String className) throws ClassNotFoundException {
				try {
					 // The base ClassLoader.findClass always throws ClassNotFoundException, so the
					 // search continues with the table below.
					 return super.findClass(className);
				} catch (ClassNotFoundException e1) {
				}
					Class<?> result = null;
					result = classes.get(className);
					if (result == null && classBytes.containsKey(className)) {
						result = defineFromBytes(className);
					}
					if (result != null) {
						// Each lookup appends again, so foundClasses can list the same class more
						// than once.
						foundClasses.add(result);
						return result;
					}
					try {
						foundClasses.add(findSystemClass(className));
						return findSystemClass(className);
					} catch (Exception e) {
						throw new ClassNotFoundException(className, e);
					}
		}
			
			
		/**
		 * Looks for the class with name mainClassName among the found classes.
		 * 
		 * @param mainClassName Name of the desired class
		 * @return A reference to the desired class if it exists
		 */
		public Class<? extends AlgorithmInterface<?>> findMainUserAlgClass(String mainClassName){
			Class<? extends AlgorithmInterface<?>> algClass;
			// The first entry whose fully qualified name matches is used.
			for(int i = 0; i < foundClasses.size(); i ++){
				if(foundClasses.get(i).getName().equals(mainClassName)){
					try {
						// Creates a throwaway instance to check the type. The class needs an
						// accessible no-argument constructor. A class that does not implement
						// AlgorithmInterface gives null.
						AlgorithmInterface<?> ai = (AlgorithmInterface<?>)foundClasses.get(i).newInstance();
						algClass = (Class<? extends AlgorithmInterface<?>>)  ai.getClass();
						return algClass;
					} catch (ClassCastException e) {
						e.printStackTrace();
						return null;
					} catch (InstantiationException e) {
						e.printStackTrace();
						return null;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
			return null;
		}


		/** 
		 * Gets the name of the problem type of the given algorithm class.
		 * @param algorithmClassName
		 * @return the problem type name, or null if the algorithm can't be found or created
		 */
		public String getProblemType(String algorithmClassName){
	      	Class<? extends AlgorithmInterface<?>> algClass = findMainUserAlgClass(algorithmClassName);
	      	if(algClass == null)
	      		return null;
	      	try {
					// A second, separate instance is created just to read its problem type.
					Object o =  algClass.newInstance();
					if(! (o instanceof AlgorithmInterface<?>))
						return null;
					AlgorithmInterface<?> ai = (AlgorithmInterface<?>) o;
					
					
					return ai.getProblemType().getName();
				} catch (InstantiationException e) {
					e.printStackTrace();
					return null;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return null;
				}
		}
		
		/**
		 * Returns the live table, not a copy.
		 */
		public Hashtable<String, String> getSourceHashtable(){
			return sources;
		}
		
		public ArrayList<Class<?>> getFoundClasses(){
			return foundClasses;
		}

}
