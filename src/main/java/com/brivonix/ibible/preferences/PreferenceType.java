/*
 * Defines the string keys that name stored settings, grouped by a dotted prefix for each screen or
 * feature: global, chronobible, canonbible, searchbible, summarybible, biblebibliography and
 * biblequestions. The keys are shaped to serve as the identifier passed to the Preferences getters
 * and setters.
 */
package com.brivonix.ibible.preferences;

public class PreferenceType
	{
		public static String CURRENT_GLOBAL_IDBIBLE = "global.idBible";
		public static String CURRENT_CHRONOBIBLE_APROXDATE = "chronobible.aproxDate";
		public static String CURRENT_CANONBIBLE_BOOK = "canonbible.bookIndex";
		public static String CURRENT_CANONBIBLE_CHAPTER = "canonbible.chapter";
		public static String CURRENT_CANONBIBLE_VERSE = "canonbible.verse";
		public static String SEARCHBIBLE_COMPLETEWORDS = "searchbible.completeWords";
		public static String SEARCHBIBLE_MATCHALLWORDS = "searchbible.matchAllWords";
		public static String SEARCHBIBLE_EXACTPHRASE = "searchbible.exactPhrase";
		public static String SEARCHBIBLE_MATCHCASE = "searchbible.matchCase";
		/**
		 * The next two keys hold the first and last book of the range that this filter setting
		 * limits a search to.
		 */
		public static String SEARCHBIBLE_FILTERBYBOOKS = "searchbible.filterByBooks";
		public static String SEARCHBIBLE_FILTERBYBOOKS_BOOKFROM = "searchbible.filterByBooks.bookFrom";
		public static String SEARCHBIBLE_FILTERBYBOOKS_BOOKTO = "searchbible.filterByBooks.bookTo";
		public static String SEARCHBIBLE_SEARCHTYPE = "searchbible.searchType";
		public static String CURRENT_SUMMARYBIBLE_BOOKINDEX = "summarybible.bookIndex";
		public static String CURRENT_SUMMARYBIBLE_TITLEINDEX = "summarybible.titleIndex";		
		public static String CURRENT_BIBLE_BIBLIOGRAPHY_BOOKID = "biblebibliography.bookID";
		/**
		 * The key string ends in chapter, not details, so values saved with this constant live
		 * under biblebibliography.chapter.
		 */
		public static String CURRENT_BIBLE_BIBLIOGRAPHY_DETAILSID = "biblebibliography.chapter";
		public static String CURRENT_BIBLE_BIBLIOGRAPHY_AUTOMATIC_TTS = "biblebibliography.automatictts";
		public static String BIBLEQUESTIONS_SHOW_AT_START = "biblequestions.showAtStart";
	}
