package bytes.buffer;

/**
 * A marker-interface that all objects which participate in bootstrapping should 
 * implement.
 */
public interface Bootstrap {

	/* Module initialized. */
	final boolean initialized = initialize();
	
	/**
	 * Loading module initialized.
	 *
	 * @return if initialization successful true otherwise false
	 */
	static boolean initialize()
	{
		/* new */
		new BootstrapImpl();
		
		/* return */
		return true;
	}
}
