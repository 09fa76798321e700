/*
 * Orders File objects by last-modified time, with a shared ascending instance and a descending
 * instance that reverses it.
 */
package kr.solnelio.salsesmanagerPro;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

import org.apache.commons.collections.comparators.ReverseComparator;

public class FileDateComparator implements Comparator, Serializable {

	public static final Comparator ascending = new FileDateComparator();
	public static final Comparator descending = new ReverseComparator(ascending);

	public int compare(Object o1, Object o2) {
		File f1 = (File) o1;
		File f2 = (File) o2;
		// Returns only the sign, since casting the long difference to int could overflow.
		long comparison = f1.lastModified() - f2.lastModified();
		if (comparison < 0)
			return (-1);
		if (comparison > 0)
			return (+1);
		else
			return (0);
	}

}
