package com.brisarix.automation.property;

import java.util.ResourceBundle;

/**
 * Gives the settings of the system property file, {@code system.properties}
 * on the class path: connection information and values of {@code ${key}}
 * query parameters.
 */
public class PropertyManager {

	/**
	 * This method is used to get the bundle of the system property file. A
	 * missing key throws {@code MissingResourceException}.
	 * 
	 * @return the bundle of {@code system.properties}
	 */
	public static ResourceBundle getResourceBundle() {
		// A missing system.properties throws MissingResourceException; ResourceBundle caches the
		// loaded bundle for later calls.
		return ResourceBundle.getBundle("system");
	}
}
