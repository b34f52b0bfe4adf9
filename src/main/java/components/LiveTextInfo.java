/*
 * Supplies the current text for a live text display, or null.
 */
package components;

public interface LiveTextInfo
{
	String getLiveTextData();

}
