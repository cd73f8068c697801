package me.peldeza.pokeegg;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class LogFile {
	  String path;

	  public LogFile(String path)
	  {
		  this.path = path;
	  }

	  /**
	   * Appends one line to the log file, which is created when missing and keeps earlier lines.
	   */
	  public void println(String line)
	  {
		  try (PrintWriter out = new PrintWriter(new FileWriter(path, true)))
		  {
			  out.println(line);
		  }
		  catch (IOException ex) {
			  ex.printStackTrace();
		  }
	  }
}
