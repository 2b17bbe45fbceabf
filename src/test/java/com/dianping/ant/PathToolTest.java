/*
 * Runs the Ant build in example.xml and checks how the jars are split between the paths referenced
 * as excluded and included, comparing only file names, under different libs values and entries
 * references.
 */
package com.dianping.ant;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.types.Path;
import org.junit.Test;

public class PathToolTest {
	/**
	 * libs is set as a user property before the build file is parsed, so the file cannot override
	 * it; entries is added only after configuration, so it replaces any reference of that id from
	 * the file.
	 */
	private static Project run(String libs, Object entries) {
		Project p = new Project();
		p.init();
		if(libs != null){
			p.setUserProperty("libs", libs);
		}
		ProjectHelper.configureProject(p, new File("example.xml"));
		if(entries != null){
			p.addReference("entries", entries);
		}
		p.executeTarget(p.getDefaultTarget());
		return p;
	}

	private static String names(Project p, String id) {
		StringBuilder sb = new StringBuilder();
		// Keeping only base names makes the assertions independent of the jars' directory; an
		// empty path gives an empty string.
		for(String s : ((Path) p.getReference(id)).list()){
			sb.append(new File(s).getName()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void exampleSplitsEntriesByLibs() {
		Project p = run(null, null);
		assertEquals("alpha.jar beta.jar", names(p, "excluded"));
		assertEquals("gamma.jar", names(p, "included"));
	}

	@Test
	public void plainEntryMatchesEndAndSlashEntryAnywhere() {
		Project p = run("alpha,pt-lib", null);
		assertEquals("", names(p, "excluded"));
		p = run("pt-lib/", null);
		assertEquals("alpha.jar gamma.jar", names(p, "excluded"));
		assertEquals("beta.jar", names(p, "included"));
	}

	@Test
	public void refidOfAnotherTypeLeavesBothPathsEmpty() {
		Project p = run(null, "not a path");
		assertEquals("", names(p, "included"));
		assertEquals("", names(p, "excluded"));
	}
}
