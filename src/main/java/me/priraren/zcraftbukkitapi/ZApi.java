package me.priraren.zcraftbukkitapi;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This class contains the basic MC api.
 * You will be interested in this class.
 *
 */
public class ZApi {
	/**
	 * This api's version name. WIP versions should contain the term "beta"
	 */
	public final static String versionName = "0.1 BETA";
	
	/*
	 * Strings containing class paths.
	 */
	private String netServerClassPath = "net.minecraft.server.";
	private String craftBukkitClassPath = "org.bukkit.craftbukkit.";
	
	/**
	 * Version string
	 */
	private String versionString = "";
	
	/*
	 * Caches for lookups on server objects 
	 * The key of the outer Map contains the signature of the object wanted,
	 * the key of the inner Map contains the parameters of the constructor/function to be called.
	 */
	private final Map<String , Map<List<Class<?>>, Method>> netServerMethodCache = new HashMap<String , Map<List<Class<?>>, Method>>();
	private final Map<String , Map<List<Class<?>>, Method>> craftBukkitMethodCache = new HashMap<String , Map<List<Class<?>>, Method>>();
	private final Map<String, Class<?>> netServerClassCache = new HashMap<String, Class<?>>();
	private final Map<String, Class<?>> craftBukkitClassCache = new HashMap<String, Class<?>>();
	private final Map<String , Map<List<Class<?>>, Constructor<?>>> netServerConstructorCache = new HashMap<String , Map<List<Class<?>>, Constructor<?>>>();
	private final Map<String , Map<List<Class<?>>, Constructor<?>>> craftBukkitConstructorCache = new HashMap<String , Map<List<Class<?>>, Constructor<?>>>();
	
	/*
	 * Pattern used for matching methods.
	 */
	private final Pattern methodPattern = Pattern.compile("(^.+)(?:\\.)([^\\.]+)(?:\\(\\)$)");
	/*
	 * Pattern used for matching classes.
	 */
	private final Pattern nestedClassPattern = Pattern.compile("^((?:[^A-Z]+){0,1}(?:[A-Z][^\\.]+))\\.?([A-Z][^\\.]+){0,1}$");
	/*
	 * the Map that contains class aliases.
	 */
	private final Map<String, Class<?>> cachedClasses = new HashMap<String, Class<?>>();
	/*
	 * the Map that contains the cached Operations.
	 */
	private final Map<String, ValueProcessingOperation> cachedOperations = new HashMap<String, ValueProcessingOperation>();
	
	/**
	 * This constructor initializes the basic l-value Aliases and sets class paths.
	 * Craftbukkit needs to be loaded or a RuntimeException will be thrown.
	 */
	public ZApi(){
		init();
	}
	
	private void init(){
		// The CraftBukkit version package is derived from the runtime class of a stone item's
		// meta, e.g. "org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem" yields "v1_8_R3". If
		// the class name does not match, the whole name is kept and every later lookup fails.
		versionString = Bukkit.getItemFactory().getItemMeta(Material.STONE).getClass().getName().replaceAll("(^org\\.bukkit\\.craftbukkit\\.)(.+)(\\.inventory\\.CraftMetaItem$)", "$2");
		// Both prefixes end with a dot, so simple names such as "ItemStack" can be appended
		// directly. This runs once; calling init again would append the version twice.
		netServerClassPath += versionString+".";
		craftBukkitClassPath += versionString+".";
		loadBasicAliases();
	}
	
