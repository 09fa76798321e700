/*
 * Declares Tagged, an empty marker interface with no members.
 */
package kr.solnelio.salsesmanagerPro;

public interface Tagged {
}
