/*
 * Persists AppData.groups as XML. load picks the saved file if it exists, otherwise the shipped
 * defaults, and parses it with a pull parser. save writes every group and option, with its
 * choices, back to the saved file. The written format is the one parse reads. Null strings are
 * left out, so a null key or title loads back as null, and a null prefix or suffix loads back as
 * an empty string. save() calls load() first when nothing is in memory yet.
 */
package com.fentalix.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.fentalix.data.AppData;
import com.fentalix.data.ItemGroup;
import com.fentalix.data.ItemOption;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the effects settings: the saved file in the app's files, or the default file in
 * assets until something was saved.
 */
public final class SettingsSaver {
	/** Saved settings, in the app's files. */
	public static final String FILE_NAME = "settings.xml";
	/** Defaults shipped in assets. */
	public static final String DEFAULT_FILE = "default_settings.xml";
	private final String tag = "SettingsSaver";
	private Context context;

	public SettingsSaver(Context context) {
		this.context = context;
	}

	/**
	 * Replaces AppData.groups with the saved settings, or the defaults when nothing was saved. On a
	 * failure the groups stay as they were.
	 */
	public void load() throws NumberFormatException, XmlPullParserException, IOException {
		InputStream in;
		// Once the saved file exists, the asset defaults are no longer read.
		if (context.getFileStreamPath(FILE_NAME).exists()) {
			in = context.openFileInput(FILE_NAME);
		} else {
			in = context.getAssets().open(DEFAULT_FILE);
		}
		try {
			AppData.groups = parse(in);
		} finally {
			// The stream is closed in finally, whether parsing succeeds or throws.
			in.close();
		}
	}

	/**
	 * Saves AppData.groups, loading them first when there are none yet.
	 */
	public void save() throws NumberFormatException, XmlPullParserException, IOException {
		// An empty list is taken to mean nothing was loaded; saving it as it is would write a file
		// with no groups, which load would then prefer over the defaults.
		if (AppData.groups.isEmpty()) {
			load();
		}
		save(AppData.groups);
	}

	/**
	 * Writes the groups to the saved settings file; a write failure is only logged.
	 */
	public void save(List<ItemGroup> groups) {
		try {
			// MODE_PRIVATE replaces the earlier file's contents instead of appending to them.
			OutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			try {
				XmlSerializer xml = Xml.newSerializer();
				xml.setOutput(out, "UTF-8");
				// true marks the XML declaration as standalone.
				xml.startDocument("UTF-8", true);
				xml.startTag(null, "settings");
				for (ItemGroup group : groups) {
					xml.startTag(null, "group");
					attribute(xml, "title", group.getTitle());
					// Numbers are written as decimal text, which number() parses back with
					// Integer.parseInt.
					attribute(xml, "width", String.valueOf(group.getWidth()));
					attribute(xml, "height", String.valueOf(group.getHeight()));
					for (ItemOption option : group.getOptions()) {
						xml.startTag(null, "option");
						attribute(xml, "key", option.getKey());
						attribute(xml, "title", option.getTitle());
						attribute(xml, "mode", String.valueOf(option.getDisplayMode()));
						attribute(xml, "value", String.valueOf(option.getSelected()));
						attribute(xml, "columns", String.valueOf(option.getColumns()));
						attribute(xml, "max", String.valueOf(option.getMax()));
						attribute(xml, "prefix", option.getPrefix());
						attribute(xml, "suffix", option.getSuffix());
						for (String choice : option.getChoices()) {
							// Each choice is its own element in list order, so a grid position
							// stored in value still points at the same entry after a reload.
							xml.startTag(null, "choice").text(choice).endTag(null, "choice");
						}
						xml.endTag(null, "option");
					}
					xml.endTag(null, "group");
				}
				xml.endTag(null, "settings");
				xml.endDocument();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(tag, "cannot save " + FILE_NAME, e);
		}
	}

	private static void attribute(XmlSerializer xml, String name, String value) throws IOException {
		// A null value writes no attribute at all; on load the missing attribute reads as null or
		// as the field's default.
		if (value != null) {
			xml.attribute(null, name, value);
		}
	}

	/**
	 * Walks the parser events once and reacts only to start tags. A group tag creates and appends
	 * a new ItemGroup, an option tag goes into the most recent group, and a choice tag goes into
	 * the most recent option. Nesting is inferred from document order and is not checked; the
	 * settings root and unknown tags are passed over.
	 */
	private static List<ItemGroup> parse(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		List<ItemGroup> groups = new ArrayList<ItemGroup>();
		ItemGroup group = null;
		ItemOption option = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("group".equals(parser.getName())) {
				group = new ItemGroup();
				group.setTitle(parser.getAttributeValue(null, "title"));
				group.setWidth(number(parser, "width", 0));
				group.setHeight(number(parser, "height", 0));
				groups.add(group);
			} else if ("option".equals(parser.getName())) {
				// mode and value default to 0 when absent; columns, max, prefix and suffix fall
				// back to the ItemOption defaults of 1, 100, empty and empty.
				option = new ItemOption(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "title"),
						number(parser, "mode", 0), number(parser, "value", 0));
				option.setColumns(number(parser, "columns", option.getColumns()));
				option.setMax(number(parser, "max", option.getMax()));
				option.setPrefix(text(parser, "prefix", option.getPrefix()));
				option.setSuffix(text(parser, "suffix", option.getSuffix()));
				group.getOptions().add(option);
			} else if ("choice".equals(parser.getName())) {
				// nextText reads the element's text and stops on its end tag, so the loop's next()
				// continues after the choice.
				option.getChoices().add(parser.nextText());
			}
		}
		return groups;
	}

	private static int number(XmlPullParser parser, String name, int otherwise) {
		String text = parser.getAttributeValue(null, name);
		// An attribute that is present but not numeric throws NumberFormatException; for example
		// width="abc" aborts the whole load, and the old groups are kept.
		return text == null ? otherwise : Integer.parseInt(text);
	}

	private static String text(XmlPullParser parser, String name, String otherwise) {
		String text = parser.getAttributeValue(null, name);
		return text == null ? otherwise : text;
	}
}