	/**
	 * Initializes a list of l-value aliases consisting of java classes w/o a special package.
	 */
	private void loadBasicAliases(){
		addAlias("String", String.class);
		addAlias("byte", byte.class);
		addAlias("char", char.class);
		addAlias("short", short.class);
		addAlias("boolean", boolean.class);
		addAlias("int", int.class);
		addAlias("long", long.class);
		addAlias("float", float.class);
		addAlias("double", double.class);
		addAlias("List", List.class);
		addAlias("Map", Map.class);
		addAlias("System", System.class);
		addAlias("Byte", Byte.class);
		addAlias("Character", Character.class);
		addAlias("Short", Short.class);
		addAlias("Integer", Integer.class);
		addAlias("Long", Long.class);
		addAlias("Float", Float.class);
		addAlias("Boolean", Boolean.class);
		addAlias("Double", Double.class);
		addAlias("Math", Math.class);
		addAlias("Set", Set.class);
		addAlias("Arrays", Arrays.class);
	}
	
	/**
	 * Returns a copy of the current aliases and classnames
	 * @return A {@link HashMap} containing the aliases and names and instances of java.lang.Class that may be used.
	 */
	public Map<String, Class<?>> getAliasSet(){
		// The returned copy is detached; changing it does not alter the aliases.
		return new HashMap<String, Class<?>>(cachedClasses);
	}
	
	/**
	 * Clears all l-value aliases, adds basic l-value aliases again.
	 */
	public void clearAliases(){
		// Only the clear is locked; reloading the basic aliases takes the lock again per entry, so
		// other threads may briefly see an empty alias map.
		synchronized(cachedClasses){
			cachedClasses.clear();
		}
		loadBasicAliases();
	}
	
	/**
	 * A helper method that adds aliases for often used server API classes.
	 */
	public void loadBukkitAliases(){
		addAlias("ItemStack", ItemStack.class);
		addAlias("Player", Player.class);
		addAlias("ItemMeta", ItemMeta.class);
		addAlias("JavaPlugin", JavaPlugin.class);
	}
	
	/**
	 * This method adds an alias or l-value for the given class.
	 * Passing {@code null} as the class removes the alias.
	 * @param alias The alias to be used.
	 * @param forThis The class this alias shall represent
	 */
	public void addAlias(String alias, Class<?> forThis){
		// Null aliases are rejected explicitly because HashMap would accept a null key.
		if (alias == null){
			throw new NullPointerException("alias must not be null");
		}
		synchronized (cachedClasses) {
			// A null class removes the alias, so lookups that fail never leave a null value in the
			// map.
			if (forThis == null){
				cachedClasses.remove(alias);
			}else{
				cachedClasses.put(alias, forThis);
			}
		}
		
	}
	
	/**
	 * Looks through the stored aliases to see if the supplied class name is already known.
	 * If one is already cached it will be returned from cache.
	 * java.* classes and org.bukkit.* classes will be loaded by {@link Class#forName(String)},
	 * other names are looked up in the net server and then in the CraftBukkit package.
	 * The result is stored as an alias.
	 * @param className The alias or name of the class.
	 * @return The class found, null else.
	 */
	public Class<?> getClassForName(String className){
		if (className == null){
			throw new NullPointerException("className must not be null");
		}
		// A registered alias takes precedence over every package lookup, including fully qualified
		// java. and org.bukkit names.
		Class<?> ret = cachedClasses.get(className);
		if (ret != null){
			return ret;
		}
		if (className.startsWith("java.") || className.startsWith("org.bukkit")){
			try{
				ret = Class.forName(className);
			}catch(Exception e){
				//ret = null
			}
			// Failed loads are stored as well: a null class calls addAlias with null, which
			// removes the alias instead of caching the miss.
			addAlias(className, ret);
			return ret;
		}
		/*
		 * Check server api
		 */
		ret = getNetServerClass(className);
		if (ret == null)
		{
			ret = getCraftBukkitClass(className);
		}
		addAlias(className, ret);
		return ret;
	}
	
