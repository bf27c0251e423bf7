/*
 * Runs the stored-procedure launchers in child JVMs and checks their standard output, standard
 * error and exit status. java() starts a JVM with this build's classes and a chosen library path;
 * dhserver() adds the server main class and the database named by PGDATABASE. main is the child's
 * entry point for the thread and logging tests. Each dhserver run ends with a status line, and the
 * exit status is that status cut to its low byte.
 */
package com.galletro.sql.sp;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.galletro.sql.sp.samples.SampleTrigger;
import org.junit.Test;

/**
 * The launchers and the engine's procedure and trigger calls, each in a child JVM (their static
 * initializers end the JVM when the library is missing).
 */
public class EngineTest
{
	static final String SAMPLES = "target/test-classes/com/galletro/sql/sp/samples/";
	/**
	 * Directory holding the native dhserver library, passed to children as java.library.path.
	 */
	static final String NATIVE = new File("target/native").getAbsolutePath();

	/* runs java <args> with the given library path; gives exit status, stdout and stderr */
	static String[] java(String libPath, String... args) throws Exception
	{
		// The same java binary as the running test, with the compiled main and test classes on the
		// class path.
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
			"-cp", "target/classes" + File.pathSeparator + "target/test-classes", "-Djava.library.path=" + libPath));
		cmd.addAll(Arrays.asList(args));
		File err = File.createTempFile("engine", ".err");
		try
		{
			Process p = new ProcessBuilder(cmd).redirectError(err).start();
			// stdout is read to its end before waitFor, so a chatty child cannot block on a full
			// pipe; stderr goes to a file for the same reason.
			String out = new String(p.getInputStream().readAllBytes());
			// Element 0 is the exit status as text, element 1 stdout and element 2 stderr.
			return new String[] { "" + p.waitFor(), out, Files.readString(err.toPath()) };
		}
		finally
		{
			err.delete();
		}
	}

	static String[] dhserver(String... args) throws Exception
	{
		List<String> a = new ArrayList<>(Arrays.asList("com.galletro.sql.sp.dhserver", "-db", System.getenv("PGDATABASE")));
		a.addAll(Arrays.asList(args));
		return java(NATIVE, a.toArray(new String[0]));
	}

	@Test
	public void procedureGivesOutputsAndRows() throws Throwable
	{
		// Arguments after -out 2 are type:value parameters; a type without a value passes NULL,
		// which the second run shows as a NULL in its row.
		String[] r = dhserver("-sp", SAMPLES + "SampleProc.class", "-out", "2", "int:2", "varchar:x");
		assertEquals("out 1: 2\nout 2: NULL\nrow 1: 1 | x1\nrow 2: 2 | x2\nstatus 0\n", r[1]);
		assertEquals("0", r[0]);
		r = dhserver("-sp", SAMPLES + "SampleProc.class", "-out", "2", "int:1", "varchar");
		assertEquals("out 1: 1\nout 2: NULL\nrow 1: 1 | NULL\nstatus 0\n", r[1]);
		// in this JVM: an output handle without outputs, and a name other than the stored class's
		System.loadLibrary("dhserver");
		assertEquals(0, new SampleTrigger().dhSPdriver(0, 0, 1, 0, 0));
		JavaSPloader l = new JavaSPloader();
		byte[] b = Files.readAllBytes(new File(SAMPLES + "SampleProc.class").toPath());
		assertEquals("com.galletro.sql.sp.samples.SampleProc", ((Class<?>)l.getSPclass(b, "SampleProc")).getName());
		// The loader does not find the Helper class by name and returns null instead of throwing.
		assertNull(l.loadClass("com.galletro.sql.sp.samples.Helper"));
	}

	@Test
	public void procedureExceptionsBecomeTheStatus() throws Exception
	{
		String[] r = dhserver("-sp", SAMPLES + "SampleProc.class", "-out", "2", "int:-1234", "varchar:x");
		assertEquals("out 1: NULL\nout 2: NULL\nstatus -1234\n", r[1]);
		// An exit status keeps only the low 8 bits, so -1234 & 0xff gives 46, while the printed
		// status keeps -1234.
		assertEquals("" + (-1234 & 0xff), r[0]);
		// any other Throwable is reported and rethrown
		r = dhserver("-sp", SAMPLES + "SampleProc.class", "-out", "2", "int", "varchar:x");
		assertTrue(r[2], r[2].contains("java.lang.NullPointerException"));
		assertEquals("status -1\n", r[1]);
		// The int with no value led to a NullPointerException; the status is -1, which exits as
		// 255.
		assertEquals("255", r[0]);
	}

	@Test
	public void triggerWritesTheNewRowBack() throws Exception
	{
		String[] r = dhserver("-tp", SAMPLES + "SampleTrigger.class", "-old", "int:1", "varchar:a",
			"-new", "int:7", "varchar:abc", "date:2024-01-02");
		assertEquals("new 1: 2\nnew 2: ABC\nnew 3: NULL\nstatus 0\n", r[1]);
		r = dhserver("-tp", SAMPLES + "SampleTrigger.class", "varchar:a", "-new", "int:7", "varchar:abc");
		// Here the new row comes back unchanged, and status -20339 exits as its low byte, 141.
		assertEquals("new 1: 7\nnew 2: abc\nstatus -20339\n", r[1]);
		assertEquals("" + (-20339 & 0xff), r[0]);
	}

	@Test
	public void launchersExitWithTheirStatus() throws Exception
	{
		String[] r = java(NATIVE, "com.galletro.sql.sp.misql", "-db", System.getenv("PGDATABASE"));
		assertEquals("connected to database " + System.getenv("PGDATABASE") + "\n", r[1]);
		assertEquals("0", r[0]);
		r = java(NATIVE, "com.galletro.sql.sp.mkschema", "-db", "sp_no_such_database");
		// A database that cannot be reached gives exit status 2 and a message naming it.
		assertTrue(r[1], r[1].startsWith("cannot connect to database sp_no_such_database"));
		assertEquals("2", r[0]);
		r = java(NATIVE, "com.galletro.sql.sp.mkschema", "-db", System.getenv("PGDATABASE"));
		assertEquals("0", r[0]);
		// Without the library on the path, the static initializer prints the error and ends the
		// JVM with status 1.
		r = java(new File("target/no-native").getAbsolutePath(), "com.galletro.sql.sp.dhserver");
		assertEquals("Error loading dhserver library\n", r[1]);
		assertEquals("1", r[0]);
	}

	@Test
	public void dhserverRunsAsThread() throws Exception
	{
		String[] r = java(NATIVE, EngineTest.class.getName(), "thread", "-db", System.getenv("PGDATABASE"),
			"-sp", SAMPLES + "SampleProc.class", "-out", "1", "int:1", "varchar:y");
		// "joined" comes after the status line, so join waited for the run to finish.
		assertEquals("out 1: 1\nrow 1: 1 | y1\nstatus 0\njoined\n", r[1]);
	}

	@Test
	public void logOnlyWhileEnabled() throws Exception
	{
		String[] r = java(NATIVE, EngineTest.class.getName(), "log");
		// "one" was logged before enableLog and never appears; after it, log writes to stdout and
		// err writes to stderr.
		assertEquals("two\n", r[1]);
		assertEquals("three\n", r[2]);
	}

	/* child JVM of the last two tests */
	public static void main(String[] a) throws Exception
	{
		// "log" selects the logging check; any other first argument starts dhserver as a thread
		// with the remaining arguments.
		if (a[0].equals("log"))
		{
			System.loadLibrary("dhserver");
			SQLDA d = new SQLDA(1);
			d.log("one");
			LogMsg.enableLog();
			d.log("two");
			d.err("three");
			return;
		}
		dhserver t = new dhserver(Arrays.copyOfRange(a, 1, a.length));
		t.start();
		t.join();
		System.out.println("joined");
	}
}
