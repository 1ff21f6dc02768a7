/*
 * Runs the packer in its own JVM on a copy of the three raw graphics folders and checks that each
 * resulting atlas names a region from its folder.
 */
package com.fendeto.games.mrtoc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.Test;

public class PackerTest {

	@Test
	public void packsTheRawGraphicsIntoTheThreeAtlases() throws Exception {
		Path root = Files.createTempDirectory("packer");
		Path desktop = root.resolve("MrToc-Desktop");
		for (String pack : new String[] {"both", "play", "other"}) {
			Path from = new File("MrToc-Desktop/raw_graphics/" + pack).toPath();
			Path to = Files.createDirectories(desktop.resolve("raw_graphics/" + pack));
			for (File f : from.toFile().listFiles()) Files.copy(f.toPath(), to.resolve(f.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
		// The child JVM uses the test's own java binary and classpath and runs in the temporary
		// MrToc-Desktop, so its output is looked for in the sibling MrToc-Android folder under
		// root.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), Packer.class.getName())
				.directory(desktop.toFile()).inheritIO().start();
		assertEquals(0, p.waitFor());

		Path images = root.resolve("MrToc-Android/assets/images");
		String play = new String(Files.readAllBytes(images.resolve("play/pack.atlas")), "UTF-8");
		// Newlines on both sides match a region name only as a whole line.
		assertTrue(play.contains("\ntoc\n"));
		assertTrue(play.contains("\njump_btn_down\n"));
		assertTrue(new String(Files.readAllBytes(images.resolve("other/pack.atlas")), "UTF-8").contains("\ntitle\n"));
		assertTrue(new String(Files.readAllBytes(images.resolve("both/pack.atlas")), "UTF-8").contains("\ndark_bg\n"));
	}
}
