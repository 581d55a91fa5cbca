package com.lanvebex.authoring.utils;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.InvalidPathException;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <code>DMUNotificationBuilder</code> Abstract Builder for notifications.
 *
 */
public abstract class DMUNotificationBuilder {
	
	protected DMUNotificationParams _notifParams;
	protected Context _context;
	protected final XLogger _xLogger = XLoggerFactory.getXLogger(DMUNotificationBuilder.class);
	
	/**
	 * Constructor
	 * @param params
	 * @param context
	 */
	public DMUNotificationBuilder(final DMUNotificationParams params, final Context context){
		_xLogger.debug("Initialize DMUNotificationBuilder");
		_notifParams = params;
		_context = context;
	}
	
	/**
	 * Convert nls file to json object
	 * @param nlsFilename
	 * @return
	 * @throws IOException 
	 */
	private JsonObject nlsFileToJson(final String nlsFilename) throws IOException{
		JsonObject ret = null;
		
		
		// A missing name throws, while an unparseable path below returns null; callers see two
		// different failure signals.
		if (nlsFilename == null || nlsFilename.isEmpty()) {
			throw new IOException("DMUNotificationBuilder -> Invalid empty filename");
		}
		
		// check if filepath is valid, otherwise return null
		String normalizedPath;
		try {
		   // normalize() removes "." and ".." segments before the same string is used for both the
		   // classpath and the file lookups.
		   normalizedPath = FileSystems.getDefault().getPath(nlsFilename).normalize().toString();
		} catch (InvalidPathException ipe) {
			_xLogger.debug("DMUNotificationBuilder -> Invalid path to file: '"+nlsFilename+"' ");
			return null;
		}
		
		InputStream is = null;
		
		// try to get file in classloader of thread
		is = Thread.currentThread().getContextClassLoader().getResourceAsStream(normalizedPath);
		
		// If we can't find it, try by its filepath
		if (is == null) {
			// The filesystem is tried only when the classpath lookup finds nothing, so a classpath
			// resource wins over a file of the same name.
			try {
				is = new FileInputStream(normalizedPath);
			} catch (FileNotFoundException fnfe) {
				_xLogger.debug("DMUNotificationBuilder -> Can't find file: "+normalizedPath);
			}
		}
		
		if (is != null) {
			// process json
			try (JsonReader reader = Json.createReader(is)) {
				ret = reader.readObject();
			}
		}
		// Null when the file was found in neither place.
		return ret;
	}
	
	/**
	 * Create a json array with nls files value
	 * @param folder
	 * @param filenamePrefix
	 * @return
	 */
	protected JsonArrayBuilder getNLSJsonArray(final String folder, final String filenamePrefix) {
		final URL url = getClass().getClassLoader().getResource(folder);
		final JsonArrayBuilder nlsJsonBuilder = Json.createArrayBuilder();
		
        // fileList as json array
		if(url != null && "file".equals(url.getProtocol())) {
			for (final File file : new File(URI.create(url.toString())).listFiles()) {
				if (file.isDirectory()) {
    				continue;
				}
				try {
					final String filename = file.getName();
					if (filename.startsWith(filenamePrefix) && filename.endsWith("json")) {
						// The -5 strips ".json" and the +1 skips one separator character. Example:
						// prefix "app", file "app_fr.json" gives lang "fr".
						final String lang = filename.substring(filenamePrefix.length()+1, filename.length()-5);
						// A name like "app_.json" gives an empty lang and is skipped. "app.json"
						// makes substring throw, and that file is skipped by the catch.
						if (lang.length()>0) {
							final JsonObjectBuilder langJsonBuilder = Json.createObjectBuilder();
							langJsonBuilder.add("language", lang);
							// If nlsFileToJson returns null, add throws NullPointerException, so
							// that language is dropped by the catch.
							langJsonBuilder.add("values", nlsFileToJson(folder+"/"+filename));
							nlsJsonBuilder.add(langJsonBuilder);
						}
					}
				} catch(Exception e) {
					// do nothing. if exception raise, it means filename doesn't match
				}
			}
		}	
		return nlsJsonBuilder;
		
	}
	
	/**
	 * Build the payload of the service request.
	 * 
	 * @return the json payload in string format
	 * @throws IOException
	 */
	protected abstract String build() throws IOException;
	
}
