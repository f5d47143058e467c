package schoolapi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static schoolapi.Db.o;
import static schoolapi.Db.s;

/**
 * Part of the school API stand-in: the files it hands out by path whatever the host (pictures, menu
 * icons, periodical and book zips, the web menu's page, uploads) and the upload itself.
 */
final class FileApi {

	/** The file at path, or null when there is none. */
	static byte[] get(Db db, String path, Db.Req r) {
		byte[] f = db.files.get(path);
		if (f != null)
			return f;
		for (JsonObject p : db.t("periodicals"))
			if (path.equals("/" + s(p, "detailFileUrl")))
				return perio(db, p);
		if (path.equals(URI.create(s(db.school, "bookUrl")).getPath()))
			return zip(db, path, null, Db.i(db.school, "bookPages"));
		if (path.equals("/web/school.html")) {
			String who = "";
			for (JsonObject t : db.where("teachers", "mobile", r.str("mobile")))
				if (s(t, "passw").equalsIgnoreCase(r.str("passw")))
					who = "<p>" + s(t, "name") + "老师,您好</p>";
			return ("<html><body><h3>" + s(db.school, "name") + "</h3>" + who + "<p>" + s(db.school, "content") + "</p><p>"
					+ s(db.school, "address") + " " + s(db.school, "tel") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		}
		return path.matches(".*\\.(png|jpg)") ? picture(path) : null;
	}

	static String type(String path) {
		return path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : path.endsWith(".zip") ? "application/zip"
				: path.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
	}

	/** Keeps the "file" part of an upload whose "token" this server handed out; answers its key and URL. */
	static JsonObject upload(Db db, Db.Req r) {
		if (!db.tokens.contains(r.str("token")))
			throw new Db.ApiError(403, "invalid token");
		byte[] f = r.files.get("file");
		if (f == null || f.length == 0)
			throw new Db.ApiError(400, "no file");
		String name = r.str("file");
		String key = UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
		db.files.put("/up/" + key, f);
		return o("key", key, "url", AccountApi.FILE_HOST + "up/" + key);
	}

	/** A periodical's zip: its pages as pictures with mark.txt naming them ("1.jpg_title" a line). */
	static byte[] perio(Db db, JsonObject p) {
		List<JsonElement> pages = p.getAsJsonArray("pages").asList();
		return zip(db, "/" + s(p, "detailFileUrl"), pages.stream().map(JsonElement::getAsString).toArray(String[]::new), pages.size());
	}

	/** A zip of pictures 1.jpg..n.jpg (and mark.txt when titles are given), made once and kept at path. */
	private static byte[] zip(Db db, String path, String[] titles, int n) {
		return db.files.computeIfAbsent(path, k -> {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(out)) {
				StringBuilder mark = new StringBuilder();
				for (int i = 1; i <= n; i++) {
					z.putNextEntry(new ZipEntry(i + ".jpg"));
					z.write(picture(path + i));
					if (titles != null)
						mark.append(i).append(".jpg_").append(titles[i - 1]).append('\n');
				}
				if (titles != null) {
					z.putNextEntry(new ZipEntry("mark.txt"));
					z.write(mark.toString().getBytes(StandardCharsets.UTF_8));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			return out.toByteArray();
		});
	}

	/** A small one-colour PNG, its light colour taken from the name. */
	static byte[] picture(String name) {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), java.awt.Color.HSBtoRGB((name.hashCode() & 255) / 255f, 0.3f, 0.95f));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
