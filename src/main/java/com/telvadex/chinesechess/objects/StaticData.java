package com.telvadex.chinesechess.objects;

/**
 * Keys shared between screens through intents.
 */
public class StaticData {
	/** Intent extra naming the file that YourPdfViewer shows. */
	public static final String FILE_NAME = "file_name";
}
