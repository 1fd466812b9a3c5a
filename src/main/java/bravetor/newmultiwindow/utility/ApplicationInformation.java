/*
 * Serializable favourites entry holding a package name, a label and two public int counters,
 * no_used starting at 0 and rec_used at 99999999.
 */
package bravetor.newmultiwindow.utility;

import java.io.Serializable;

public class ApplicationInformation implements Serializable
{
	private static final long serialVersionUID = 1L;
	public int no_used = 0;
	public int rec_used = 99999999;
	public String PackageName;
	public String AppLabel;

	public ApplicationInformation(String packagename,String applabel) {
		PackageName = packagename;
		AppLabel = applabel;
	}
}
