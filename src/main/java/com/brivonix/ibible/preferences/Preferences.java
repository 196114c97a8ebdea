package com.brivonix.ibible.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over one private SharedPreferences file named after the package plus .prefs.
 * Every method opens that file again by the same name.
 */
public class Preferences {

    /**
     * Recupera una preferencia de tipo entero.
     * @param _context El context de donde proviene la llamada, generalmente una actividad
     * @param _prefId El identificador de la preferencia a recuperar
     * @param _defaultValue El valor por defecto a devolver en caso de no existir la preferencia
     * @return el valor de la preferencia o el valor por defecto en caso de no existir
     */
    public static int getIntegerPreference(Context _context, String _prefId, int _defaultValue) {
    	
        // Integer and string values share this file, so reading a key with the other type's getter
        // throws ClassCastException. The default is returned only when the key is absent.
        SharedPreferences _sharedPrefs = _context.getSharedPreferences(_context.getPackageName() + ".prefs", Activity.MODE_PRIVATE);
        return _sharedPrefs.getInt(_prefId, _defaultValue);
    	
    }
    
    /**
     * Recupera una preferencia de tipo cadena.
     * @param _context El context de donde proviene la llamada, generalmente una actividad
     * @param _prefId El identificador de la preferencia a recuperar
     * @param _defaultValue El valor por defecto a devolver en caso de no existir la preferencia
     * @return el valor de la preferencia o el valor por defecto en caso de no existir
     */
    public static String getStringPreference(Context _context, String _prefId, String _defaultValue) {
    	
        SharedPreferences _sharedPrefs = _context.getSharedPreferences(_context.getPackageName() + ".prefs", Activity.MODE_PRIVATE);
        return _sharedPrefs.getString(_prefId, _defaultValue);
    	
    }
    
    /**
     * Asigna una preferencia de tipo entero.
     * @param _context El context de donde proviene la llamada, generalmente una actividad
     * @param _prefId El identificador de la preferencia a establecer
     * @param _value El valor a asignar
     */    
    public static void setIntegerPreference(Context _context, String _prefId, int _value) {
    	
        SharedPreferences _sharedPrefs = _context.getSharedPreferences(_context.getPackageName() + ".prefs", Activity.MODE_PRIVATE);
        // commit writes to disk synchronously on the calling thread, and its success result is
        // ignored.
        _sharedPrefs.edit().putInt(_prefId, _value).commit();
    	
    }    
    
    /**
     * Asigna una preferencia de tipo cadena.
     * @param _context El context de donde proviene la llamada, generalmente una actividad
     * @param _prefId El identificador de la preferencia a establecer
     * @param _value El valor a asignar
     */     
    public static void setStringPreference(Context _context, String _prefId, String _value) {
    	
        SharedPreferences _sharedPrefs = _context.getSharedPreferences(_context.getPackageName() + ".prefs", Activity.MODE_PRIVATE);
        // A null value removes the key, so later reads return the caller's default.
        _sharedPrefs.edit().putString(_prefId, _value).commit();
    	
    }         
    
}
