/*
 * Empty Bootstrap implementation that Bootstrap.initialize instantiates.
 */
package bytes.buffer;

final class BootstrapImpl 
		implements Bootstrap
{
	
}
