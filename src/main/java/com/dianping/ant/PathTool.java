/*
 * Splits the entries of a referenced resource collection into two new Ant paths by matching them
 * against a comma-separated pattern list, then registers both as project references. Ant sets the
 * attributes, then calls execute; libs and refid must be set first. Matching entries go to the
 * path named by excludeRefid, all others to includeRefid's.
 */
package com.dianping.ant;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;
import org.apache.tools.ant.types.Reference;
import org.apache.tools.ant.types.ResourceCollection;

public class PathTool extends Task {
	String libs;
	Reference refid;
	String excludeRefid;
	String includeRefid;
	public void setLibs(String list) {
		this.libs = list;
	}

	public void setRefid(Reference r) {
		refid = r;
	}

	public void setExcludeRefid(String r) {
		excludeRefid = r;
	}
	
	public void setIncludeRefid(String r) {
		includeRefid = r;
	}
	
	public void execute() throws BuildException {
		Object o = refid.getReferencedObject(getProject());
		Path expath = new Path(getProject());
		Path inpath = new Path(getProject());
		ArrayList<String> list = new ArrayList<String>();
		// Tokens are trimmed, so "a.jar, lib/" yields "a.jar" and "lib/".
		StringTokenizer st = new StringTokenizer(libs,",");
		while(st.hasMoreTokens()){
			list.add(st.nextToken().trim());
		}
		// If the referenced object is not a resource collection, both paths stay empty but are
		// still registered.
		if (o instanceof ResourceCollection) {
			ResourceCollection r = (ResourceCollection) o;
			Iterator<?> itr = r.iterator();
			while(itr.hasNext()){
				// Patterns are tested against each entry's string form, so "x/a.jar" ends with
				// "a.jar" and is excluded.
				String path = String.valueOf(itr.next());
				boolean exclude = false;
				// entries ending with "/" match anywhere in the path, others match its end
				for(String ex : list){
					if(ex.endsWith("/")){
						if(path.contains(ex)){
							exclude = true;
							break;
						}
					}else{
						if(path.endsWith(ex)){
							exclude = true;
							break;
						}
					}
				}
				File f = new File(path);
				if(exclude){
					System.out.println("exclude " + path);
					expath.createPathElement().setLocation(f);
				}else{
					System.out.println("include " + path);
					inpath.createPathElement().setLocation(f);
				}
			}
		}
		getProject().addReference(excludeRefid, expath);
		getProject().addReference(includeRefid, inpath);
	}

}
