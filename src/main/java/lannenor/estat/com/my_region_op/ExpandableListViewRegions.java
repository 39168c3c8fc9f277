/*
 * Pairs a title string with a growable list of child strings in the inner class Group, which is
 * not static and so needs an enclosing instance.
 */
package lannenor.estat.com.my_region_op;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListViewRegions {
	  public class Group {

	    public String string;
	    public final List<String> children = new ArrayList<String>();

	    public Group(String string) {
	      this.string = string;
	    }

	  }
	  
	}
