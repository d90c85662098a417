package Model.com.NewCon;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Starts the stand-in device stubs/DruloDevice.java as a process and gives the port it prints.
 */
public class StandIn {

	/**
	 * the stand-in's process
	 */
	private Process process;
	/**
	 * its standard output
	 */
	private BufferedReader output;
	/**
	 * the port for the program
	 */
	private String port;

	/**
	 * Starts the stand-in and waits for its port.
	 *
	 * @throws Exception where it does not start
	 */
	public StandIn() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "stubs/DruloDevice.java").redirectError(ProcessBuilder.Redirect.INHERIT).start();
		output = new BufferedReader(new InputStreamReader(process.getInputStream()));
		port = output.readLine().substring("Port: ".length());
	}

	/**
	 * Gives the port that the program opens.
	 *
	 * @return the port's name
	 */
	public String getPort() {
		return port;
	}

	/**
	 * Changes the stand-in's next answer, see stubs/DruloDevice.java, and waits for its ok.
	 *
	 * @param line error92, badsum or mute
	 * @throws Exception where the stand-in does not take it
	 */
	public void command(String line) throws Exception {
		OutputStream in = process.getOutputStream();
		in.write((line + "\n").getBytes());
		in.flush();
		// Waits for the acknowledgement so the change is in place before the program sends its
		// next command.
		output.readLine();
	}

	/**
	 * Ends the stand-in.
	 */
	public void stop() {
		process.destroy();
	}
}
