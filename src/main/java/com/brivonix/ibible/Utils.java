package com.brivonix.ibible;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.brivonix.ibible.ibible.descriptors.TXRefParts;

import java.util.ArrayList;

public class Utils {

	/**
	 * Group 1 is the word before the underscore and group 2 is chapter:verse with an optional
	 * -verse; "Gen_1:1-3" becomes a link to "Gen_1:1-3" shown as "Gen 1:1-3".
	 */
	public static String XREF_REGEX = "(\\w+)_(\\d+:\\d+(-\\d+)?)";
	public static String XREF_REPLACEMENT = "<a href=\"$1_$2\"><b>$1 $2</b></a>";
	public static String XREF_REPLACEMENT_WEBVIEW = "<a href=\"http://$1_$2\"><b>$1 $2</b></a>";

	public static String STRONG_REGEX_FOR_GRAMMAR = "<sup class=[\\\"\\']ibible-strong-grammar[\\\"\\']>([\\w-]+)</sup>";
	public static String STRONG_REGEX = "<sup class=[\\\"\\']ibible-strong-(greek|hebrew)[\\\"\\']>(\\w+)</sup>";
	public static String STRONG_REGEX_DIRECT = "([H|G]\\d+)";
	public static String STRONG_REGEX_DIRECT_REPLACEMENT = "<font color='#FFFF00'><a href=\"$1\"><b>$1</b></a></font>";
	public static String STRONG_REPLACEMENT = "<font color='#FFFF00'><sup><small><a href=\"$2\"><b>$2</b></a></small></sup></font>";

	public static String HTML_IMG_REGEX = "<img src=\"[^\\\"]*\"(?: +width=\"[^\\\"]*\")(?: +align=\"[^\\\"]*\")(?: +alt=\"([^\\\"]*)\")/>";

	/**
	 * If the package lookup fails, the version strings stay empty and the dialog is still shown.
	 */
	public static void showAboutDialog(Context _context) {

		PackageInfo pInfo = null;

		String version = "", versionName = "";

		try {
			pInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
			version = String.valueOf(pInfo.versionCode);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

			AlertDialog _dlgOptionsChooser;

					_dlgOptionsChooser =
							new AlertDialog.Builder(_context).setTitle("Acerca de iBible")
									.setMessage("iBible v" + versionName + " (R" + version + ") - DB32\n" +
											"Creado por Acme Labs\nCopyright(C) 1998-2017\n" + "\n" +
											"Esta aplicaci\u00f3n es GRATUITA, LIBRE DE ANUNCIOS y est\u00e1 prohibida la venta y/o reproducci\u00f3n de la misma si no se respetan esas mismas condiciones.\n\n"+
											"Tambi\u00e9n nos pod\u00e9s encontrar en biblia-app.example")
									.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											// User cancelled the dialog
										}
									}).create();

		_dlgOptionsChooser.show();
	}

	/**
	 * _currPos is 1-based and moves the list to row _currPos - 1 after the dialog is shown; -1 or
	 * lower skips the positioning. Picking a row calls _lstn with its 0-based index.
	 */
	public static void showDialog(Context _context, String _title, ArrayList<String> _items, int _style, int _currPos, DialogInterface.OnClickListener _lstn) {

		AlertDialog _dlgOptionsChooser;
		AlertDialog.Builder _builder;

		_builder = new AlertDialog.Builder(_context, _style);

		CharSequence[] _itemsC = _items.toArray(new CharSequence[_items.size()]);

		_dlgOptionsChooser =
				_builder.setTitle(_title).setItems(_itemsC, _lstn).setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User cancelled the dialog
					}
				}).create();

		_dlgOptionsChooser.show();
		if (_currPos > -1)
			_dlgOptionsChooser.getListView().setSelection(_currPos - 1);
	}


	/**
	 * Returns null for http links, for a part that is not an integer (the exception is caught),
	 * and when no parts exist. Trace: "Gen_1:1-3" splits to [Gen,1,1,3], giving chapter 1 and
	 * verses 1 to 3. "Gen_5" gives chapter 5 and verses 0, and "Gen_5:2" gives verses 2 to 2. The
	 * book index comes from the database lookup of the first part.
	 */
	public static TXRefParts parseXRef(String _xref, IBibleApplication _app) {

		if (_xref.startsWith("http"))
			return null;  

		String[] parts = _xref.split("_|:|-");
		int _chapter=0;

		try {

			String _bookName;
			int _verseFrom=0, _verseTo=0;

			if (parts.length > 0) {

				_bookName = parts[0];

				if (parts.length > 1) {
					_chapter = Integer.valueOf(parts[1]); //if no chapter specified chapter stays 0

					if (parts.length > 2) {
						_verseFrom = Integer.valueOf(parts[2]);

						if (parts.length > 3) {
							_verseTo = Integer.valueOf(parts[3]);
						} else {
							_verseTo = _verseFrom;
						}
					}
				}

				int _bookIndex = _app.getiBibleDB().books.getBookIndex(_bookName);
				return new TXRefParts(_bookIndex, _bookName, _chapter, _verseFrom, _verseTo);
			}
		} catch (Exception ex) {
			return null;
		}
		return null;
	}


}
