/*
 * Loads a raw Android properties resource into a Hashtable that callers read through
 * getLocalConfiguration. initConfiguration must run first, because until then the getter returns
 * null.
 */
package com.obnolix.videocheck.tabletLR.config;

import android.app.Activity;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class ConfigurationManager {
	

	Hashtable<String,String> localConfiguration = null;
	
	public void initConfiguration(Activity context,int resourceFileId) {
		Properties  props       = new Properties();
		               // The table is replaced before loading and filled only after load succeeds,
		               // so a failed read leaves it empty rather than null, and the error is only
		               // printed.
		               localConfiguration = new Hashtable<String,String>();
		try (InputStream in = context.getResources().openRawResource(resourceFileId)) {
			
			props.load(in);

			
			Enumeration<?>  names   = props.propertyNames();

            while (names.hasMoreElements()) 
            {
            	String name = (String)names.nextElement();
            	String value = props.getProperty(name);
            	localConfiguration.put(name, value);
            }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Hashtable<String, String> getLocalConfiguration() {
		return localConfiguration;
	}
	
}
