/*
 * Plain holder pairing a string key with a string value.
 */
package kr.solnelio.salsesmanagerPro;

class KeyValuePair {
	String key;
	String value;
}
