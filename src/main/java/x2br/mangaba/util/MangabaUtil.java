package x2br.mangaba.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MangabaUtil {

	/**
	 * Writes content to target/mangaba/[folder/]fileName under the working directory, creating the
	 * folders it needs.
	 */
	public static void write(String folder, String fileName, String content) throws IOException {
		File dir = new File(System.getProperty("user.dir"), "target" + File.separator + "mangaba");
		if (folder != null && !folder.isEmpty()) {
			dir = new File(dir, folder);
		}
		Files.createDirectories(dir.toPath());
		Files.write(new File(dir, fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Upper-cases the first letter of each word, e.g. "unit price" gives "Unit Price".
	 */
	public static String toTitleCase(String text) {
		StringBuilder buf = new StringBuilder(text.length());
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			buf.append(wordStart ? Character.toUpperCase(c) : c);
			wordStart = Character.isWhitespace(c);
		}
		return buf.toString();
	}

	/**
	 * The declared type of a field declared on clazz itself.
	 */
	public static Class getFieldType(Class clazz, String fieldName) {
		try {
			return clazz.getDeclaredField(fieldName).getType();
		} catch (NoSuchFieldException ex) {
			throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getName(), ex);
		}
	}
}