	/**
	 * Loads a class from the Minecraft net.minecraft.server.&lt;version&gt; package.
	 * @param className The simple name of the class.
	 * @return The class if found.
	 */
	public Class<?> getNetServerClass(String className){
		//Cache test
		Class<?> ret = netServerClassCache.get(className);
		if (ret != null){
			return ret;
		}
		try{
			Matcher matcher = nestedClassPattern.matcher(className);
			if (!matcher.matches()){
				return null;
			}
			// With no nested part the name is appended as given; otherwise the binary name uses
			// '$' between outer and nested class.
			if (matcher.group(2) == null){
				ret = Class.forName(netServerClassPath+className);
			}else{
				ret = Class.forName(netServerClassPath+matcher.group(1)+'$'+matcher.group(2));
			}
			if (ret != null){
				synchronized (netServerClassCache) {
					netServerClassCache.put(className, ret);	
				}
			}
			return ret;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Loads a class from the CraftBukkit org.bukkit.craftbukkit.&lt;version&gt; API package.
	 * @param className The simple name of the class to be loaded.
	 * @return The class loaded, {@code null} if not found.
	 */
	public Class<?> getCraftBukkitClass(String className){
		//Cache test
		Class<?> ret = craftBukkitClassCache.get(className);
		if (ret != null){
			return ret;
		}
		try{
			Matcher matcher = nestedClassPattern.matcher(className);
			if (!matcher.matches()){
				return null;
			}
			// With no nested part the name is appended as given; otherwise the binary name uses
			// '$' between outer and nested class.
			if (matcher.group(2) == null){
				ret = Class.forName(this.craftBukkitClassPath+className);
			}else{
				ret = Class.forName(this.craftBukkitClassPath+matcher.group(1)+'$'+matcher.group(2));
			}
			if (ret != null){
				synchronized (craftBukkitClassCache) {
					craftBukkitClassCache.put(className, ret);
				}
			}
			return ret;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Clears the method, constructor, class and operation caches and resets the aliases.
	 */
	public void clearCache(){
		// Each cache is cleared under its own lock, one after another, so the clear as a whole is
		// not atomic.
		synchronized (netServerMethodCache) {
			netServerMethodCache.clear();
		}
		synchronized (craftBukkitMethodCache) {
			craftBukkitMethodCache.clear();
		}
		synchronized (netServerClassCache) {
			netServerClassCache.clear();
		}
		synchronized (craftBukkitClassCache) {
			craftBukkitClassCache.clear();
		}
		synchronized (netServerConstructorCache) {
			netServerConstructorCache.clear();
		}
		synchronized (craftBukkitConstructorCache) {
			craftBukkitConstructorCache.clear();
		}
		synchronized (cachedOperations) {
			cachedOperations.clear();
		}
		// Aliases are reset too, which drops Bukkit aliases added by loadBukkitAliases; that must
		// be called again afterwards.
		clearAliases();
	}
	
	/**
	 * Compiles and executes a String of Minecraft Java methods passed.
	 * The compiled operation is stored for later calls with the same line.
	 * @param line The line containing the operations
	 * @param forceRecompile Whether to compile the line again even if a compiled operation is stored for it.
	 * @param args The arguments for the start value to be passed
	 * @return The value computed of the operation line
	 * @throws ParsingFailedException if it was not possible to compile the line.
	 * @throws ExceptionInExecutionException if an exception was raised while executing the line.
	 * @see NetCraftMulticall
	 */
	public Object netCraftMulticallRecomp(String line, boolean forceRecompile, Object... args){
		if(!forceRecompile){
			ValueProcessingOperation op = cachedOperations.get(line); 
			if (op != null){

				try {
					return op.executeOn(args);
				} catch (ExceptionInExecutionException e) {
					// The exception is rewrapped with the same message and cause so the stack
					// trace starts here.
					throw new ExceptionInExecutionException(e.getMessage(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new ExceptionInExecutionException("A non - public field was accessed", e);
				} catch (IllegalArgumentException e) {
					throw new ExceptionInExecutionException("An illegal argument was passed", e);
				} catch (InvocationTargetException e) {
					// The cause is unwrapped so callers see the exception thrown by the invoked
					// method itself.
					throw new ExceptionInExecutionException("An exception happened while executing: ", e.getCause());
				} catch (InstantiationException e) {
					throw new ExceptionInExecutionException("A class could not be instanciated (abstract or interface?)", e);
				}catch (Exception e) {
					throw new ExceptionInExecutionException("An unknown error occurred, you might want to hand this on to the developer (if your plugin is up to date)", e);
				}
			}
		}
		ValueProcessingOperation op;
		try{
			// Spaces next to braces, parentheses and dots are stripped before parsing, e.g. "a . b
			// ( )" becomes "a.b()". The cache key stays the raw line, so differently spaced lines
			// are compiled and cached separately.
			op =  ValueProcessingOperation.parseFor(line.replaceAll(" +([{}()\\.])", "$1").replaceAll("([{}()\\.]) +", "$1"), this);
		}catch (ParsingFailedException e1){
			throw new ParsingFailedException(e1.getMessage(), e1.getCause());

		} catch (NoSuchMethodException e1) {
			throw new ParsingFailedException("A method used could not be found: " + e1, e1);
		} catch (SecurityException e1) {
			throw new ParsingFailedException("Something was accessed despite access being restricted: " + e1, e1);
		} catch (NoSuchFieldException e1) {
			throw new ParsingFailedException("A field used in a multiCall was not found: "+e1, e1);
		}catch (ArrayIndexOutOfBoundsException e1){
			throw new ParsingFailedException("The line could not be compiled. You may be missing a special character somewhere", e1);
		}catch (Exception e1){
			throw new ParsingFailedException("An unknown error occurred during parsing, you might want to hand this on to the developer (if your plugin is up to date)", e1);
		}
		// The operation is cached before it is first executed, so a line that parses but fails at
		// run time stays cached and fails again on later calls.
		synchronized (cachedOperations) {
			cachedOperations.put(line, op);	
		}
		try {
			return op.executeOn(args);
		} catch (ExceptionInExecutionException e){
			throw new ExceptionInExecutionException(e.getMessage(), e.getCause());
		} catch (IllegalAccessException e) {
			throw new ExceptionInExecutionException("A non - public field was accessed", e);
		} catch (IllegalArgumentException e) {
			throw new ExceptionInExecutionException("An illegal argument was passed", e);
		} catch (InvocationTargetException e) {
			throw new ExceptionInExecutionException("An exception happened while executing: ", e.getCause());
		} catch (InstantiationException e) {
			throw new ExceptionInExecutionException("A class could not be instanciated (abstract or interface?)", e);
		}catch (ArrayIndexOutOfBoundsException e){
			throw new ParsingFailedException("The line could not be compiled. You may be missing a special character somewhere", e);
		}catch (Exception e) {
			throw new ExceptionInExecutionException("An unknown error occurred ("+e+"), if you are unsure wether this is a bug or not, you can contact the developer", e);
		}
	}
	
	/**
	 * Compiles and executes a String of Minecraft Java methods passed.
	 * @param line The line containing the operations. Spaces are allowed, but should only be placed where there are no syntactical elements of the method call.
	 * @param args The arguments for the start value to be passed
	 * @return The value computed of the operation line. See the methods invoked for details.
	 * @throws ParsingFailedException if it was not possible to compile the line.
	 * @throws ExceptionInExecutionException if an exception was raised while executing the line.
	 */
	public Object netCraftMulticall(String line, Object... args){
		return netCraftMulticallRecomp(line, false, args);
	}
	
	/**
	 * Invokes a net server method on an object.
	 * @param method Well-formed escape sequence.
	 * @param invokeOn Object to invoke the method on. Null for static methods.
	 * @param args Arguments passed
	 * @return Return the result of the method.
	 * @see #getNetServerMethod
	 * @throws NoSuchMethodException if the method is unknown or not well - formed.
	 */
	private Object netServerInvokeWith(String method, Object invokeOn, Object... args) throws InvocationTargetException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException{
		// This extracts the text inside the outer parentheses, e.g. "A.b(C,D)" gives "C,D".
		// Splitting "" yields one empty element, so argsString is never empty and argTypes is
		// never null here.
		String argsUnprocessed = method.replaceAll("(^[^(]+\\()(.*)(\\)$)", "$2");
		String[] argsString = argsUnprocessed.split(",");
		Class<?>[] argTypes = null;
		if (argsString.length != 0){
			argTypes = new Class<?>[argsString.length];
			for (int i = 0; i < argsString.length; i++){
				// Parameter types are resolved only in the net server package; an unknown name
				// leaves null in the array, and getMethod will then fail.
				argTypes[i] = getNetServerClass(argsString[i]);
			}
		}
		// The lookup key keeps the name with an empty parameter list, e.g. "A.b(C)" becomes
		// "A.b()", matching methodPattern.
		Method m = getNetServerMethod(method.replaceAll("(^[^(]+\\()(.*)(\\)$)", "$1)"), argTypes);
		if (m == null){
			throw new NoSuchMethodException("The method "+method.replaceAll("(^[^(]+\\()(.*)(\\)$)", "$1)")+" could not be resolved to a net server method");
		}
		return m.invoke(invokeOn, args);
	}
	
	/**
	 * Invokes a CraftBukkit method on an object.
	 * @param method Well-formed Minecraft type escape sequence 
	 * @param invokeOn Object to invoke the method on. Null for static methods.
	 * @param args Arguments passed
	 * @return Return the result of the method.
	 * @throws NoSuchMethodException if the method is unknown or not well - formed.
	 * @see #getCraftBukkitMethod
	 */
	private Object craftBukkitInvokeWith(String method, Object invokeOn, Object... args) throws InvocationTargetException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException{
		// This extracts the text inside the outer parentheses; splitting "" still gives one empty
		// element, so argTypes is always allocated.
		String argsUnprocessed = method.replaceAll("(^[^(]+\\()(.*)(\\)$)", "$2");
		String[] argsString = argsUnprocessed.split(",");
		Class<?>[] argTypes = null;
		if (argsString.length != 0){
			argTypes = new Class<?>[argsString.length];
			for (int i = 0; i < argsString.length; i++){
				// Parameter types resolve only in the CraftBukkit package; unknown names leave
				// null in the array.
				argTypes[i] = getCraftBukkitClass(argsString[i]);
			}
		}
		Method m = getCraftBukkitMethod(method.replaceAll("(^[^(]+\\()(.*)(\\)$)", "$1)"), argTypes);
		if (m == null){
			throw new NoSuchMethodException("The method "+method.replaceAll("(^[^(]+\\()(.*)(\\)$)", "$1)")+" could not be resolved to a craftbukkit method");
		}
		return m.invoke(invokeOn, args);
	}
	
	/**
	 * Looks up a method from the Craftbukkit API.
	 * @param methodName The simple name of the method in the Craftbukkit API.
	 * This consists of a class name, a dot and the method's name without parameters.
	 * @param args Parameters for the method
	 * @return A {@link Method} if found, {@code null} else.
	 * @see #methodPattern
	 */
	public Method getCraftBukkitMethod(String methodName, Class<?>... args){
		Map<List<Class<?>>, Method> forName = craftBukkitMethodCache.get(methodName);
		List<Class<?>> key = Arrays.asList(args);
		// The key is the list of parameter types, so a new array with equal contents finds the
		// stored entry.
		if (forName != null && forName.get(key) != null){
			return forName.get(key);
		}
		Method ret = null;
		try{
			Matcher matcher = methodPattern.matcher(methodName);
			if (!matcher.matches()){
				/*
				 * Non-Matching method
				 */
				return null;
			}
			// A null from getCraftBukkitClass throws here and is caught, so unknown classes return
			// null rather than propagating.
			ret = getCraftBukkitClass(matcher.group(1)).getMethod(matcher.group(2), args);
		}catch(Exception e){
			return null;
		}
		// The outer lock guards creation of the per-name map; the cache read above runs without a
		// lock.
		synchronized (craftBukkitMethodCache) {
			if (forName == null){
				forName = new HashMap<List<Class<?>>, Method>();
				craftBukkitMethodCache.put(methodName, forName);
			}
			synchronized (forName) {
				forName.put(key, ret);	
			}
		}
		return ret;
	}
	
	/**
	 * Looks up a method from the Minecraft api.
	 * @param methodName The simple name of the method in the Net Server API
	 * This consists of a class name, a dot and the method's name without parameters.
	 * @param args Parameters for the method
	 * @return A {@link Method} if found, {@code null} else.
	 * @see #methodPattern
	 */
	public Method getNetServerMethod(String methodName, Class<?>... args){
		Map<List<Class<?>>, Method> forName = netServerMethodCache.get(methodName);
		List<Class<?>> key = Arrays.asList(args);
		// The key is the list of parameter types, so a new array with equal contents finds the
		// stored entry.
		if (forName != null && forName.get(key) != null){
			return forName.get(key);
		}
		Method ret = null;
		try{
			Matcher matcher = methodPattern.matcher(methodName);
			if (!matcher.matches()){
				/*
				 * Non-Matching method
				 */
				return null;
			}
			// A null from getNetServerClass throws here and is caught, so unknown classes return
			// null.
			ret = getNetServerClass(matcher.group(1)).getMethod(matcher.group(2), args);
		}catch(Exception e){
			return null;
		}
		synchronized (netServerMethodCache) {
			if (forName == null){
				forName = new HashMap<List<Class<?>>, Method>();
				netServerMethodCache.put(methodName, forName);
			}
			synchronized (forName) {
				forName.put(key, ret);	
			}
		}
		return ret;
	}
	
	/**
	 * Obtains a Constructor to build a net server class instance.
	 * @param className The simple name of the Class
	 * @param args Parameters for the constructor.
	 * @return The {@link Constructor} if found, {@code null} else.
	 */
	public Constructor<?> getNetServerConstructor(String className, Class<?>... args){
		Map<List<Class<?>>, Constructor<?>> forClass = netServerConstructorCache.get(className);
		List<Class<?>> key = Arrays.asList(args);
		// The key is the list of parameter types, so a new array with equal contents finds the
		// stored entry.
		if (forClass != null && forClass.get(key) != null){
			return forClass.get(key);
		}
		Class<?> clazz = getNetServerClass(className);
		Constructor<?> ret = null;
		try{
			// An unknown class gives a null clazz, which throws here and ends in a null return.
			ret = clazz.getConstructor(args);
		}catch(Exception e){
			return null;
		}
		synchronized (netServerConstructorCache) {
			if (forClass == null){
				forClass = new HashMap<List<Class<?>>, Constructor<?>>();
			}
			synchronized (forClass) {
				forClass.put(key, ret);
			}
			// The per-class map is put back even if it already existed; the read above ran without
			// a lock.
			netServerConstructorCache.put(className, forClass);
		}
		return ret;
	}
	
	/**
	 * Obtains a Constructor to build a Craftbukkit class instance.
	 * @param className The simple name of the Class
	 * @param args Parameters for the constructor.
	 * @return The {@link Constructor} if found, {@code null} else.
	 */
	public Constructor<?> getCraftBukkitConstructor(String className, Class<?>... args){
		Map<List<Class<?>>, Constructor<?>> forClass = craftBukkitConstructorCache.get(className);
		List<Class<?>> key = Arrays.asList(args);
		// The key is the list of parameter types, so a new array with equal contents finds the
		// stored entry.
		if (forClass != null && forClass.get(key) != null){
			return forClass.get(key);
		}
		Class<?> clazz = getCraftBukkitClass(className);
		Constructor<?> ret = null;
		try{
			ret = clazz.getConstructor(args);
		}catch(Exception e){
			return null;
		}
		synchronized (craftBukkitConstructorCache) {
			if (forClass == null){
				forClass = new HashMap<List<Class<?>>, Constructor<?>>();
			}
			synchronized (forClass) {
				forClass.put(key, ret);
			}
			// The per-class map is put back even if it already existed; the read above ran without
			// a lock.
			craftBukkitConstructorCache.put(className, forClass);
		}
		return ret;
	}
	
	/**
	 * A wrapper for a compiled operation String as described in {@link #netCraftMulticall(String, Object...)}. This one will, depending on enableCaching, cache the compiled operation for this line.
	 * This can be invoked using {@link NetCraftMulticall#executeOn(Object...)}
	 * @param line The whole java code like line
	 * @param forceRecompile Whether to force a recompile, even if a compiled operation stored for the sequence exists.
	 * @param enableCaching Whether the compiled operation will be cached. Note that turning it on for keys that will never be encountered again will result in a memory leak.
	 * @return A {@link NetCraftMulticall} which isn't bound to run using the ZApi instance and caches it's sub-operations.
	 */
	public NetCraftMulticall wrapNetCraftMulticall(String line, boolean forceRecompile, boolean enableCaching){
		if (line == null){
			throw new NullPointerException("line/passed String must not be null");
		}
		ValueProcessingOperation wrapped = null;
		if (!forceRecompile){
			wrapped = cachedOperations.get(line);
			if (wrapped != null){
				return new NetCraftMulticall(wrapped);
			}
		}
		try {
			// Unlike netCraftMulticallRecomp, the line is parsed without space stripping, and only
			// the four listed exceptions are translated; others propagate unchanged.
			wrapped = ValueProcessingOperation.parseFor(line, this);
		} catch (ParsingFailedException e){
			throw new ParsingFailedException(e.getMessage(), e.getCause());
		} catch (NoSuchMethodException e) {
			throw new ParsingFailedException("A method used could not be found: " + e, e);
		} catch (SecurityException e) {
			throw new ParsingFailedException("Something was accessed despite access being restricted: " + e, e);
		} catch (NoSuchFieldException e) {
			throw new ParsingFailedException("A field used in a multiCall was not found: "+e, e);
		}
		// With caching off, the parsed operation is still wrapped and returned but not stored, so
		// a later call with the same line parses it again.
		if (enableCaching){
			synchronized (cachedOperations) {
				cachedOperations.put(line, wrapped);	
			}
		}
		return new NetCraftMulticall(wrapped);
	}
	
	/**
	 * A wrapper for a compiled operation String as described in {@link #netCraftMulticall(String, Object...)}.
	 * This can be invoked using {@link NetCraftMulticall#executeOn(Object...)}. The returned operation will be added to the cached operations.
	 * @param line The whole java code like line
	 * @param forceRecompile If this operation shall be recompiled, even if an operation exists for this sequence.
	 * @return A {@link NetCraftMulticall} which isn't bound to run using the ZApi instance and caches it's sub-operations.
	 */
	public NetCraftMulticall wrapNetCraftMulticall(String line, boolean forceRecompile){
		return wrapNetCraftMulticall(line, forceRecompile, true);
	}
	
	/**
	 * A wrapper for a compiled operation String as described in {@link #netCraftMulticall(String, Object...)}.
	 * This can be invoked using {@link NetCraftMulticall#executeOn(Object...)}.
	 * The cached operation will be used if the operation sequence is known.
	 * @param line The whole java code like line
	 * @return A {@link NetCraftMulticall} which isn't bound to run using the ZApi instance and caches it's sub-operations.
	 */
	public NetCraftMulticall wrapNetCraftMulticall(String line){
		return wrapNetCraftMulticall(line, false);
	}
	
	/**
	 * Logs a String into console.
	 * @param str Object to be logged.
	 */
	private void log(String str){
		System.out.println(str);
	}
	
}
