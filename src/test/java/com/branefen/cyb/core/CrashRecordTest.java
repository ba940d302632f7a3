package com.branefen.cyb.core;

import static org.junit.Assert.assertTrue;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.ui.welcome.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Crash records: the start installs the crash handler (TestinAgent.init), and a crash on any thread
 * is recorded, through the app's CustomExceptionHandler, in the app's files folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashRecordTest {

	@Before
	public void setUp() {
		Fixtures.serve();
	}

	@Test
	public void crashOnAThreadIsRecordedLocally() throws Exception {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

		Thread worker = new Thread(() -> {
			throw new IllegalStateException("crash-record-test");
		});
		worker.start();
		worker.join();

		File record = new File(launcher.getFilesDir(), "testin_crash.log");
		String text = new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("java.lang.IllegalStateException: crash-record-test"));
		assertTrue(text, text.contains("CrashRecordTest"));
	}
}
