/*
 * Describes an occasion by its type code, a numeric value and an action key.
 */
package app.autopilot;

public interface ActionOccasion
{

	int getOccasionType();

	double getValue();

	String getActionKey();
}
