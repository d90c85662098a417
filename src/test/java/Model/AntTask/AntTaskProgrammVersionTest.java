package Model.AntTask;

import static org.junit.Assert.assertEquals;

import org.apache.tools.ant.Project;
import org.junit.Test;

/**
 * Die Ant-Task in einem Ant-Projekt
 */
public class AntTaskProgrammVersionTest {

	/**
	 * Die Task setzt proVersion auf die Programmversion
	 */
	@Test
	public void setsProVersion() {
		Project project = new Project();
		project.init();
		project.addTaskDefinition("programmversion", AntTaskProgrammVersion.class);
		project.createTask("programmversion").execute();
		assertEquals("3.0.4.52", project.getProperty("proVersion"));
	}
}
